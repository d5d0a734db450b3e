package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evneria.ds04.FontGlobals;
import evneria.ds04.IDListDocument;
import evneria.ds04.IDListIterator;

/**
 * Base of the grid and element select and choose panels: a field for an ID list above the free
 * CENTER slot. Enter hands each listed ID to idEntered; Enter on an empty field means the user is
 * done.
 */
abstract class IDEntryPanel extends JPanel {
	protected final JTextField idField;
	/**
	 * Rows above the CENTER slot, which is left to the callers; the field is the first row.
	 */
	protected final JPanel northPanel = new JPanel(new GridLayout(0, 1, 0, 2));

	IDEntryPanel(String label) {
		super(new BorderLayout());
		JPanel fieldPanel = new JPanel(new BorderLayout(4, 0));
		JLabel jl = new JLabel(label);
		jl.setFont(FontGlobals.dialog11);
		fieldPanel.add(jl, BorderLayout.WEST);
		idField = new JTextField(new IDListDocument(), "", 12);
		idField.setFont(FontGlobals.dialog11);
		idField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A field holding only spaces counts as empty, so Enter finishes instead of
				// entering no IDs.
				if (idField.getText().trim().length() == 0)
					enterEmpty();
				else
					enterIDs();
			}
		});
		fieldPanel.add(idField, BorderLayout.CENTER);
		northPanel.add(fieldPanel);
		add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * Hands every ID in the field to idEntered, beeping once if any was refused, then clears the
	 * field and calls entryDone.
	 */
	protected void enterIDs() {
		boolean refused = false;
		IDListIterator it = IDListIterator.getShared();
		it.init(idField.getText());
		int id;
		// The loop stops at the first value below 0, so an ID of 0 is still handed on.
		while ((id = it.next()) > -1) {
			if (!idEntered(id))
				refused = true;
		}
		// There is one beep for the whole entry, however many IDs were refused. IDs that were
		// accepted stay applied.
		if (refused)
			Toolkit.getDefaultToolkit().beep();
		// The field is cleared and entryDone runs even when some IDs were refused.
		idField.setText("");
		entryDone();
	}

	/**
	 * A button in dialog11 that sends its presses to the listener.
	 */
	protected static JButton button(String text, ActionListener l) {
		JButton b = new JButton(text);
		b.setFont(FontGlobals.dialog11);
		b.addActionListener(l);
		return b;
	}

	/**
	 * Returns false when the ID is refused (unknown, or no room left).
	 */
	abstract boolean idEntered(int userID);

	abstract void entryDone();

	abstract void enterEmpty();
}
