/*
 * Reads and edits Grid records through Model.DS10GridAccess, and runs operations on the selection
 * such as delete, modify, merge, coincident pick, deformation and user ID reset. Reads fill the
 * one grid field and return it. Extra arguments go in the icntl and rcntl fields through
 * Model.setControlData before the access call, and those calls pass index -1.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Grid;

public class GridAccessor implements DBAccessor {
	private final Grid grid = new Grid();
	private final int[] icntl = new int[3];
	private final float[] rcntl = new float[1];
	
	public int getCount() {
		return Model.DS10GridAccess(MODE_GET_COUNT, 0, grid);
	}
	
	public int getState(int index) {		
		Model.DS10GridAccess(MODE_GET_STATE, index, grid);
		return grid.state;	
	}
	
	public Object getItem(int index) {
		return getGrid(index);
	}
	
	public Grid getGrid(int index) {		
		Model.DS10GridAccess(MODE_GET_ALL, index, grid);
		return grid;
		
	}
	
	public Grid getPostValue(int index) {		
		Model.DS10GridAccess(MODE_GET_POSTVALUE, index, grid);
		return grid;		
	}
	
	public void modifyItem(int index, Grid grid) {
		Model.DS10GridAccess(MODE_SET, index, grid);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10GridAccess(MODE_DELETE, index, grid);
		MainWindow.setModified(true);
	}
	
	public void addItem(Grid grid) {
		Model.DS10GridAccess(MODE_NEW, 0, grid);
		MainWindow.setModified(true);
	}
	
	public Grid getFirstSelectedItem() {	
		// Passes index -1, as the selection-wide calls below do, and returns the shared grid.
		Model.DS10GridAccess(MODE_GET_ALL, -1, grid);
		return grid;
	}
	
	public void deleteSelectedItems() {
		Model.DS10GridAccess(MODE_DELETE, -1, grid);
		MainWindow.setModified(true);
	}
	
	public void modifySelectedItems(int itype, Grid grid, int dof, int value_type, float value) {
		// icntl holds itype, dof and value_type in that order, rcntl holds value, and grid is
		// passed along as well.
		icntl[0] = itype;
		icntl[1] = dof;
		icntl[2] = value_type;
		rcntl[0] = value;

		Model.setControlData(icntl, rcntl);
		Model.DS10GridAccess(MODE_SET, -1, grid);
		MainWindow.setModified(true);
	}
	
	public void mergeSelectedItems(float tolerance) {
		rcntl[0] = tolerance;
		// Only the tolerance is sent, so the int control array is null;
		// pickCoincidentSelectedItems does the same without flagging the window as modified.
		Model.setControlData(null, rcntl);
		Model.DS10GridAccess(MODE_MERGE, -1, grid);
		MainWindow.setModified(true);
	}
	
	public void pickCoincidentSelectedItems(float tolerance) {
		rcntl[0] = tolerance;
		Model.setControlData(null, rcntl);
		Model.DS10GridAccess(MODE_PICK_COINCIDENT, -1, grid);
	}
	
	public void applyDeformResult(int dsid, float scale) {
		icntl[0] = dsid;
		rcntl[0] = scale;
		Model.setControlData(icntl, rcntl);
		Model.DS10GridAccess(MODE_DEFORM_GRID, -1, grid);
		MainWindow.setModified(true);
	}
	
	public int findUserID(int userid) {
		grid.userID = userid;
		// A return of 0 from Model means found, and the answer is read back from grid.userID;
		// otherwise the result is -1.
		return (Model.DS10GridAccess(MODE_FIND, 0, grid) == 0) ? grid.userID : -1;
	}
	
	public void resetUserIDs(int offsetOfKeep) {
		icntl[0] = offsetOfKeep;
		Model.setControlData(icntl, null);
		Model.DS10GridAccess(MODE_SET_USERID, -1, grid);
		MainWindow.setModified(true);
	}
}
