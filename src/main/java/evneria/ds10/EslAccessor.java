/*
 * Reads and edits Esl records and their string data through Model.DS10EslAccess and
 * DS10EslDataAccess. Single-field reads use the shared esl field, and getEsl keeps one cached
 * object per index. The two-slot eslData array carries strings in both directions.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Esl;

public class EslAccessor implements DBAccessor, ComboBoxable {
	private final Esl esl;
	public EslAccessor() {
		esl = new Esl();
	}

	private final String eslData[] = new String[2];

	public int getCount() {
		return Model.DS10EslAccess(MODE_GET_COUNT, 0, esl);
	}
	
	public int getState(int index) {		
		Model.DS10EslAccess(MODE_GET_STATE, index, esl);
		return esl.state;		
	}
	
	public int getEClass(int index) {		
		Model.DS10EslAccess(MODE_GET_CLASS, index, esl);
		return esl.eclass;		
	}

	/**
	 * When too short, the cache grows to the count plus 5. For example, a count of 8 with 6 slots
	 * allocates 13 new objects and drops the old ones.
	 */
	private Esl cache[] = new Esl[0];

	public Object getItem(int index) {
		return getEsl(index);
	}

	public Esl getEsl(int index) {		
		int acount = getCount();
		if (cache.length < acount) {
			cache = new Esl[acount + 5];
			for (int i = 0; i < acount + 5; i++)
				cache[i] = new Esl();
		}
		Model.DS10EslAccess(MODE_GET_ALL, index, cache[index]);
		cache[index].index = index;
		return cache[index];
	}
	
	/**
	 * Packs the three values into the shared esl before the call. modifyItem and deleteItem flag
	 * the window as modified; addItem does not.
	 */
	public void modifyItem(int index, int state, int eclass, int userid) {
		esl.state = state;
		esl.eclass = eclass;
		esl.userID = userid;
		Model.DS10EslAccess(MODE_SET, index, esl);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10EslAccess(MODE_DELETE, index, esl);
		MainWindow.setModified(true);
	}
	
	public void addItem(int eclass) {
		esl.eclass = eclass;
		Model.DS10EslAccess(MODE_NEW, 0, esl);
	}
	
	public int findIndex(int userid) {
		esl.userID = userid;
		return (Model.DS10EslAccess(MODE_FIND, 0, esl) == 0) ? esl.index : -1;
	}

	public String[] getEslData(int index) {
		Model.DS10EslDataAccess(DATA_GET, index, eslData);
		return eslData;		
	}
	
	public void setEslData(int index, String f) {
		// Only slot 0 is set, so slot 1 still holds the value last read or written.
		eslData[0] = f;
		Model.DS10EslDataAccess(DATA_SET, index, eslData);
	}
	
	public void setEslData(int index, String f, String a) {
		eslData[0] = f; eslData[1] = a;
		Model.DS10EslDataAccess(DATA_SET, index, eslData);
	}
}
