package evneria.ds21;

import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;

/**
 * Element picker whose selection is the model's element selection.
 */
public class ElementSelectPanel extends IDSelectPanel {
	public ElementSelectPanel(SelectorOwner owner) {
		super(owner, "Element IDs:", 2, "elements"); // Model.ENTITY_ELEM
	}

	int find(int userID) {
		return Model.getElementAccessor().findUserID(userID);
	}

	void modify(int op, int index) {
		// op is one of Model's SELECT_ codes, e.g. SELECT_ADDONE.
		Model.modifyElemSelection(op, index);
	}

	int count() {
		return Model.getElemSelectCount();
	}
}
