package evneria.ds04;

/**
 * Told when a text field changes between empty and not empty.
 */
public interface FieldListener {
	/**
	 * isEmpty is true when the text has just become empty.
	 */
	public void fieldEmpty(boolean isEmpty);
}
