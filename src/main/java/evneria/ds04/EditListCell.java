package evneria.ds04;

import java.awt.Component;

/**
 * The live cell that edits one row of an EditList in place.
 */
public interface EditListCell {
	/**
	 * Shows the row's value in the cell's widgets.
	 */
	public void prepareCell(EditList list, Object value, int row, boolean isSelected);

	/**
	 * The same component serves every row. The list adds it once and moves it over the edited row,
	 * so its preferred height sets that row's height.
	 */
	public Component getCellComponent();

	/**
	 * Copies the widgets into value (the list's edit buffer).
	 */
	public void getCell(Object value);

	/**
	 * Commits the edit: the cell takes editor.getCellEditorValue() into the model row
	 * editor.getCellEditorIndex().
	 */
	public void editCell(EditListCellEditor editor);

	/**
	 * The data the cell shows from (materials, tables...) changed.
	 */
	public void listUpdated();
}
