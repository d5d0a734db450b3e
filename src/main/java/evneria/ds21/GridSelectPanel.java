package evneria.ds21;

import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;

/**
 * Grid picker whose selection is the model's grid selection.
 */
public class GridSelectPanel extends IDSelectPanel {
	public GridSelectPanel(SelectorOwner owner) {
		super(owner, "Grid IDs:", 3, "grids"); // Model.ENTITY_GRID
	}

	int find(int userID) {
		return Model.getGridAccessor().findUserID(userID);
	}

	void modify(int op, int index) {
		// op is one of Model's SELECT_ codes; the change goes straight to the model's grid
		// selection.
		Model.modifyGridSelection(op, index);
	}

	int count() {
		return Model.getGridSelectCount();
	}
}
