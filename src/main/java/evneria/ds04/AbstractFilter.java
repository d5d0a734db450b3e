package evneria.ds04;

/**
 * Decides, for each model index, whether a list item is hidden.
 */
public abstract class AbstractFilter {
	public AbstractFilter() {
	}

	/**
	 * True hides the item at the model index.
	 */
	public abstract boolean isFiltered(int index);
}
