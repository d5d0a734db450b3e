/*
 * Gives list-style read and edit access to the Tobj records held in the native model, routing
 * every operation through Model.DS10TobjAccess with a mode constant, an index and a Tobj that
 * carries data in or out. Each edit call then marks the main window as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds40.Tobj;

public class TobjAccessor implements AnnotatedDBAccessor {

	/**
	 * One scratch Tobj is refilled by each read, so getTobj and getItem return the same object
	 * every time, and a later call overwrites what an earlier caller still holds.
	 */
	private final Tobj tobj = new Tobj();
	
	public int getCount() {
		return Model.DS10TobjAccess(MODE_GET_COUNT, 0, tobj);
	}

	public int getAcount() {
		return Model.DS10TobjAccess(MODE_GET_ACOUNT, 0, tobj);
	}

	public int getState(int index) {
		Model.DS10TobjAccess(MODE_GET_STATE, index, tobj);
		return tobj.state;
	}

	public Object getItem(int index) {
		return getTobj(index);
	}

	public Tobj getTobj(int index) {
		Model.DS10TobjAccess(MODE_GET_ALL, index, tobj);
		return tobj;
	}

	public void addItem(Tobj t) {
		Model.DS10TobjAccess(MODE_NEW, 0, t);
		MainWindow.setModified(true);
	}

	public void modifyItem(int index, Tobj t) {
		
		Model.DS10TobjAccess(MODE_SET, index, t);
		MainWindow.setModified(true);
	}

	public void dupItem(int index) {
		Model.DS10TobjAccess(MODE_DEEP_COPY, index, tobj);
		MainWindow.setModified(true);
	}

	public void deleteItem(int index) {
		Model.DS10TobjAccess(MODE_DELETE, index, tobj);
		MainWindow.setModified(true);
	}

	public void moveItemUp(int index) {
		Model.DS10TobjAccess(MODE_SWAP_UP, index, tobj);
		MainWindow.setModified(true);
	}

	public void moveItemDown(int index) {
		Model.DS10TobjAccess(MODE_SWAP_DOWN, index, tobj);
		MainWindow.setModified(true);
	}

	public String getAnnotation(int index) {
		Model.DS10TobjAccess(MODE_GET_ANNOTATION, index, tobj);
		return Model.getControlString();
	}

}
