/*
 * Reads and updates SolcI parameter records through Model.DS10SolcIAccess. Every read fills one
 * shared Parameter, so getParameter returns the same instance each time. modifyItem writes the
 * caller's Parameter and marks the window modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Parameter;

public class SolcIAccessor implements DBAccessor {
    
    private final Parameter parameter = new Parameter();

    public int getCount() {
        return Model.DS10SolcIAccess(MODE_GET_COUNT, 0, parameter);
    }

    @Override
    public Object getItem(int index) {
        return getParameter(index);
    }

    public Parameter getParameter(int index) {
        Model.DS10SolcIAccess(MODE_GET_ALL, index, parameter);
        return parameter;
    }

    public int getState(int index) {
        Model.DS10SolcIAccess(MODE_GET_STATE, index, parameter);
        // The value comes from the control field after op MODE_GET_STATE.
        return parameter.control;
    }

    public void modifyItem(int index, Parameter parameter) {
        Model.DS10SolcIAccess(MODE_SET, index, parameter);
        MainWindow.setModified(true);
    }

}
