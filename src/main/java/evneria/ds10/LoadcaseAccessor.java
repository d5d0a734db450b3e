/*
 * Gives index-based access to the model's load cases through Model.DS10LoadcaseAccess. Queries use
 * one shared Loadcase buffer, and full lookups use a per-index cache so that returned objects stay
 * valid across later calls. Load case data moves as a single block through DS10LoadcaseDataAccess,
 * with no chunking.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Loadcase;
import evneria.ds21.LoadcaseData;

public class LoadcaseAccessor
    implements AnnotatedDBAccessor, ComboBoxable {

    public LoadcaseAccessor() {
	loadcase = new Loadcase();
    }

    public int getCount() {
	return Model.DS10LoadcaseAccess( MODE_GET_COUNT, 0, loadcase );
    }

    public int getState(int i) {
	Model.DS10LoadcaseAccess( MODE_GET_STATE, i, loadcase );
	return loadcase.state;
    }

    public int getLClass(int i) {
	Model.DS10LoadcaseAccess( MODE_GET_CLASS, i, loadcase );
	return loadcase.lclass;
    }

    public Object getItem(int i) {
	return getLoadcase(i);
    }

    // one instance per index, so returned objects are not overwritten by later lookups
    private Loadcase[] cache = new Loadcase[0];

    public Loadcase getLoadcase(int i) {
	// The cache grows with five spare slots when the model reports more cases than it holds; i
	// must stay below the cache length.
	int count = getCount();
	if ( cache.length<count ) {
	    cache = new Loadcase[count+5];
	    for ( int idx=0; idx<count+5; idx++ )
		cache[idx] = new Loadcase();
	}
	Model.DS10LoadcaseAccess( MODE_GET_ALL, i, cache[i] );
	cache[i].index = i;
	return cache[i];
    }

    public void modifyItem(int i, Loadcase lc) {
	Model.DS10LoadcaseAccess( MODE_SET, i, lc );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10LoadcaseAccess( MODE_DELETE, i, loadcase );
	MainWindow.setModified( true );
    }

    public void addItem(Loadcase lc) {
	Model.DS10LoadcaseAccess( MODE_NEW, 0, lc );
	MainWindow.setModified( true );
    }

    public void dupItem(int i) {
	Model.DS10LoadcaseAccess( MODE_DEEP_COPY, i, loadcase );
	MainWindow.setModified( true );
    }

    public int findIndex(int userID) {
	loadcase.userID = userID;
	// Only userID is set as the search key. On status 0 the index is read from the buffer;
	// otherwise -1 is returned.
	int stat = Model.DS10LoadcaseAccess( MODE_FIND, 0, loadcase );
	return ( (stat==0) ? loadcase.index : -1 );
    }

    public String getAnnotation(int i) {
	Model.DS10LoadcaseAccess( MODE_GET_ANNOTATION, i, loadcase );
	return Model.getControlString();
    }

    public void resetUserIDs(int[] indices, int flags) {
	// The chosen indices are sent as int control data with no float array, and the flags take the
	// index slot of the access call.
	Model.setControlData( indices, null );
	Model.DS10LoadcaseAccess( MODE_SET_USERID, flags, loadcase );
	MainWindow.setModified( true );
    }

    public void getLoadcaseData(int i, LoadcaseData data) {
	Model.DS10LoadcaseDataAccess( DATA_GET, i, data );
    }

    public void setLoadcaseData(int i, LoadcaseData data) {
	Model.DS10LoadcaseDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    private final Loadcase loadcase;

}
