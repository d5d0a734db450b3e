package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Parameter;

/**
 * Same pattern as ParamAccessor on another table: one shared Parameter, with state read from its
 * control field.
 */
public class SolcIAccessor implements DBAccessor {
    
    private final Parameter parameter = new Parameter();

    public int getCount() {
        return Model.DS10SolcIAccess(0, 0, parameter);
    }

    @Override
    public Object getItem(int index) {
        return getParameter(index);
    }

    public Parameter getParameter(int index) {
        Model.DS10SolcIAccess(65535, index, parameter);
        return parameter;
    }

    public int getState(int index) {
        Model.DS10SolcIAccess(1, index, parameter);
        // The value comes from the control field after op 1.
        return parameter.control;
    }

    public void modifyItem(int index, Parameter parameter) {
        Model.DS10SolcIAccess(65536, index, parameter);
        MainWindow.setModified(true);
    }

}
