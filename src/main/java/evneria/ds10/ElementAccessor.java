package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

public class ElementAccessor implements DBAccessor {
	private final Element element = new Element();
	/**
	 * A one-slot scratch array for passing a single integer argument to Model through the control
	 * data.
	 */
	private final int[] icntl = new int[1];
	
	public int getCount() {
		return Model.DS10ElementAccess(0, 0, element);
	}
	
	public int getState(int index) {		
		Model.DS10ElementAccess(1, index, element);
		return element.state;	
	}
	
	public Object getItem(int index) {
		return getElement(index);
	}
	
	public Element getElement(int index) {		
		Model.DS10ElementAccess(65535, index, element);
		return element;
		
	}
	
	public Element getPostValue(int index) {		
		Model.DS10ElementAccess(1024, index, element);
		return element;		
	}
	
	public void modifyItem(int index, Element element) {
		Model.DS10ElementAccess(65536, index, element);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10ElementAccess(131072, index, element);
		MainWindow.setModified(true);
	}
	
	public void addItem(Element element) {
		Model.DS10ElementAccess(196608, 0, element);
		MainWindow.setModified(true);
	}
	
	public void deleteSelectedItems() {
		// An index of -1 makes the operation act on the current selection instead of one element.
		Model.DS10ElementAccess(131072, -1, element);
		MainWindow.setModified(true);
	}	
	
	public int findUserID(int userid) {
		element.userID = userid;
		// A zero return means found; the result is then whatever userID Model wrote back, and -1
		// means not found.
		return (Model.DS10ElementAccess(262144, 0, element) == 0) ? element.userID : -1;
	}
	
	public void resetUserIDs(int offsetOfKeep) {
		icntl[0] = offsetOfKeep;
		Model.setControlData(icntl, null);
		// The kept offset has to be in the control data before this call, since Model reads it
		// there.
		Model.DS10ElementAccess(3538944, -1, element);
		MainWindow.setModified(true);
	}
	
	public void hideSelected() {
		// The control value picks the target: 0 hides the selected elements and 1 hides the
		// unselected ones, through the same operation code.
		icntl[0] = 0;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(327680, -1, element);
	}
	
	public void hideUnselected() {
		icntl[0] = 1;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(327680, -1, element);
		
	}
	
	public void showAll() {
		Model.DS10ElementAccess(393216, 0, element);
	}
	
	public void unmask() {
		Model.DS10ElementAccess(2293760, 0, element);
	}
	
	public void autoOrient() {
		Model.DS10ElementAccess(655360, -1, element);
		MainWindow.setModified(true);
	}
	
	public void flipOrient() {
		Model.DS10ElementAccess(720896, -1, element);
		MainWindow.setModified(true);
	}
	
	public void showOrient() {
		Model.DS10ElementAccess(786432, -1, element);		
	}
	
	public void setTheta(int theta) {
		icntl[0] = theta;
		Model.setControlData(icntl, null);
		Model.DS10ElementAccess(1507328, -1, element);
		MainWindow.setModified(true);
	}
	
	public void showTheta() {
		Model.DS10ElementAccess(1572864, -1, element);		
	}

	public void splitSelectedElements() {		
		Model.DS10ElementAccess(3407872, -1, element);
		MainWindow.setModified(true);
	}
	
	public boolean getElementData(int index, ElementData ed) {
		Model.DS10ElementDataAccess(1, index, ed);
		// A next value of -1 or less ends the data; true tells the caller that more can be read
		// with getMoreElementData.
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public boolean getMoreElementData(int index, ElementData ed) {
		// Mode 2 continues the read that mode 1 started, so call it only after getElementData has
		// returned true.
		Model.DS10ElementDataAccess(2, index, ed);
		if (ed.next > -1)
			return true;
		return false;			
	}
	
	public void setElementData(int index, ElementData ed) {
		Model.DS10ElementDataAccess(4, index, ed);
		MainWindow.setModified(true);
	}
	
	public void setMoreElementData(int index, ElementData ed) {
		Model.DS10ElementDataAccess(8, index, ed);
		MainWindow.setModified(true);
	}

}
