/*
 * Gives index-based access to the model's load sets through Model.DS10LoadSetAccess. Full lookups
 * use a per-index cache, and everything else uses one shared LoadSet buffer. Adding takes two
 * steps: addItem sends the new set, then confirmAdd or rejectAdd settles it, and only confirmAdd
 * marks the document modified. Editing goes through begin, edit, show and end or cancel calls.
 * Each edit call packs its values into two reused control arrays before the MODE_EDIT access, and
 * only endEditItem marks the document modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.LoadSet;

public class LoadSetAccessor
    implements AnnotatedDBAccessor, ComboBoxable {

    public LoadSetAccessor() {
	loadset = new LoadSet();
	// The three ints hold the dof, a code fixed by each edit method and the noInterp flag as 1 or
	// 0. The six floats hold the values, with unused slots zeroed on every call.
	icntl = new int[3];
	rcntl = new float[6];
    }

    public int getCount() {
	return Model.DS10LoadSetAccess( MODE_GET_COUNT, 0, loadset );
    }

    public int getState(int i) {
	Model.DS10LoadSetAccess( MODE_GET_STATE, i, loadset );
	return loadset.state;
    }

    public int getLClass(int i) {
	Model.DS10LoadSetAccess( MODE_GET_CLASS, i, loadset );
	return loadset.lclass;
    }

    public Object getItem(int i) {
	return getLoadSet(i);
    }

    // one instance per index, so returned objects are not overwritten by later lookups
    private LoadSet[] cache = new LoadSet[0];

    public LoadSet getLoadSet(int i) {
	int count = getCount();
	if ( cache.length<count ) {
	    // Same growth rule as the other caches, but with five spare slots: 4 sets and an empty
	    // cache give 9 instances for indices 0 to 8.
	    cache = new LoadSet[count+5];
	    for ( int idx=0; idx<count+5; idx++ )
		cache[idx] = new LoadSet();
	}
	Model.DS10LoadSetAccess( MODE_GET_ALL, i, cache[i] );
	cache[i].index = i;
	return cache[i];
    }

    public void modifyItem(int i, LoadSet ls) {
	Model.DS10LoadSetAccess( MODE_SET, i, ls );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10LoadSetAccess( MODE_DELETE, i, loadset );
	MainWindow.setModified( true );
    }

    public void addItem(LoadSet ls) {
	Model.DS10LoadSetAccess( MODE_NEW, 0, ls );
    }

    public void confirmAdd() {
	Model.DS10LoadSetAccess( MODE_CONFIRM_NEW, 0, loadset );
	MainWindow.setModified( true );
    }

    public void rejectAdd() {
	Model.DS10LoadSetAccess( MODE_REJECT_NEW, 0, loadset );
    }

    public void dupItem(int i) {
	Model.DS10LoadSetAccess( MODE_DEEP_COPY, i, loadset );
	MainWindow.setModified( true );
    }

    public int findIndex(int lclass, int userID) {
	// The search keys are written into the shared buffer. On status 0 the index is read back from
	// that buffer; any other status gives -1.
	loadset.lclass = lclass;
	loadset.userID = userID;
	int stat = Model.DS10LoadSetAccess( MODE_FIND, 0, loadset );
	return ( (stat==0) ? loadset.index : -1 );
    }

    public void showItem(int i) {
	Model.DS10LoadSetAccess( MODE_SHOW, i, loadset );
    }

    public void beginEditItem(int i) {
	Model.DS10LoadSetAccess( MODE_BEGINEDIT, i, loadset );
    }

    public void editItemForce(int i, int dof, float x, float y, float z, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 1;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = x;
	rcntl[1] = y;
	rcntl[2] = z;
	// The unused float slots are cleared on every call because the arrays are shared between edit
	// calls, so values from an earlier edit are not sent again.
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void editItemMoment(int i, int dof, float x, float y, float z, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 3;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = x;
	rcntl[1] = y;
	rcntl[2] = z;
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void editItemSpcd(int i, int dof, int setID, float scale, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 10;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = scale;
	// The int set id travels in a float slot, so ids with a magnitude above 16777216 may not
	// convert exactly.
	rcntl[1] = setID;
	rcntl[2] = 0f;
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void editItemPload2(int i, int dof, float pressure, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 6;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = pressure;
	rcntl[1] = 0;
	rcntl[2] = 0f;
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void editItemTemp(int i, int dof, float temperature, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 15;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = temperature;
	rcntl[1] = 0;
	rcntl[2] = 0f;
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void editItemDeform(int i, int dof, float deformation, boolean noInterp) {
	icntl[0] = dof;
	icntl[1] = 12;
	icntl[2] = (noInterp?1:0);
	rcntl[0] = deformation;
	rcntl[1] = 0;
	rcntl[2] = 0f;
	rcntl[3] = 0f;
	rcntl[4] = 0f;
	rcntl[5] = 0f;
	Model.setControlData( icntl, rcntl );
	Model.DS10LoadSetAccess( MODE_EDIT, i, loadset );
    }

    public void showEditItem(int i) {
	Model.DS10LoadSetAccess( MODE_SHOWEDIT, i, loadset );
    }

    public void endEditItem(int i) {
	Model.DS10LoadSetAccess( MODE_ENDEDIT, i, loadset );
	MainWindow.setModified( true );
    }

    public void cancelEditItem(int i) {
	Model.DS10LoadSetAccess( MODE_CANCELEDIT, i, loadset );
    }

    public String getAnnotation(int i) {
	Model.DS10LoadSetAccess( MODE_GET_ANNOTATION, i, loadset );
	return Model.getControlString();
    }

    private final LoadSet loadset;

    private final int[] icntl;
    private final float[] rcntl;

}
