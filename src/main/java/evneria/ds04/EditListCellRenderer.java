package evneria.ds04;

import java.awt.Component;

/**
 * Draws the rows of an EditList that are not being edited.
 */
public interface EditListCellRenderer {
	/**
	 * Returns the component, set up for the row's value, that the list paints as that row.
	 */
	public Component getRendererComponent(EditList list, Object value, int row, boolean isSelected);

	/**
	 * The data the cells show from (materials, tables...) changed.
	 */
	public void listUpdated();
}
