package evneria.ds40;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import evneria.ds04.FontGlobals;
import evneria.ds10.Model;
import evneria.ds10.TvarDtableAccessor;

/**
 * A combo box over the topology variables and table constants together. Its value is the pair
 * {type, index}: type 1 is a topology variable, 2 a table entry, and index the item's index in its
 * own table.
 */
public class TvarDtableValue {
	private final JComboBox value;
	private final TvarDtableAccessor accessor;
	/**
	 * Type and index of each entry, as read when the entries were built.
	 */
	private int[] types = new int[0];
	private int[] indices = new int[0];

	/**
	 * The label text is shown as the combo's tooltip; callers place the combo beside their own
	 * radio button.
	 */
	public TvarDtableValue(String label) {
		accessor = Model.getTvarDtableAccessor();
		value = new JComboBox();
		value.setFont(FontGlobals.dialog11);
		value.setToolTipText(label);
		// The first call finds no selection, so the value starts as {1, -1} and nothing is
		// selected.
		listUpdated();
	}

	public JComponent getValueComponent() {
		return value;
	}

	public void setEnabled(boolean b) {
		value.setEnabled(b);
	}

	/**
	 * An entry not in the list clears the selection.
	 */
	public void setValue(int type, int index) {
		int i = accessor.find(type, index);
		// Entries the accessor gained since the last rebuild are not in the combo, so a position
		// past the item count becomes no selection.
		if (i >= value.getItemCount())
			i = -1;
		value.setSelectedIndex(i);
	}

	/**
	 * With nothing selected the index is -1 and the type stays 1.
	 */
	public int[] getValue() {
		int i = value.getSelectedIndex();
		if (i < 0)
			return new int[] { 1, -1 };
		// Taken from the cached arrays, so the pair matches the entry shown even if the accessor
		// has changed since.
		return new int[] { types[i], indices[i] };
	}

	/**
	 * Rebuilds the entries from the accessor, keeping the selected entry when it still exists.
	 */
	public void listUpdated() {
		// The old value has to be read first, because removeAllItems() clears the selection.
		int[] old = getValue();
		value.removeAllItems();
		int n = accessor.getCount();
		types = new int[n];
		indices = new int[n];
		for (int i = 0; i < n; i++) {
			types[i] = accessor.getType(i);
			indices[i] = accessor.getIndex(i);
			value.addItem(String.valueOf(accessor.getItem(i)));
		}
		setValue(old[0], old[1]);
	}
}
