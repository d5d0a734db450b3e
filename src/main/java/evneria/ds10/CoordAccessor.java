/*
 * Wraps Model.DS10CoordAccess for coordinate records, reusing one Coord so each read returns the
 * same refilled object. Each call that changes records also flags the main window as modified;
 * reads do not.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Coord;
import evneria.ds21.CoordData;

public class CoordAccessor implements AnnotatedDBAccessor {

	private final Coord coord;

	public CoordAccessor() {
		coord = new Coord(); // reusable "mailbox" : don't allocate lots
	}

	@Override
	public int getCount() {
		return Model.DS10CoordAccess(MODE_GET_COUNT,0,coord);
	}
	@Override
	public int getState(int index) {
		Model.DS10CoordAccess(MODE_GET_STATE,index,coord);
		return coord.state;
	}

	public boolean getHilite(int index) {
		Model.DS10CoordAccess(MODE_GET_HILITE,index,coord);
		return coord.hilite;
	}

	@Override
	public Object getItem(int index) {
		return getCoord(index);
	}
	public Coord getCoord(int index) {
		Model.DS10CoordAccess(MODE_GET_ALL,index,coord);
		return coord;
	}

	public void modifyItem(int index, Coord info) {
		Model.DS10CoordAccess(MODE_SET,index,info);
		MainWindow.setModified(true);
	}
	public void deleteItem(int index) {
		Model.DS10CoordAccess(MODE_DELETE,index,coord);
		MainWindow.setModified(true);
	}
	public void addItem(Coord coord) {
		Model.DS10CoordAccess(MODE_NEW,0,coord);
		MainWindow.setModified(true);
	}
	public void dupItem(int index) {
		Model.DS10CoordAccess(MODE_DEEP_COPY,index,coord);
		MainWindow.setModified(true);
	}

	// Annotation

	@Override
	public String getAnnotation(int index) {
		// The access call leaves the annotation in the Model control string, which is read right
		// after.
		Model.DS10CoordAccess(MODE_GET_ANNOTATION,index,coord);
		return Model.getControlString();
	}

	// CoordData

	public void getCoordData(int index, CoordData info) {
		// Coordinate data uses a separate call that reads into or writes from the caller's
		// CoordData rather than the shared Coord.
		Model.DS10CoordDataAccess(DATA_GET,index,info);
	}
	public void setCoordData(int index, CoordData info) {
		Model.DS10CoordDataAccess(DATA_SET,index,info);
		MainWindow.setModified(true);
	}
}
