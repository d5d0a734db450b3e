package evneria.ds04;

/**
 * Gives the descriptive text shown in list cells beside the name.
 */
public interface Describer {
	/**
	 * The text shown beside the item's name in a list cell.
	 */
	public String getDescription();
}
