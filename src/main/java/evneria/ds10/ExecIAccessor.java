/*
 * Reads and edits Parameter entries through Model.DS10ExecIAccess. Each read overwrites and
 * returns the single parameter field, and each set, delete or add then flags MainWindow as
 * modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Parameter;

public class ExecIAccessor implements DBAccessor {
	private final Parameter parameter = new Parameter();
		
	public int getCount() {
		return Model.DS10ExecIAccess(MODE_GET_COUNT, 0, parameter);
	}
	
	public Object getItem(int index) {
		return getParameter(index);
	}
	
	public Parameter getParameter(int index) {		
		Model.DS10ExecIAccess(MODE_GET_ALL, index, parameter);
		return parameter;
	}
	
	public int getState(int index) {		
		Model.DS10ExecIAccess(MODE_GET_STATE, index, parameter);
		// The control field of the Parameter stands as its state.
		return parameter.control;		
	}
	
	public void modifyItem(int index, Parameter parameter) {
		Model.DS10ExecIAccess(MODE_SET, index, parameter);
		MainWindow.setModified(true);
	}
	
	public void deleteExtra() {
		// No caller index is taken and 0 is passed, so Model picks what is removed.
		Model.DS10ExecIAccess(MODE_DELETE, 0, parameter);
		MainWindow.setModified(true);
	}
	
	public void addItem(Parameter parameter) {
		Model.DS10ExecIAccess(MODE_NEW, 0, parameter);
		MainWindow.setModified(true);
	}
}
