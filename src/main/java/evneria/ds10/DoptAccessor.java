/*
 * Reads and edits Parameter entries through Model.DS10DoptAccess. Reads fill one shared parameter
 * field, and every set, delete or add then flags MainWindow as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Parameter;

public class DoptAccessor implements DBAccessor {
	private final Parameter parameter = new Parameter();
		
	public int getCount() {
		return Model.DS10DoptAccess(MODE_GET_COUNT, 0, parameter);
	}
	
	public Object getItem(int index) {
		return getParameter(index);
	}
	
	public Parameter getParameter(int index) {		
		Model.DS10DoptAccess(MODE_GET_ALL, index, parameter);
		return parameter;
	}
	
	public int getState(int index) {		
		Model.DS10DoptAccess(MODE_GET_STATE, index, parameter);
		// The state of a Parameter is read from its control field.
		return parameter.control;		
	}
	
	public void modifyItem(int index, Parameter parameter) {
		Model.DS10DoptAccess(MODE_SET, index, parameter);
		MainWindow.setModified(true);
	}
	
	public void deleteExtra() {
		// Only index 0 is passed and no caller index, so Model alone decides what is removed.
		Model.DS10DoptAccess(MODE_DELETE, 0, parameter);
		MainWindow.setModified(true);
	}
	
	public void addItem(Parameter parameter) {
		Model.DS10DoptAccess(MODE_NEW, 0, parameter);
		MainWindow.setModified(true);
	}
}
