package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Group;
import evneria.ds21.PropertyData;
import evneria.ds40.TpropData;
import evneria.ds50.DsplitData;
import evneria.ds50.DtgridData;
import evneria.ds50.DvPropData;

/**
 * Thin wrapper over the model's group table. Every query and edit is one Model.DS10GroupAccess
 * call with an operation code, an index and a Group buffer, and every edit that changes the model
 * also marks the main window modified.
 */
public class GroupAccessor
    implements AnnotatedDBAccessor {

    public int getCount() {
	// The count is the return value of the call; the buffer is passed only because the call takes
	// one.
	return Model.DS10GroupAccess( 0, 0, group );
    }

    /**
     * The model fills the shared buffer, so the value read here is only valid until the next call
     * on this accessor.
     */
    public int getState(int i) {
	Model.DS10GroupAccess( 1, i, group );
	return group.state;
    }

    public boolean getHilite(int i) {
	Model.DS10GroupAccess( 8, i, group );
	// A hilite flag is ignored unless the group's state is nonzero.
	return ( group.state!=0 && group.hilite );
    }

    public boolean isFiltered(int i) {
	Model.DS10GroupAccess( 16, i, group );
	// A group whose state is zero always counts as filtered, whatever its filter flag says.
	return ( group.state==0 || group.filter );
    }
    
    public boolean getTopology(int i) {
	Model.DS10GroupAccess( 64, i, group );
	return group.isTopology();
    }

    public boolean getTopography(int i) {
	Model.DS10GroupAccess( 128, i, group );
	return group.isTopography();
    }

    public boolean getSizing(int i) {
	Model.DS10GroupAccess( 256, i, group );
	return group.isSizing();
    }

    /**
     * Uses the same code as getSizing, so both read from one fill of the buffer.
     */
    public int getSizingFlag(int i) {
	Model.DS10GroupAccess( 256, i, group );
	return group.sizingFlag;
    }

    public boolean getTopometry(int i) {
	Model.DS10GroupAccess( 512, i, group );
	return group.isTopometry();
    }

    public Object getItem(int i) {
	return getGroup(i);
    }

    /**
     * Returns the shared buffer itself. A later call on this accessor overwrites it, so callers
     * that keep the group must copy it first.
     */
    public Group getGroup(int i) {
	Model.DS10GroupAccess( 65535, i, group );
	return group;
    }

    /**
     * Writes from the caller's Group, not from the shared buffer.
     */
    public void modifyItem(int i, Group grp) {
	Model.DS10GroupAccess( 65536, i, grp );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10GroupAccess( 131072, i, group );
	MainWindow.setModified( true );
    }

    public void addItem(Group grp) {
	// The index is unused for an add, so zero is passed.
	Model.DS10GroupAccess( 196608, 0, grp );
	MainWindow.setModified( true );
    }

    public void hideItem(int i) {
	Model.DS10GroupAccess( 327680, i, group );
    }

    public void showItem(int i) {
	Model.DS10GroupAccess( 393216, i, group );
    }

    public void dupItem(int i) {
	Model.DS10GroupAccess( 589824, i, group );
	MainWindow.setModified( true );
    }

    public void autoOrientItem(int i) {
	Model.DS10GroupAccess( 655360, i, group );
	MainWindow.setModified( true );
    }

    public void flipOrientItem(int i) {
	Model.DS10GroupAccess( 720896, i, group );
	MainWindow.setModified( true );
    }

    public void showOrientItem(int i) {
	Model.DS10GroupAccess( 786432, i, group );
    }

    public void removeSizingData(int i) {
	Model.DS10GroupAccess( 1703936, i, group );
	MainWindow.setModified( true );
    }

    public void removeTopometryData(int i) {
	Model.DS10GroupAccess( 1769472, i, group );
	MainWindow.setModified( true );
    }

    /**
     * Returns true while data.next is zero or more. Keep calling getMorePropertyData with the same
     * object until it returns false to read the whole list.
     */
    public boolean getPropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( 1, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMorePropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( 2, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setPropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( 4, i, data );
	MainWindow.setModified( true );
    }

    public void setMorePropertyData(int i, PropertyData data) {
	Model.DS10PropertyDataAccess( 8, i, data );
	MainWindow.setModified( true );
    }

    public boolean getDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( 1, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMoreDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( 2, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    /**
     * Unlike the other setters, this does not mark the window modified. finishDvPropData does that
     * once the batch is written.
     */
    public void setDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( 4, i, data );
    }

    public void setMoreDvPropData(int i, DvPropData data) {
	Model.DS10DvPropDataAccess( 8, i, data );
    }

    public void finishDvPropData(int i) {
	Model.DS10GroupAccess( 3211264, i, group );
	MainWindow.setModified( true );
    }

    public void getTpropData(int i, TpropData data) {
	Model.DS10TpropDataAccess( 1, i, data );
    }

    public void setTpropData(int i, TpropData data) {
	Model.DS10TpropDataAccess( 4, i, data );
	MainWindow.setModified( true );
    }

    public void getDtgridData(int i, DtgridData data) {
	Model.DS10DtgridDataAccess( 1, i, data );
    }

    public void setDtgridData(int i, DtgridData data) {
	Model.DS10DtgridDataAccess( 4, i, data );
	MainWindow.setModified( true );
    }

    public void getDsplitData(int i, DsplitData data) {
	Model.DS10DsplitDataAccess( 1, i, data );
    }

    public void setDsplitData(int i, DsplitData data) {
	Model.DS10DsplitDataAccess( 4, i, data );
	MainWindow.setModified( true );
    }

    /**
     * Control data must be set before the access call that reads it, so this order must be kept.
     */
    public void dupSelElem(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( 851968, i, group );
	MainWindow.setModified( true );
    }

    public void surfSelSolid(int i) {
	Model.DS10GroupAccess( 1638400, i, group );
	MainWindow.setModified( true );
    }

    public void dupSelGroup(int i) {
	// duplicate the group first, then its selection
	Model.DS10GroupAccess( 589824, i, group );
	Model.DS10GroupAccess( 917504, i, group );
	MainWindow.setModified( true );
    }

    public void meshElems(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( 2883584, i, group );
	MainWindow.setModified( true );
    }

    public void dupSelDomains(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( 2949120, i, group );
	MainWindow.setModified( true );
    }

    public void meshDomains(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( 3014656, i, group );
	MainWindow.setModified( true );
    }

    public void setPlink(int i) {
	Model.DS10GroupAccess( 3276800, i, group );
	MainWindow.setModified( true );
    }

    public void meshAutorib(int i, int[] icntl, float[] rcntl) {
	Model.setControlData( icntl, rcntl );
	Model.DS10GroupAccess( 3342336, i, group );
	MainWindow.setModified( true );
    }

    /**
     * The argument is flags, not an item index.
     */
    public void resetUserIDs(int flags) {
	Model.DS10GroupAccess( 3538944, flags, group );
	MainWindow.setModified( true );
    }

    /**
     * The text comes back through the model's control string, not through the buffer.
     */
    public String getAnnotation(int i) {
	Model.DS10GroupAccess( -131072, i, group );
	return Model.getControlString();
    }

    // shared buffer filled by the model on every access
    private final Group group = new Group();

}
