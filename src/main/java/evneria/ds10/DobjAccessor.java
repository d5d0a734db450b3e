/*
 * Routes every read and edit of the Dobj records through Model.DS10DobjAccess, and the mode
 * constant picks the operation. Reads fill the one dobj field, while addItem and modifyItem hand
 * over the caller's object. No method here calls MainWindow.setModified.
 */
package evneria.ds10;

import evneria.ds50.Dobj;

public class DobjAccessor implements AnnotatedDBAccessor {
	private final Dobj dobj = new Dobj();
	
	public int getCount() {
		return Model.DS10DobjAccess(MODE_GET_COUNT, 0, dobj);
	}
	
	public int getAcount() {
		return Model.DS10DobjAccess(MODE_GET_ACOUNT, 0, dobj);
	}
	
	public int getState(int index) {		
		Model.DS10DobjAccess(MODE_GET_STATE, index, dobj);
		return dobj.state;
	}
	
	public Object getItem(int index) {
		return getDobj(index);
	}
	
	/**
	 * The shared dobj is returned, so a later read on any index overwrites it; copy its fields to
	 * keep them.
	 */
	public Dobj getDobj(int index) {		
		Model.DS10DobjAccess(MODE_GET_ALL, index, dobj);
		return dobj;
	}
	
	public void addItem(Dobj dobj) {		
		Model.DS10DobjAccess(MODE_NEW, 0, dobj);
	}
	
	public void modifyItem(int index, Dobj dobj) {		
		Model.DS10DobjAccess(MODE_SET, index, dobj);
	}
	
	public void dupItem(int index) {		
		Model.DS10DobjAccess(MODE_DEEP_COPY, index, dobj);
	}
	
	public void deleteItem(int index) {		
		Model.DS10DobjAccess(MODE_DELETE, index, dobj);
	}
	
	public void moveItemUp(int index) {		
		Model.DS10DobjAccess(MODE_SWAP_UP, index, dobj);	
	}
	public void moveItemDown(int index) {		
		Model.DS10DobjAccess(MODE_SWAP_DOWN, index, dobj);	
	}
	
	public String getAnnotation(int index) {		
		// The annotation comes back through Model's control string, so read it right after this
		// access call.
		Model.DS10DobjAccess(MODE_GET_ANNOTATION, index, dobj);
		return Model.getControlString();
	}
}
