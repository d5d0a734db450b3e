package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import evneria.ds04.FontGlobals;
import evneria.ds10.EslAccessor;
import evneria.ds10.Model;

/**
 * The ESL Readers tab of GenesisOptions: one row per ESLDISP, ESLCONF or ESLOAD entry with its ID,
 * file and arguments. As in GenesisOptions, loadData fills the table from the model and apply
 * writes it back, so edits left without Apply never reach the model.
 */
public class EslReaderOptions {
	/** Entry names by Esl.eclass - 1 (ECLASS_ESLDISP, ECLASS_ESLCONF, ECLASS_ESLOAD). */
	private static final String[] TYPES = { "ESLDISP", "ESLCONF", "ESLOAD" };

	private final EslAccessor eslAccessor;
	private final DefaultTableModel rows;
	private final JTable table;

	public EslReaderOptions(JPanel contentPane) {
		eslAccessor = Model.getEslAccessor();

		rows = new DefaultTableModel(new Object[] { "Type", "ID", "File", "Arguments" }, 0) {
			public boolean isCellEditable(int row, int column) {
				// The Type column cannot be edited, so a row's type is fixed when it is added.
				return column > 0;
			}
			public Class getColumnClass(int column) {
				// The ID column is Integer, so its editor stores Integers; the casts in addRow and
				// apply rely on this.
				return (column == 1) ? Integer.class : String.class;
			}
		};
		table = new JTable(rows);
		table.setFont(FontGlobals.dialog11);
		table.getTableHeader().setFont(FontGlobals.dialog11);
		// Single selection, so Delete removes exactly one row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(2).setPreferredWidth(200);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(400, 150));
		contentPane.add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JComboBox type = new JComboBox(TYPES);
		type.setFont(FontGlobals.dialog11);
		buttons.add(type);
		JButton add = new JButton("Add");
		add.setFont(FontGlobals.dialog11);
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRow(type.getSelectedIndex());
			}
		});
		buttons.add(add);
		JButton delete = new JButton("Delete");
		delete.setFont(FontGlobals.dialog11);
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A pending edit is committed before the row goes, so it cannot land on another
				// row.
				stopEditing();
				int row = table.getSelectedRow();
				if (row > -1) rows.removeRow(row);
			}
		});
		buttons.add(delete);
		contentPane.add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * A new row gets the next ID after the highest one listed.
	 */
	private void addRow(int type) {
		stopEditing();
		// Starting at 0 gives the first row ID 1; with IDs 3 and 7 listed, the new row gets 8.
		int id = 0;
		for (int i = 0; i < rows.getRowCount(); i++)
			id = Math.max(id, ((Integer) rows.getValueAt(i, 1)).intValue());
		rows.addRow(new Object[] { TYPES[type], Integer.valueOf(id + 1), "", "" });
	}

	private void stopEditing() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	public void loadData() {
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
		rows.setRowCount(0);
		int count = eslAccessor.getCount();
		for (int i = 0; i < count; i++) {
			int eclass = eslAccessor.getEClass(i);
			int id = eslAccessor.getEsl(i).userID;
			String[] data = eslAccessor.getEslData(i);
			// Classes 1 to 3 map to TYPES[0..2].
			rows.addRow(new Object[] { TYPES[eclass - 1], Integer.valueOf(id), data[0], data[1] });
		}
	}

	/**
	 * The model's entries are replaced by the rows: all are deleted, from the last, and each row is
	 * added at the end, then given its class, ID, file and arguments.
	 */
	public void apply() {
		stopEditing();
		// Deleting from the last entry keeps the indexes of the remaining entries unchanged.
		for (int i = eslAccessor.getCount() - 1; i >= 0; i--)
			eslAccessor.deleteItem(i);
		for (int i = 0; i < rows.getRowCount(); i++) {
			// Maps the Type text back to its class, 1 to 3.
			int eclass = Arrays.asList(TYPES).indexOf(rows.getValueAt(i, 0)) + 1;
			eslAccessor.addItem(eclass);
			// The model was emptied first, so the item just added at the end has index i, the same
			// as its row.
			eslAccessor.modifyItem(i, Model.STATE_ACTIVE, eclass,
					((Integer) rows.getValueAt(i, 1)).intValue());
			eslAccessor.setEslData(i, (String) rows.getValueAt(i, 2), (String) rows.getValueAt(i, 3));
		}
	}
}
