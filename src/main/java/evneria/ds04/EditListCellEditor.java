package evneria.ds04;

/**
 * The in-place editor of an EditList: the row being edited and the edit buffer the editing cell
 * fills.
 */
public class EditListCellEditor {
	private final EditListCell cell;
	private final Object value;
	/**
	 * Package-private so that EditList sets it directly; -1 means no row is being edited.
	 */
	int index = -1;

	EditListCellEditor(EditListCell cell, Object value) {
		this.cell = cell;
		this.value = value;
	}

	/**
	 * The edit buffer, filled from the cell's widgets as they are now.
	 */
	public Object getCellEditorValue() {
		// Refilled from the widgets on every call; the same buffer object is always returned.
		cell.getCell(value);
		return value;
	}

	/**
	 * The model index of the row being edited, -1 when none is.
	 */
	public int getCellEditorIndex() {
		return index;
	}

	public void listUpdated() {
		cell.listUpdated();
	}
}
