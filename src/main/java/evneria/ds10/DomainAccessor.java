/*
 * Reads and edits the Domain records held by Model through Model.DS10DomainAccess, one mode
 * constant per operation. Getters fill the single domain field and return it or one of its fields,
 * so each read replaces the last. Add, modify and delete pass data to Model and then flag
 * MainWindow as modified.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds50.Domain;

public class DomainAccessor implements AnnotatedDBAccessor {
	private final Domain domain = new Domain();
	
	public int getCount() {
		return Model.DS10DomainAccess(MODE_GET_COUNT, 0, domain);
	}
	
	public int getAcount() {
		return Model.DS10DomainAccess(MODE_GET_ACOUNT, 0, domain);
	}
	
	public int getState(int index) {		
		Model.DS10DomainAccess(MODE_GET_STATE, index, domain);
		return domain.state;		
	}
	
	public boolean getHilite(int index) {		
		Model.DS10DomainAccess(MODE_GET_HILITE, index, domain);
		// A state of 0 forces false, whatever hilite holds.
		return (domain.state != 0) && domain.hilite;
	}
	
	public boolean isEmpty(int index) {
		Model.DS10DomainAccess(MODE_GET_EMPTY, index, domain);
		return domain.empty;
	}

	public Object getItem(int index) {
		return getDomain(index);
	}
	
	public Domain getDomain(int index) {		
		Model.DS10DomainAccess(MODE_GET_ALL, index, domain);
		return domain;
	}
	
	public void modifyItem(int index, Domain domain) {
		Model.DS10DomainAccess(MODE_SET, index, domain);
		MainWindow.setModified(true);
	}
	
	public void deleteItem(int index) {
		Model.DS10DomainAccess(MODE_DELETE, index, domain);
		MainWindow.setModified(true);
	}
	
	public void addItem(Domain domain) {
		Model.DS10DomainAccess(MODE_NEW, 0, domain);
		MainWindow.setModified(true);
	}
	
	public void pickInteriorGrids(int[] icntl, float[] crcntl) {
		// The control data is consumed by the access call, so it must be set first; this pick does
		// not flag the window as modified.
		Model.setControlData(icntl, crcntl);
		Model.DS10DomainAccess(MODE_PICK_DOMINT, 0, domain);
	}
	
	public String getAnnotation(int index) {		
		Model.DS10DomainAccess(MODE_GET_ANNOTATION, index, domain);
		return Model.getControlString();
	}
}
