package evneria.ds21;

import evneria.ds04.ChooseOwner;
import evneria.ds04.ItemIterator;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

/**
 * Chooses grids one at a time, typed by ID or picked, handing each to owner.itemChosen. Enter on
 * an empty field calls owner.chooseDone().
 */
public class GridChoosePanel extends IDEntryPanel implements ItemIterator {
	private final ChooseOwner owner;

	public GridChoosePanel(ChooseOwner owner) {
		super("Grid ID:");
		this.owner = owner;
	}

	public void willShow() {
		Canvas.setPickMode(3, null); // Model.ENTITY_GRID
	}

	public void setText(String text) {
		idField.setText(text);
	}

	boolean idEntered(int userID) {
		int index = Model.getGridAccessor().findUserID(userID);
		// An unknown ID is not passed to the owner; false reports it as not found.
		if (index < 0)
			return false;
		owner.itemChosen(index, this);
		return true;
	}

	/**
	 * Each grid was handed over as it was read, so nothing is left to do.
	 */
	void entryDone() {
	}

	void enterEmpty() {
		owner.chooseDone();
	}
}
