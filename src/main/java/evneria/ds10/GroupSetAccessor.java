/*
 * Gives index-based access to the model's group sets by sending a mode, an index and a GroupSet
 * buffer to Model.DS10GroupSetAccess. Simple queries reuse one private buffer, while getGroupSet
 * fills a cached instance per index so that several returned sets can be held at once. Edits mark
 * the main window modified; activateItem does not. Set data moves in chunks through
 * DS10GroupSetDataAccess.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.GroupSet;
import evneria.ds21.GroupSetData;

public class GroupSetAccessor
    implements DBAccessor, ComboBoxable {

    public GroupSetAccessor() {
	grpset = new GroupSet();
    }

    public int getCount() {
	return Model.DS10GroupSetAccess( MODE_GET_COUNT, 0, grpset );
    }

    public int getState(int i) {
	Model.DS10GroupSetAccess( MODE_GET_STATE, i, grpset );
	return grpset.state;
    }

    public int getGSClass(int i) {
	Model.DS10GroupSetAccess( MODE_GET_CLASS, i, grpset );
	return grpset.gsclass;
    }

    public Object getItem(int i) {
	return getGroupSet(i);
    }

    // one instance per index, so returned objects are not overwritten by later lookups
    private GroupSet[] cache = new GroupSet[0];

    public GroupSet getGroupSet(int i) {
	// The count is fetched on every lookup so the cache can grow as sets are added. When the cache
	// is too small it is rebuilt with ten spare slots: with 3 sets and an empty cache, 13 fresh
	// instances cover indices 0 to 12. Objects returned before a rebuild are no longer refilled.
	// An index at or beyond the array length throws ArrayIndexOutOfBoundsException.
	int count = getCount();
	if ( cache.length<count ) {
	    cache = new GroupSet[count+10];
	    for ( int idx=0; idx<count+10; idx++ )
		cache[idx] = new GroupSet();
	}
	Model.DS10GroupSetAccess( MODE_GET_ALL, i, cache[i] );
	// Set from the argument after the fill, so index always matches i.
	cache[i].index = i;
	return cache[i];
    }

    public void modifyItem(int i, GroupSet gs) {
	Model.DS10GroupSetAccess( MODE_SET, i, gs );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10GroupSetAccess( MODE_DELETE, i, grpset );
	MainWindow.setModified( true );
    }

    public void addItem(GroupSet gs) {
	Model.DS10GroupSetAccess( MODE_NEW, 0, gs );
	MainWindow.setModified( true );
    }

    public void dupItem(int i) {
	Model.DS10GroupSetAccess( MODE_DEEP_COPY, i, grpset );
	MainWindow.setModified( true );
    }

    public void activateItem(int i) {
	// Passes the index through unchanged with a literal mode value, and leaves the modified flag
	// untouched.
	Model.DS10GroupSetAccess( 393216, i, grpset );
    }

    public boolean getGroupSetData(int i, GroupSetData data) {
	Model.DS10GroupSetDataAccess( DATA_GET, i, data );
	// Returns true while data.next is zero or above; getMoreGroupSetData repeats this test for
	// each following chunk.
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMoreGroupSetData(int i, GroupSetData data) {
	Model.DS10GroupSetDataAccess( DATA_GET_MORE, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setGroupSetData(int i, GroupSetData data) {
	Model.DS10GroupSetDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void setMoreGroupSetData(int i, GroupSetData data) {
	Model.DS10GroupSetDataAccess( DATA_SET_MORE, i, data );
	MainWindow.setModified( true );
    }

    /**
     * Twenty negative codes, running from -1 down to -20 in steps of one.
     */
    public static final int ACTIVATE_ALL = -1;
    public static final int ACTIVATE_TOPOLOGY = -2;
    public static final int ACTIVATE_SIZING = -3;
    public static final int ACTIVATE_TOPOGRAPHY = -4;
    public static final int ACTIVATE_STRESS = -5;
    public static final int ACTIVATE_STRAIN = -6;
    public static final int ACTIVATE_FORCE = -7;
    public static final int ACTIVATE_TOPOLOGYD = -8;
    public static final int ACTIVATE_SIZED = -9;
    public static final int ACTIVATE_TOPOGRAPHYD = -10;
    public static final int ACTIVATE_REAL = -11;
    public static final int ACTIVATE_QUADTRIA = -12;
    public static final int ACTIVATE_TOPOMETRY = -13;
    public static final int ACTIVATE_TOPOMETRYD = -14;
    public static final int ACTIVATE_MASS = -15;
    public static final int ACTIVATE_VOLUME = -16;
    public static final int ACTIVATE_FINDEX = -17;
    public static final int ACTIVATE_QUICKSIZING = -18;
    public static final int ACTIVATE_DOMAIN = -19;
    public static final int ACTIVATE_PLINK = -20;

    public static final int PERMANENT_ALL = 1;

    public static final int NUM_PERMANENT_GROUPSETS = 13;

    private final GroupSet grpset;

}
