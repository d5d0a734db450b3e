package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.Statistics;
import evneria.ds10.Model;

/**
 * Shows the model counts and bounding box from Model.getStatistics, read afresh each time.
 */
public class StatsDialog extends JDialog {
	/** Labels of the named counts, in Statistics index order (NUM_GRIDS .. NUM_TSYNTHRESP). */
	private static final String[] COUNTS = {
		"Grids", "Free Grids", "Coordinate Systems", "Groups", "Group Sets", "Grid/Element Sets",
		"Materials", "Loadcases", "GC Sets", "Load Sets", "Topology Regions", "Topology Elements",
		"Topology Objectives", "Topology Constraints", "DTGRID Regions", "DTGRID Elements",
		"Independent Design Variables", "Linked Design Variables", "Design Objectives",
		"Design Constraints", "Sizing Groups", "DSPLIT Regions", "DSPLIT Elements",
		"Shape Domains", "Shape Sets", "Unreferenced Design Variables", "Synthetic Responses",
		"Topology Variables", "Unreferenced Topology Variables", "Topology Synthetic Responses"
	};

	/**
	 * The table is read-only. Every cell refuses editing.
	 */
	private final DefaultTableModel rows = new DefaultTableModel(new Object[] { "Item", "Value" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public StatsDialog(Frame parent) {
		super(parent, true);
		setTitle("Model Statistics");

		JTable table = new JTable(rows);
		table.setFont(FontGlobals.dialog11);
		table.getTableHeader().setFont(FontGlobals.dialog11);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(380, 500));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.setFont(FontGlobals.dialog11);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
				(MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
	}

	public void showDialog() {
		Statistics stats = Model.getStatistics();
		// The rows are cleared first, so reopening does not append a second copy.
		rows.setRowCount(0);
		// COUNTS decides how many leading ival slots are listed. A new named count needs its label
		// added here at the same index.
		for (int i = 0; i < COUNTS.length; i++)
			rows.addRow(new Object[] { COUNTS[i], String.valueOf(stats.ival[i]) });
		// The slots after the named counts hold element counts by kind; their sum is the total.
		int elements = 0;
		// The slot at ELEM_OFFSET itself is not summed. The sum runs from the next slot to the end
		// of ival.
		for (int i = Statistics.ELEM_OFFSET + 1; i < stats.ival.length; i++)
			elements += stats.ival[i];
		rows.addRow(new Object[] { "Elements", String.valueOf(elements) });
		String[] axes = { "X", "Y", "Z" };
		for (int i = 0; i < 3; i++) {
			rows.addRow(new Object[] { "Bounding Box " + axes[i],
					stats.rval[Statistics.BBOX_MIN_X + i] + " to " + stats.rval[Statistics.BBOX_MAX_X + i] });
		}
		// The rows are filled before showing, because the modal dialog blocks here until it
		// closes.
		setVisible(true);
	}
}
