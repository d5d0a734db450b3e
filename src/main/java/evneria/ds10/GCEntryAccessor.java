/*
 * Reads and edits the entries of one GCSet through Model.DS10GCEntryAccess, which takes the set
 * index as its second argument. Every call targets the set last given to setGCSet, or set 0 until
 * then. Reads fill the shared gcentry, and edits flag MainWindow as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.GCEntry;
import evneria.ds21.GCEntryData;

public class GCEntryAccessor implements DBAccessor {
	private int gcset = 0;
	private final GCEntry gcentry = new GCEntry();
				
	/**
	 * This method is package-private, so only classes in this package can switch the set.
	 */
	void setGCSet(int index) { gcset = index; }
	
	public int getState(int index) {		
		Model.DS10GCEntryAccess(MODE_GET_STATE, gcset, index, gcentry);
		return gcentry.state;
	}
		
	public int getCount() {
		return Model.DS10GCEntryAccess(MODE_GET_COUNT, gcset, 0, gcentry);
	}

	public Object getItem(int index) {
		return getGCEntry(index);
	}
	
	public GCEntry getGCEntry(int index) {		
		// Mode 4 fills the shared gcentry, which each read overwrites.
		Model.DS10GCEntryAccess(4, gcset, index, gcentry);
		return gcentry;
	}
	
	public void deleteItem(int index) {
		Model.DS10GCEntryAccess(MODE_DELETE, gcset, index, gcentry);
		MainWindow.setModified(true);
	}
	
	public void addItem() {
		Model.DS10GCEntryAccess(MODE_NEW, gcset, 0, gcentry);
		MainWindow.setModified(true);
	}
	
	public void dupItem(int index) {
		Model.DS10GCEntryAccess(MODE_DEEP_COPY, gcset, index, gcentry);
		MainWindow.setModified(true);
	}
	
	public boolean getGCEntryData(int index, GCEntryData ed) {
		Model.DS10GCEntryDataAccess(DATA_GET, gcset, index, ed);
		// Returns true when ed.next is above -1, the case in which getMoreGCEntryData can continue
		// the read.
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public boolean getMoreGCEntryData(int index, GCEntryData ed) {
		Model.DS10GCEntryDataAccess(DATA_GET_MORE, gcset, index, ed);
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public void setGCEntryData(int index, GCEntryData ed) {
		Model.DS10GCEntryDataAccess(DATA_SET, gcset, index, ed);
		MainWindow.setModified(true);
	}
	
	public void setMoreGCEntryData(int index, GCEntryData ed) {
		Model.DS10GCEntryDataAccess(DATA_SET_MORE, gcset, index, ed);
		MainWindow.setModified(true);
	}

}
