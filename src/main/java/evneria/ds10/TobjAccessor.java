package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds40.Tobj;

/**
 * Each read fills the single shared Tobj, so the object returned by getTobj is overwritten by the
 * next read on this accessor.
 */
public class TobjAccessor implements AnnotatedDBAccessor {

	private final Tobj tobj = new Tobj();
	
	public int getCount() {
		return Model.DS10TobjAccess(0, 0, tobj);
	}

	public int getAcount() {
		return Model.DS10TobjAccess(0xFFFF0000, 0, tobj);
	}

	public int getState(int index) {
		Model.DS10TobjAccess(0x00000001, index, tobj);
		return tobj.state;
	}

	public Object getItem(int index) {
		return getTobj(index);
	}

	public Tobj getTobj(int index) {
		// Callers holding the returned Tobj see it change on any later getState, getTobj or
		// getAnnotation call.
		Model.DS10TobjAccess(0x0000FFFF, index, tobj);
		return tobj;
	}

	/**
	 * Edits pass the caller's Tobj, not the shared one, and mark the document modified.
	 */
	public void addItem(Tobj t) {
		Model.DS10TobjAccess(0x00030000, 0, t);
		MainWindow.setModified(true);
	}

	public void modifyItem(int index, Tobj t) {
		
		Model.DS10TobjAccess(0x00010000, index, t);
		MainWindow.setModified(true);
	}

	public void dupItem(int index) {
		Model.DS10TobjAccess(0x00090000, index, tobj);
		MainWindow.setModified(true);
	}

	public void deleteItem(int index) {
		Model.DS10TobjAccess(0x00020000, index, tobj);
		MainWindow.setModified(true);
	}

	public void moveItemUp(int index) {
		Model.DS10TobjAccess(0x00070000, index, tobj);
		MainWindow.setModified(true);
	}

	public void moveItemDown(int index) {
		Model.DS10TobjAccess(0x00080000, index, tobj);
		MainWindow.setModified(true);
	}

	public String getAnnotation(int index) {
		// The annotation comes back through the model's control string, not through the Tobj.
		Model.DS10TobjAccess(0xFFFE0000, index, tobj);
		return Model.getControlString();
	}

}
