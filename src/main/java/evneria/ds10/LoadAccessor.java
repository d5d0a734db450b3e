/*
 * Reads and edits the loads of one load set, passing the current load-set index next to the load
 * index on every Model.DS10LoadAccess and DS10LoadDataAccess call. The load-set index starts at 0
 * and changes only through the package-private setLoadSet, so it must be set before the accessor
 * works on another set. All calls share one Load buffer.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Load;
import evneria.ds21.LoadData;

public class LoadAccessor
    implements DBAccessor {

    public LoadAccessor() {
	loadset = 0;
	load = new Load();
    }

    void setLoadSet(int index) {
	loadset = index;
    }

    public int getState(int i) {
	Model.DS10LoadAccess( MODE_GET_STATE, loadset, i, load );
	return load.state;
    }

    public int getCount() {
	return Model.DS10LoadAccess( MODE_GET_COUNT, loadset, 0, load );
    }

    public Object getItem(int i) {
	return getLoad(i);
    }

    public Load getLoad(int i) {
	// Returns the shared buffer, which the next call on this accessor overwrites.
	Model.DS10LoadAccess( 4, loadset, i, load );
	return load;
    }

    public void modifyItem(int i, Load _load) {
	Model.DS10LoadAccess( MODE_SET, loadset, i, _load );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10LoadAccess( MODE_DELETE, loadset, i, load );
	MainWindow.setModified( true );
    }

    public void addItem() {
	// Takes no argument, unlike addItem in the other accessors, and hands the internal buffer to
	// the model.
	Model.DS10LoadAccess( MODE_NEW, loadset, 0, load );
	MainWindow.setModified( true );
    }

    public void dupItem(int i) {
	Model.DS10LoadAccess( MODE_DEEP_COPY, loadset, i, load );
	MainWindow.setModified( true );
    }

    public boolean getLoadData(int i, LoadData data) {
	Model.DS10LoadDataAccess( DATA_GET, loadset, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMoreLoadData(int i, LoadData data) {
	Model.DS10LoadDataAccess( DATA_GET_MORE, loadset, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setLoadData(int i, LoadData data) {
	Model.DS10LoadDataAccess( DATA_SET, loadset, i, data );
	MainWindow.setModified( true );
    }

    public void setMoreLoadData(int i, LoadData data) {
	Model.DS10LoadDataAccess( DATA_SET_MORE, loadset, i, data );
	MainWindow.setModified( true );
    }

    private int loadset;
    private final Load load;

}
