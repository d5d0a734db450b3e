/*
 * Reads and edits GCSet records through Model.DS10GCSetAccess, including a two-step add and a
 * group of edit calls. getGCSet hands out a cached object per index, while other calls use the
 * shared gcset field. confirmAdd and rejectAdd take no index and pass the shared gcset, not the
 * object given to addItem. Of the add and edit calls, only confirmAdd and endEditItem flag
 * MainWindow as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.GCSet;

public class GCSetAccessor implements AnnotatedDBAccessor, ComboBoxable {
	private final GCSet gcset;
	private final int[] icntl;
	public GCSetAccessor() {
		gcset = new GCSet();
		icntl = new int[3];
	}
	
	public int getCount() {
		return Model.DS10GCSetAccess(MODE_GET_COUNT, 0, gcset);
	}
	
	public int getState(int index) {		
		Model.DS10GCSetAccess(MODE_GET_STATE, index, gcset);
		return gcset.state;		
	}
	
	public int getGCClass(int index) {		
		Model.DS10GCSetAccess(MODE_GET_CLASS, index, gcset);
		return gcset.gcclass;		
	}	

	private GCSet cache[] = new GCSet[0];

	public Object getItem(int index) {
		return getGCSet(index);
	}

	public GCSet getGCSet(int index) {		
		int acount = getCount();
		// When short, the cache grows to the count plus 5; for example, a count of 2 with an empty
		// cache gives 7 objects. An index past the cache length throws
		// ArrayIndexOutOfBoundsException.
		if (cache.length < acount) {
			cache = new GCSet[acount + 5];
			for (int i = 0; i < acount + 5; i++)
				cache[i] = new GCSet();
		}

		Model.DS10GCSetAccess(MODE_GET_ALL, index, cache[index]);
		cache[index].index = index;
		return cache[index];
	}

	public void modifyItem(int index, GCSet gcset) {
		Model.DS10GCSetAccess(MODE_SET, index, gcset);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10GCSetAccess(MODE_DELETE, index, gcset);
		MainWindow.setModified(true);
	}
	
	public void addItem(GCSet gcset) {
		Model.DS10GCSetAccess(MODE_NEW, 0, gcset);
	}
	
	public void confirmAdd() {
	  Model.DS10GCSetAccess(MODE_CONFIRM_NEW, 0, gcset);
	  MainWindow.setModified(true);
	}
	
	public void rejectAdd() {
	  Model.DS10GCSetAccess(MODE_REJECT_NEW, 0, gcset);
	}
	
	public void dupItem(int index) {
		Model.DS10GCSetAccess(MODE_DEEP_COPY, index, gcset);
		MainWindow.setModified(true);
	}
	
	public int findIndex(int gcclass, int userid) {
		gcset.gcclass = gcclass;
		gcset.userID = userid;
		// Both gcclass and userID are set for the search. On a return of 0 the found position is
		// read from gcset.index; otherwise the result is -1.
		return (Model.DS10GCSetAccess(MODE_FIND, 0, gcset) == 0) ? gcset.index : -1;
	}
	
	public void showItem(int index) {
		Model.DS10GCSetAccess(MODE_SHOW, index, gcset);
	}
	
	public void beginEditItem(int index) {
		Model.DS10GCSetAccess(MODE_BEGINEDIT, index, gcset);
	}
	
	public void editItem(int index, int igtype, int elclass, boolean usebudf) {
		icntl[0] = igtype;
		icntl[1] = elclass;
		// The boolean travels as 1 or 0 in icntl[2], after igtype and elclass in slots 0 and 1.
		icntl[2] = (usebudf) ? 1 : 0;

		Model.setControlData(icntl, null);
		Model.DS10GCSetAccess(MODE_EDIT, index, gcset);
	}
	
	public void showEditItem(int index) {
		Model.DS10GCSetAccess(MODE_SHOWEDIT, index, gcset);
	}
	
	public void endEditItem(int index) {
		Model.DS10GCSetAccess(MODE_ENDEDIT, index, gcset);
		MainWindow.setModified(true);
	}
	
	public void cancelEditItem(int index) {
		Model.DS10GCSetAccess(MODE_CANCELEDIT, index, gcset);
	}
	
	public String getAnnotation(int index) {		
		Model.DS10GCSetAccess(MODE_GET_ANNOTATION, index, gcset);
		return Model.getControlString();
	}
}
