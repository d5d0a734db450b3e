package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds50.Domain;

/**
 * All reads refill one shared Domain record, and every mutating call also marks the main window as
 * modified.
 */
public class DomainAccessor implements AnnotatedDBAccessor {
	private final Domain domain = new Domain();
	
	public int getCount() {
		return Model.DS10DomainAccess(0, 0, domain);
	}
	
	public int getAcount() {
		return Model.DS10DomainAccess(-65536, 0, domain);
	}
	
	public int getState(int index) {		
		Model.DS10DomainAccess(1, index, domain);
		return domain.state;		
	}
	
	public boolean getHilite(int index) {		
		Model.DS10DomainAccess(8, index, domain);
		// A highlight only counts when the record's state is nonzero, so a stale hilite flag on an
		// inactive entry reads as false.
		return (domain.state != 0) && domain.hilite;
	}
	
	public boolean isEmpty(int index) {
		Model.DS10DomainAccess(-196608, index, domain);
		return domain.empty;
	}

	public Object getItem(int index) {
		return getDomain(index);
	}
	
	public Domain getDomain(int index) {		
		Model.DS10DomainAccess(65535, index, domain);
		return domain;
	}
	
	public void modifyItem(int index, Domain domain) {
		Model.DS10DomainAccess(65536, index, domain);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10DomainAccess(131072, index, domain);
		MainWindow.setModified(true);
	}
	
	public void addItem(Domain domain) {
		Model.DS10DomainAccess(196608, 0, domain);
		MainWindow.setModified(true);
	}
	
	public void pickInteriorGrids(int[] icntl, float[] crcntl) {
		// The control arrays must be set before the pick call, because Model reads them during the
		// access that follows.
		Model.setControlData(icntl, crcntl);
		Model.DS10DomainAccess(1900544, 0, domain);
	}
	
	public String getAnnotation(int index) {		
		Model.DS10DomainAccess(-131072, index, domain);
		return Model.getControlString();
	}
}
