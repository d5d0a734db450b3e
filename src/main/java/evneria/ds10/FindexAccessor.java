/*
 * Reads and edits Findex records and each one's equation string through Model.DS10FindexAccess and
 * DS10FindexDataAccess. getFindex hands out a cached object per index, and other reads use the
 * shared findex field. Record edits flag MainWindow as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Findex;

public class FindexAccessor implements DBAccessor, ComboBoxable {
	private final Findex findex;
	public FindexAccessor() {
		findex = new Findex();
	}

	/**
	 * This one slot is reused for the equation in both directions.
	 */
	private final String eqnData[] = new String[1];

	public int getCount() {
		return Model.DS10FindexAccess(MODE_GET_COUNT, 0, findex);
	}

	public int getState(int index) {		
		Model.DS10FindexAccess(MODE_GET_STATE, index, findex);
		return findex.state;		
	}
	
	public int getFClass(int index) {		
		Model.DS10FindexAccess(MODE_GET_CLASS, index, findex);
		return findex.fclass;		
	}

	private Findex cache[] = new Findex[0];

	public Object getItem(int index) {
		return getFindex(index);
	}

	public Findex getFindex(int index) {		
		int acount = getCount();
		// When short, the cache grows to the count plus 10: a count of 4 with an empty cache gives
		// 14 new objects. An index at or past the cache length throws
		// ArrayIndexOutOfBoundsException.
		if (cache.length < acount) {
			cache = new Findex[acount + 10];
			for (int i = 0; i < acount + 10; i++)
				cache[i] = new Findex();
		}
		
		Model.DS10FindexAccess(MODE_GET_ALL, index, cache[index]);
		cache[index].index = index;
		return cache[index];
	}
	
	public void modifyItem(int index, Findex findex) {
		Model.DS10FindexAccess(MODE_SET, index, findex);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10FindexAccess(MODE_DELETE, index, findex);
		MainWindow.setModified(true);
	}
	
	public void addItem(Findex findex) {		
		Model.DS10FindexAccess(MODE_NEW, 0, findex);
		MainWindow.setModified(true);
	}
	
	public void dupItem(int index) {
		Model.DS10FindexAccess(MODE_DEEP_COPY, index, findex);
		MainWindow.setModified(true);
	}

	public String getEquationData(int index) {
		Model.DS10FindexDataAccess(DATA_GET, index, eqnData);
		return eqnData[0];		
	}
	
	public void setEquationData(int index, String eqn) {
		eqnData[0] = eqn;
		// Setting the equation does not flag the window as modified, unlike the record edits.
		Model.DS10FindexDataAccess(DATA_SET, index, eqnData);
	}	
}
