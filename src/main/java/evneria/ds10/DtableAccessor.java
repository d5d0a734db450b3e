/*
 * Reads and edits Dtable records through Model.DS10DtableAccess. Single-value reads use the one
 * dtable field, while getDtable keeps a separate object per index. No method here flags MainWindow
 * as modified.
 */
package evneria.ds10;

import evneria.ds50.Dtable;

public class DtableAccessor implements DBAccessor, ComboBoxable {
	private final Dtable dtable;

	public DtableAccessor() {
		dtable = new Dtable();
	}

	public int getCount() {
		return Model.DS10DtableAccess(MODE_GET_COUNT, 0, dtable);
	}

	public int getAcount() {
		return Model.DS10DtableAccess(MODE_GET_ACOUNT, 0, dtable);
	}

	public int getState(int index) {
		Model.DS10DtableAccess(MODE_GET_STATE, index, dtable);
		return dtable.state;
	}

	public void addItem(Dtable table) {
		Model.DS10DtableAccess(MODE_NEW, 0, table);
	}
	
	public void modifyItem(int index, Dtable table) {
		Model.DS10DtableAccess(MODE_SET, index, table);
	}
	
	public void dupItem(int index) {
		Model.DS10DtableAccess(MODE_DEEP_COPY, index, dtable);
	}
	
	public void deleteItem(int index) {
		Model.DS10DtableAccess(MODE_DELETE, index, dtable);
	}

	/**
	 * Holds one Dtable per index, so objects returned for different indexes stay distinct; it
	 * starts empty and grows on demand.
	 */
	private Dtable cache[] = new Dtable[0];

	public Object getItem(int index) {
		return getDtable(index);
	}

	public Dtable getDtable(int index) {
		int acount = getCount();
		// For example, a count of 3 with an empty cache allocates 13 fresh objects; earlier
		// objects are dropped and no longer refreshed. An index at or past the cache length throws
		// ArrayIndexOutOfBoundsException.
		if (cache.length < acount) {
			cache = new Dtable[acount + 10];
			for (int i = 0; i < acount + 10; i++)
				cache[i] = new Dtable();
		}
		Model.DS10DtableAccess(MODE_GET_ALL, index, cache[index]);
		cache[index].index = index;
		return cache[index];
	}	
}
