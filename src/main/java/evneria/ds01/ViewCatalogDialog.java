package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.ViewCatalogAccessor;
import evneria.ds20.ViewCatalog;

/**
 * The catalog of named views saved with the model: the canvas's current view can be saved under a
 * name, and a saved view restored, renamed or deleted. A double click restores.
 */
public class ViewCatalogDialog extends JDialog implements ActionListener, ListSelectionListener {
	private final ViewCatalogAccessor accessor;
	/**
	 * Holds only the names. List position i is the accessor's index i.
	 */
	private final DefaultListModel names = new DefaultListModel();
	private final JList list = new JList(names);
	private final JButton saveButton = new JButton("Save...");
	private final JButton restoreButton = new JButton("Restore");
	private final JButton renameButton = new JButton("Rename...");
	private final JButton deleteButton = new JButton("Delete");
	private final JButton closeButton = new JButton("Close");
	/**
	 * Set by showDialog; null until the first show.
	 */
	private Canvas canvas;

	public ViewCatalogDialog(Frame parent) {
		super(parent, true);
		setTitle("View Catalog");
		accessor = Model.getViewCatalogAccessor();

		list.setFont(FontGlobals.dialog11);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The list allows a single selection, so the selected index is the clicked view.
				if (e.getClickCount() == 2 && !list.isSelectionEmpty())
					accessor.activateItem(canvas, list.getSelectedIndex());
			}
		});
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(250, 250));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
		buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		JButton[] all = { saveButton, restoreButton, renameButton, deleteButton, closeButton };
		for (JButton b : all) {
			b.setFont(FontGlobals.dialog11);
			b.addActionListener(this);
			buttons.add(b);
		}
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		getContentPane().add(east, BorderLayout.EAST);

		pack();
		setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
				(MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
	}

	/**
	 * Shows the catalog for the given canvas: saving reads its view, restoring sets it.
	 */
	public void showDialog(Canvas canvas) {
		this.canvas = canvas;
		reload();
		setVisible(true);
	}

	/** The accessor hands out one shared record, so each name is copied out as it is read. */
	private void reload() {
		names.clear();
		int n = accessor.getCount();
		for (int i = 0; i < n; i++)
			names.addElement(accessor.getViewCatalog(i).getDescription());
		// Clearing the list drops the selection, so this disables the buttons that need one.
		valueChanged(null);
	}

	public void valueChanged(ListSelectionEvent e) {
		boolean one = !list.isSelectionEmpty();
		restoreButton.setEnabled(one);
		renameButton.setEnabled(one);
		deleteButton.setEnabled(one);
	}

	public void actionPerformed(ActionEvent e) {
		// This is -1 with no selection. Restore, Rename and Delete are disabled then, so they only
		// act on a selected view.
		int i = list.getSelectedIndex();
		if (e.getSource() == saveButton) {
			// The default name numbers the next view: with 3 saved views it is "View 4".
			String name = askName("Name of the saved view:", "View " + (names.size() + 1));
			if (name != null) {
				ViewCatalog vc = new ViewCatalog();
				vc.name = name;
				accessor.addItem(canvas, vc);
				reload();
				// The reload cleared the selection, so the last row is selected again.
				list.setSelectedIndex(names.size() - 1);
			}
		} else if (e.getSource() == restoreButton) {
			accessor.activateItem(canvas, i);
		} else if (e.getSource() == renameButton) {
			String name = askName("New name of the view:", (String) names.get(i));
			if (name != null) {
				// The record read back keeps its view data. Only the name changes before it is
				// written back at the same index.
				ViewCatalog vc = accessor.getViewCatalog(i);
				vc.name = name;
				accessor.modifyItem(i, vc);
				reload();
				// The renamed view is reselected, since the reload cleared the selection.
				list.setSelectedIndex(i);
			}
		} else if (e.getSource() == deleteButton) {
			accessor.deleteItem(i);
			// Nothing is selected afterwards, so the buttons that need a selection are disabled.
			reload();
		} else if (e.getSource() == closeButton) {
			setVisible(false);
		}
	}

	/** Answers the trimmed name, or null when cancelled or left empty. */
	private String askName(String prompt, String initial) {
		Object answer = JOptionPane.showInputDialog(this, prompt, getTitle(),
				JOptionPane.PLAIN_MESSAGE, null, null, initial);
		// A blank or whitespace-only answer is treated as a cancel.
		if (answer == null || answer.toString().trim().length() == 0)
			return null;
		return answer.toString().trim();
	}
}
