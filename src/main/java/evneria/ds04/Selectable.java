package evneria.ds04;

/**
 * Something the Edit menu's selection commands act on.
 */
public interface Selectable {
	/**
	 * Both act on the whole of the selectable's contents.
	 */
	public void selectAll();

	public void clearSelection();
}
