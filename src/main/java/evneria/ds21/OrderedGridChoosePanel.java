package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evneria.ds04.FontGlobals;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

/**
 * An ordered list of grids, typed by ID or picked, holding at most maxGrids. Changes made by the
 * user call owner.selectionMaybeChanged(); clear, setText and appendList from code do not. A
 * double click in the list, or Enter on an empty field, calls owner.selectionDone().
 */
public class OrderedGridChoosePanel extends IDEntryPanel implements ActionListener {
	private final SelectorOwner owner;
	private final int maxGrids;
	/**
	 * Grid user IDs as shown; indices holds the matching grid indices in the same order.
	 */
	private final DefaultListModel listModel = new DefaultListModel();
	/**
	 * Starts with room for 8 and doubles when full. Only the first listModel.size() entries are in
	 * use.
	 */
	private int[] indices = new int[8];
	private final JButton removeButton;
	private final JButton clearButton;

	public OrderedGridChoosePanel(SelectorOwner owner) {
		this(owner, Integer.MAX_VALUE);
	}

	public OrderedGridChoosePanel(SelectorOwner owner, int maxGrids) {
		super("Grid IDs:");
		this.owner = owner;
		this.maxGrids = maxGrids;

		JList list = new JList(listModel);
		list.setFont(FontGlobals.dialog11);
		// At most six rows show, and a smaller cap shows that many rows, e.g. maxGrids 2 shows
		// two.
		list.setVisibleRowCount(maxGrids < 6 ? maxGrids : 6);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					OrderedGridChoosePanel.this.owner.selectionDone();
			}
		});
		JPanel buttons = new JPanel(new GridLayout(1, 0, 3, 0));
		removeButton = button("Remove Last", this);
		buttons.add(removeButton);
		clearButton = button("Clear", this);
		buttons.add(clearButton);
		northPanel.add(buttons);

		// The list goes under the field rows so the CENTER slot stays free for the callers.
		JPanel top = new JPanel(new BorderLayout());
		top.add(northPanel, BorderLayout.NORTH);
		top.add(new JScrollPane(list), BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
	}

	public void willShow() {
		Canvas.setPickMode(3, null); // Model.ENTITY_GRID
	}

	public void clear() {
		// indices keeps its old entries, but appends go by the list size, so they are overwritten.
		listModel.clear();
	}

	public void setText(String text) {
		idField.setText(text);
	}

	public int getListSize() {
		return listModel.size();
	}

	/**
	 * Returns the grid index of the i-th grid in the list.
	 */
	public int getListAt(int i) {
		// i must be below getListSize(). Past that, the value is stale or 0.
		return indices[i];
	}

	/**
	 * Appends a grid by user ID and grid index; a full list ignores it.
	 */
	public void appendList(int userID, int index) {
		int n = listModel.size();
		// The cap is checked before any growth, so a full list neither grows nor changes.
		if (n >= maxGrids)
			return;
		if (n == indices.length) {
			// The length starts at 8 and only doubles (8, 16, 32 …), so it never stays put at 0.
			int[] grown = new int[2 * n];
			System.arraycopy(indices, 0, grown, 0, n);
			indices = grown;
		}
		indices[n] = index;
		listModel.addElement(Integer.valueOf(userID));
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == clearButton)
			listModel.clear();
		else if (listModel.size() > 0)
			listModel.remove(listModel.size() - 1);
		owner.selectionMaybeChanged();
	}

	boolean idEntered(int userID) {
		int index = Model.getGridAccessor().findUserID(userID);
		// A full list refuses the ID here so that enterIDs beeps. appendList alone would drop it
		// silently.
		if (index < 0 || listModel.size() >= maxGrids)
			return false;
		appendList(userID, index);
		return true;
	}

	void entryDone() {
		owner.selectionMaybeChanged();
	}

	void enterEmpty() {
		owner.selectionDone();
	}
}
