/*
 * Wraps Model.DS10DconsAccess for Dcons records through one reused Dcons, so getDcons and getItem
 * return the same object refilled on each call. None of the calls that change records here flags
 * the main window as modified.
 */
package evneria.ds10;

import evneria.ds50.Dcons;

public class DconsAccessor implements AnnotatedDBAccessor {

	private final Dcons dcons;

	public DconsAccessor() {
		dcons = new Dcons();
	}

	@Override
	public int getCount() {
		return Model.DS10DconsAccess(MODE_GET_COUNT,0,dcons);
	}
	public int getAcount() {
		return Model.DS10DconsAccess(MODE_GET_ACOUNT,0,dcons);
	}
	@Override
	public int getState(int index) {
		Model.DS10DconsAccess(MODE_GET_STATE,index,dcons);
		return dcons.state;
	}
	@Override
	public Object getItem(int index) {
		return getDcons(index);
	}
	public Dcons getDcons(int index) {
		Model.DS10DconsAccess(MODE_GET_ALL,index,dcons);
		return dcons;
	}
	public void addItem(Dcons dcons) {
		Model.DS10DconsAccess(MODE_NEW,0,dcons);
	}
	public void modifyItem(int index, Dcons dcons) {
		Model.DS10DconsAccess(MODE_SET,index,dcons);
	}
	public void dupItem(int index) {
		Model.DS10DconsAccess(MODE_DEEP_COPY,index,dcons);
	}
	public void deleteItem(int index) {
		Model.DS10DconsAccess(MODE_DELETE,index,dcons);
	}
	public void moveItemUp(int index) {
		// Reordering is a swap with the neighbouring record.
		Model.DS10DconsAccess(MODE_SWAP_UP,index,dcons);
	}
	public void moveItemDown(int index) {
		Model.DS10DconsAccess(MODE_SWAP_DOWN,index,dcons);
	}

	// Annotation

	@Override
	public String getAnnotation(int index) {
		// The annotation comes back through the Model control string.
		Model.DS10DconsAccess(MODE_GET_ANNOTATION,index,dcons);
		return Model.getControlString();
	}
}
