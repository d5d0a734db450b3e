package evneria.ds04;

/**
 * Owner of a choose panel, which hands it each item chosen or unchosen.
 */
public interface ChooseOwner {
	public boolean itemChosen(int index, ItemIterator iter);

	public boolean itemUnchosen(int index, ItemIterator iter);

	public int canUndo();

	public void undo();

	public void chooseDone();

	public void chooseNone();
}
