package evneria.ds04;

/**
 * Owner of a choose panel, which hands it each item chosen.
 */
public interface ChooseOwner {
	public boolean itemChosen(int index, ItemIterator iter);

	public void chooseDone();
}
