/*
 * Wraps the model's group table behind index-based calls. Each method passes an operation mode, a
 * group index and a Group buffer to Model.DS10GroupAccess, or to one of its companion data-access
 * calls, and then reads the answer out of that buffer. All reads use one shared Group instance, so
 * every call overwrites what the previous call left there. Methods that change the model then call
 * MainWindow.setModified(true); the hide, show and showOrient calls do not. Operations that need
 * extra parameters first pass int and float arrays to Model.setControlData, and annotations come
 * back through Model.getControlString.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Group;
import evneria.ds21.PropertyData;
import evneria.ds40.TpropData;
import evneria.ds50.DsplitData;
import evneria.ds50.DtgridData;
import evneria.ds50.DvPropData;

public class GroupAccessor
    implements AnnotatedDBAccessor {

    public int getCount() {
	// The index slot is unused and passed as 0, and the count is the return value of the call
	// rather than a field of the buffer.
	return Model.DS10GroupAccess( MODE_GET_COUNT, 0, group );
    }

    public int getState(int i) {
	Model.DS10GroupAccess( MODE_GET_STATE, i, group );
	return group.state;
    }

    public boolean getHilite(int i) {
	Model.DS10GroupAccess( MODE_GET_HILITE, i, group );
	// A highlight is reported only for a group whose state is nonzero; with state 0 the hilite
	// flag is ignored and false is returned.
	return ( group.state!=0 && group.hilite );
    }

    public boolean isFiltered(int i) {
	Model.DS10GroupAccess( MODE_GET_FILTER, i, group );
	// Reverse rule to getHilite: a state of 0 makes the group count as filtered, whatever its
	// filter flag says.
	return ( group.state==0 || group.filter );
    }
    
    public boolean getTopology(int i) {
	Model.DS10GroupAccess( MODE_GET_TOPOLOGY, i, group );
	return group.isTopology();
    }

    public boolean getTopography(int i) {
	Model.DS10GroupAccess( MODE_GET_TOPOGRAPHY, i, group );
	return group.isTopography();
    }

    public boolean getSizing(int i) {
	Model.DS10GroupAccess( MODE_GET_SIZING, i, group );
	return group.isSizing();
    }

    public int getSizingFlag(int i) {
	Model.DS10GroupAccess( MODE_GET_SIZING, i, group );
	// Uses the same mode as getSizing, but reads the int flag instead of the boolean test.
	return group.sizingFlag;
    }

    public boolean getTopometry(int i) {
	Model.DS10GroupAccess( MODE_GET_TOPOMETRY, i, group );
	return group.isTopometry();
    }

    public Object getItem(int i) {
	return getGroup(i);
    }

    /**
     * Returns the shared buffer itself, so any later call on this accessor, even getState,
     * overwrites the returned group's fields.
     */
    public Group getGroup(int i) {
	Model.DS10GroupAccess( MODE_GET_ALL, i, group );
	return group;
    }

    public void modifyItem(int i, Group grp) {
	// Sends the caller's group, not the internal buffer, to be written at index i.
	Model.DS10GroupAccess( MODE_SET, i, grp );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10GroupAccess( MODE_DELETE, i, group );
	MainWindow.setModified( true );
    }

    public void addItem(Group grp) {
	Model.DS10GroupAccess( MODE_NEW, 0, grp );
	MainWindow.setModified( true );
    }

    public void hideItem(int i) {
	Model.DS10GroupAccess( MODE_HIDE, i, group );
    }

    public void showItem(int i) {
	Model.DS10GroupAccess( MODE_SHOW, i, group );
    }

    public void dupItem(int i) {
	Model.DS10GroupAccess( MODE_DEEP_COPY, i, group );
	MainWindow.setModified( true );
    }

    public void autoOrientItem(int i) {
	Model.DS10GroupAccess( MODE_ORIENT_AUTO, i, group );
	MainWindow.setModified( true );
    }

    public void flipOrientItem(int i) {
	Model.DS10GroupAccess( MODE_ORIENT_FLIP, i, group );
	MainWindow.setModified( true );
    }

    public void showOrientItem(int i) {
	Model.DS10GroupAccess( MODE_ORIENT_SHOW, i, group );
    }

    public void removeSizingData(int i) {
	Model.DS10GroupAccess( MODE_SIZING_REMOVE, i, group );
	MainWindow.setModified( true );
    }

    public void removeTopometryData(int i) {
	Model.DS10GroupAccess( MODE_TOPOMETRY_REMOVE, i, group );
	MainWindow.setModified( true );
    }

    public boolean getPropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( DATA_GET, i, data );
	// Returns true while the model leaves data.next at zero or more. getMorePropertyData applies
	// the same test, so a caller keeps calling it with the same data object until it returns
	// false.
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMorePropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( DATA_GET_MORE, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setPropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void setMorePropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( DATA_SET_MORE, i, data );
	MainWindow.setModified( true );
    }

    public boolean getDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( DATA_GET, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMoreDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( DATA_GET_MORE, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setDvPropData(int i, DvPropData data) {
	// DvProp writes do not mark the document modified on their own; finishDvPropData, which sends
	// MODE_SIZING_UPDATED, is the call that does.
	Model.DS10DvPropDataAccess( DATA_SET, i, data );
    }

    public void setMoreDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( DATA_SET_MORE, i, data );
    }

    public void finishDvPropData(int i) {
	Model.DS10GroupAccess( MODE_SIZING_UPDATED, i, group );
	MainWindow.setModified( true );
    }

    public void getTpropData(int i, TpropData data) {
	Model.DS10TpropDataAccess( DATA_GET, i, data );
    }

    public void setTpropData(int i, TpropData data) {
	Model.DS10TpropDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void getDtgridData(int i, DtgridData data) {
	Model.DS10DtgridDataAccess( DATA_GET, i, data );
    }

    public void setDtgridData(int i, DtgridData data) {
	Model.DS10DtgridDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void getDsplitData(int i, DsplitData data) {
	Model.DS10DsplitDataAccess( DATA_GET, i, data );
    }

    public void setDsplitData(int i, DsplitData data) {
	Model.DS10DsplitDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void dupSelElem(int i, int[] icntl, float[] rcntl) {
	// The control arrays are handed over before the access call so they are in place when it runs.
	// meshElems, dupSelDomains, meshDomains and meshAutorib keep the same order.
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( MODE_DUPSEL_ELEM, i, group );
	MainWindow.setModified( true );
    }

    public void surfSelSolid(int i) {
	Model.DS10GroupAccess( MODE_SURFSEL_ELEM, i, group );
	MainWindow.setModified( true );
    }

    public void dupSelGroup(int i) {
	// duplicate the group first, then its selection
	Model.DS10GroupAccess( MODE_DEEP_COPY, i, group );
	Model.DS10GroupAccess( MODE_DUPSEL_GROUP, i, group );
	MainWindow.setModified( true );
    }

    public void meshElems(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( MODE_MESH_ELEM, i, group );
	MainWindow.setModified( true );
    }

    public void dupSelDomains(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( MODE_DUPSEL_DOM, i, group );
	MainWindow.setModified( true );
    }

    public void meshDomains(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( MODE_MESH_DOM, i, group );
	MainWindow.setModified( true );
    }

    public void setPlink(int i) {
	Model.DS10GroupAccess( MODE_SET_PLINK, i, group );
	MainWindow.setModified( true );
    }

    public void meshAutorib(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( MODE_AUTORIB, i, group );
	MainWindow.setModified( true );
    }

    public void resetUserIDs(int flags) {
	// Here the index slot carries the flags rather than a group index.
	Model.DS10GroupAccess( MODE_SET_USERID, flags, group );
	MainWindow.setModified( true );
    }

    public String getAnnotation(int i) {
	// The annotation text is not placed in the Group buffer; it is read afterwards from the
	// model's control string.
	Model.DS10GroupAccess( MODE_GET_ANNOTATION, i, group );
	return Model.getControlString();
    }

    // shared buffer filled by the model on every access
    private final Group group = new Group();

}
