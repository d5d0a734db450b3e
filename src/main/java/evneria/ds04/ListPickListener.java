package evneria.ds04;

/**
 * Receives pick, unpick and double-click events of a list panel; indices are model indices.
 */
public interface ListPickListener {
	public void pickItem(int index);

	public void unpickItem(int index);

	/**
	 * Comes after a series of pickItem and unpickItem calls.
	 */
	public void pickSequenceDone();

	public void doubleClickItem(int index);
}
