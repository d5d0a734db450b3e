package evneria.ds21;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds04.FontGlobals;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

/**
 * Selects grids or elements into the model's selection, by the IDs typed into the field or by
 * picking on the canvas. Add and Remove apply the typed IDs; Clear empties the selection.
 */
abstract class IDSelectPanel extends IDEntryPanel implements ActionListener {
	private final SelectorOwner owner;
	private final int entity;
	private final String noun;
	private final JButton removeButton;
	private final JButton clearButton;
	private final JLabel countLabel = new JLabel();
	/**
	 * This is the operation for the IDs being entered. It rests at Add, so Enter in the field
	 * always adds.
	 */
	private int op = Model.SELECT_ADDONE;

	/**
	 * entity is the canvas pick mode (Model's ENTITY_ code); noun names the items in the count.
	 */
	IDSelectPanel(SelectorOwner owner, String label, int entity, String noun) {
		super(label);
		this.owner = owner;
		this.entity = entity;
		this.noun = noun;
		JPanel buttons = new JPanel(new GridLayout(1, 0, 3, 0));
		buttons.add(button("Add", this));
		removeButton = button("Remove", this);
		buttons.add(removeButton);
		clearButton = button("Clear All", this);
		buttons.add(clearButton);
		northPanel.add(buttons);
		countLabel.setFont(FontGlobals.dialog11);
		northPanel.add(countLabel);
	}

	public void willShow() {
		Canvas.setPickMode(entity, null);
		setCountText();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == clearButton) {
			// Clear ignores the field text but still updates the count and tells the owner.
			modify(Model.SELECT_NONE, 0);
			entryDone();
		} else {
			// op changes only for this one batch and is reset at once, so a later Enter in the
			// field adds, even after Remove.
			op = (e.getSource() == removeButton) ? Model.SELECT_SUBONE : Model.SELECT_ADDONE;
			enterIDs();
			op = Model.SELECT_ADDONE;
		}
	}

	boolean idEntered(int userID) {
		int index = find(userID);
		// An ID that is not found is refused, which makes enterIDs beep.
		if (index < 0)
			return false;
		modify(op, index);
		return true;
	}

	void entryDone() {
		setCountText();
		owner.selectionMaybeChanged();
	}

	void enterEmpty() {
		owner.selectionDone();
	}

	private void setCountText() {
		countLabel.setText(count() + " " + noun + " selected");
	}

	/**
	 * Returns the index of the item with this user ID, or -1.
	 */
	abstract int find(int userID);

	abstract void modify(int op, int index);

	abstract int count();
}
