package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Parameter;

/**
 * Thin wrapper over Model.DS10ParamAccess; every read refills the one shared Parameter, so a
 * returned object is overwritten by the next call on this accessor.
 */
public class ParamAccessor implements DBAccessor {
    
    private final Parameter parameter = new Parameter();

    public int getCount() {
        // Op MODE_GET_COUNT returns the item count; index and record are not used for it.
        return Model.DS10ParamAccess(MODE_GET_COUNT, 0, parameter);
    }

    @Override
    public Object getItem(int index) {
        return getParameter(index);
    }

    public Parameter getParameter(int index) {
        Model.DS10ParamAccess(MODE_GET_ALL, index, parameter);
        return parameter;
    }

    public int getState(int index) {
        Model.DS10ParamAccess(MODE_GET_STATE, index, parameter);
        // getState reports the control field of the shared record, filled by op MODE_GET_STATE.
        return parameter.control;
    }

    public void modifyItem(int index, Parameter parameter) {
        Model.DS10ParamAccess(MODE_SET, index, parameter);
        MainWindow.setModified(true);
    }

    public void deleteExtra() {
        Model.DS10ParamAccess(MODE_DELETE, 0, parameter);
        MainWindow.setModified(true);
    }

    public void addItem(Parameter parameter) {
        Model.DS10ParamAccess(MODE_NEW, 0, parameter);
        MainWindow.setModified(true);
    }

}
