/*
 * Gives indexed access to saved view catalog entries: reads, edits and deletes go through
 * Model.DS10ViewCatalogAccess with one reused ViewCatalog, while adding and activating work
 * through a Canvas that saves or restores a view.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds20.ViewCatalog;

public class ViewCatalogAccessor implements DBAccessor {

	private final ViewCatalog viewCat = new ViewCatalog();
	
	public int getCount() {
		return Model.DS10ViewCatalogAccess(MODE_GET_COUNT, 0, viewCat);
	}

	public int getState(int index) {
		Model.DS10ViewCatalogAccess(MODE_GET_STATE, index, viewCat);
		return viewCat.state;
	}

	public Object getItem(int index) {
		return getViewCatalog(index);
	}

	public ViewCatalog getViewCatalog(int index) {
		Model.DS10ViewCatalogAccess(MODE_GET_ALL, index, viewCat);
		return viewCat;
	}

	public void modifyItem(int index, ViewCatalog viewCatalog) {
		Model.DS10ViewCatalogAccess(MODE_SET, index, viewCatalog);
		MainWindow.setModified(true);
	}

	public void deleteItem(int index) {
		Model.DS10ViewCatalogAccess(MODE_DELETE, index, viewCat);
		MainWindow.setModified(true);
	}

	public void addItem(Canvas canvas, ViewCatalog viewCatalog) {
		// Only the entry's name is used; the canvas saves its current view under that name.
		canvas.saveView(viewCatalog.name);
		MainWindow.setModified(true);
	}

	public void activateItem(Canvas canvas, int index) {
		// Restoring a view does not mark the document modified.
		canvas.restoreView(index);
	}

}
