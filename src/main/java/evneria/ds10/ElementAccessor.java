/*
 * Reads and edits Element records and their attached ElementData through Model, and runs
 * operations such as hide, show, orientation, theta and split. Reads fill the one element field
 * and return it, so each read overwrites the last. An operation that takes an argument first
 * stores it in the icntl field and hands it over with Model.setControlData, which must come before
 * the access call. Calls that pass index -1 carry no item index; deleteSelectedItems, the hide
 * calls and the orientation calls all use it.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

public class ElementAccessor implements DBAccessor {
	private final Element element = new Element();
	private final int[] icntl = new int[1];
	
	public int getCount() {
		return Model.DS10ElementAccess(MODE_GET_COUNT, 0, element);
	}
	
	public int getState(int index) {		
		Model.DS10ElementAccess(MODE_GET_STATE, index, element);
		return element.state;	
	}
	
	public Object getItem(int index) {
		return getElement(index);
	}
	
	public Element getElement(int index) {		
		Model.DS10ElementAccess(MODE_GET_ALL, index, element);
		return element;
		
	}
	
	public Element getPostValue(int index) {		
		Model.DS10ElementAccess(MODE_GET_POSTVALUE, index, element);
		return element;		
	}
	
	public void modifyItem(int index, Element element) {
		Model.DS10ElementAccess(MODE_SET, index, element);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10ElementAccess(MODE_DELETE, index, element);
		MainWindow.setModified(true);
	}
	
	public void addItem(Element element) {
		Model.DS10ElementAccess(MODE_NEW, 0, element);
		MainWindow.setModified(true);
	}
	
	public void deleteSelectedItems() {
		Model.DS10ElementAccess(MODE_DELETE, -1, element);
		MainWindow.setModified(true);
	}	
	
	public int findUserID(int userid) {
		element.userID = userid;
		// A return of 0 from Model means found, and the answer is then read back from
		// element.userID; any other return gives -1.
		return (Model.DS10ElementAccess(MODE_FIND, 0, element) == 0) ? element.userID : -1;
	}
	
	public void resetUserIDs(int offsetOfKeep) {
		icntl[0] = offsetOfKeep;
		// icntl[0] carries offsetOfKeep, and the real-valued control array is null.
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(MODE_SET_USERID, -1, element);
		MainWindow.setModified(true);
	}
	
	public void hideSelected() {
		// icntl[0] picks the hide target: 0 here and 1 in hideUnselected, both through the same
		// MODE_HIDE call.
		icntl[0] = 0;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(MODE_HIDE, -1, element);
	}
	
	public void hideUnselected() {
		icntl[0] = 1;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(MODE_HIDE, -1, element);
		
	}
	
	/**
	 * showAll and unmask pass index 0, and neither flags the window as modified.
	 */
	public void showAll() {
		Model.DS10ElementAccess(MODE_SHOW, 0, element);
	}
	
	public void unmask() {
		Model.DS10ElementAccess(MODE_UNMASK, 0, element);
	}
	
	public void autoOrient() {
		Model.DS10ElementAccess(MODE_ORIENT_AUTO, -1, element);
		MainWindow.setModified(true);
	}
	
	public void flipOrient() {
		Model.DS10ElementAccess(MODE_ORIENT_FLIP, -1, element);
		MainWindow.setModified(true);
	}
	
	/**
	 * showOrient and showTheta do not flag the window as modified, unlike autoOrient, flipOrient
	 * and setTheta.
	 */
	public void showOrient() {
		Model.DS10ElementAccess(MODE_ORIENT_SHOW, -1, element);		
	}
	
	public void setTheta(int theta) {
		icntl[0] = theta;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(MODE_THETA_SET, -1, element);
		MainWindow.setModified(true);
	}
	
	public void showTheta() {
		Model.DS10ElementAccess(MODE_THETA_SHOW, -1, element);		
	}

	public void splitSelectedElements() {		
		Model.DS10ElementAccess(MODE_SPLIT, -1, element);
		MainWindow.setModified(true);
	}
	
	public boolean getElementData(int index, ElementData ed) {
		// Model fills ed and sets ed.next; a value above -1 gives true, the condition for calling
		// getMoreElementData.
		Model.DS10ElementDataAccess(DATA_GET, index, ed);
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public boolean getMoreElementData(int index, ElementData ed) {
		// Mode DATA_GET_MORE continues the read that mode DATA_GET started, so call it only after getElementData has
		// returned true.
		Model.DS10ElementDataAccess(DATA_GET_MORE, index, ed);
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public void setElementData(int index, ElementData ed) {
		Model.DS10ElementDataAccess(DATA_SET, index, ed);
		MainWindow.setModified(true);
	}
	
	public void setMoreElementData(int index, ElementData ed) {
		// Sends data with mode DATA_SET_MORE for the same index as an earlier setElementData, and
		// again flags the window as modified.
		Model.DS10ElementDataAccess(DATA_SET_MORE, index, ed);
		MainWindow.setModified(true);
	}

}
