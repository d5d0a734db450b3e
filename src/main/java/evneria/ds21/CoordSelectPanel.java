package evneria.ds21;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import evneria.ds04.AbstractListModel;
import evneria.ds04.GenericDatum;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ListSelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

/**
 * Single-selection list of coordinate systems, headed by Basic (mapped index -1). Flavor 4 adds
 * "3 Grid Custom View" as -2. No selection reads as -2, or as -3 when -2 is the custom view. The
 * chosen system is mirrored to the model's coordinate selection.
 */
public class CoordSelectPanel extends JPanel implements ListPickListener {
	private final ListSelectorOwner owner;
	/**
	 * Rows ahead of the coordinate systems: Basic, then the custom view for flavor 4.
	 */
	private final int extra;
	private final CoordListModel listModel;
	private final GenericListPanel listPanel;

	public CoordSelectPanel(ListSelectorOwner owner) {
		this(owner, 0);
	}

	public CoordSelectPanel(ListSelectorOwner owner, int flavor) {
		super(new BorderLayout());
		this.owner = owner;
		extra = (flavor == 4) ? 2 : 1;
		listModel = new CoordListModel();
		listPanel = new GenericListPanel(this, listModel);
		add(listPanel, BorderLayout.CENTER);
	}

	/**
	 * The list is rebuilt and the selection put back by mapped index, since rows may have moved.
	 */
	public void willShow() {
		Canvas.setPickMode(1, null); // Model.ENTITY_COORD
		int selected = getSelectedMappedIndex();
		listPanel.listUpdated();
		setSelectedMappedIndex(selected);
	}

	public int getSelectedMappedIndex() {
		if (listPanel.isSelectionEmpty())
			return -1 - extra;
		return listPanel.getSelectedMappedIndex();
	}

	/**
	 * An index with no row, such as the none value, clears the selection.
	 */
	public void setSelectedMappedIndex(int index) {
		if (listModel.unmapIndex(index) < 0) {
			listPanel.clearSelection();
		} else {
			listPanel.setSelectedMappedIndex(index);
			listPanel.ensureMappedIndexIsVisible(index);
		}
	}

	public void pickItem(int index) {
	}

	public void unpickItem(int index) {
	}

	public void pickSequenceDone() {
		int selected = getSelectedMappedIndex();
		Model.modifyCoordSelection(Model.SELECT_NONE, 0);
		if (selected > -1)
			Model.modifyCoordSelection(Model.SELECT_ADDONE, selected);
		owner.selectionMaybeChanged();
	}

	public void doubleClickItem(int index) {
		owner.selectionDoubleClicked();
	}

	/**
	 * The extra rows map to -1 and -2; the rest are the coordinate systems in use that neither
	 * filter hides.
	 */
	private class CoordListModel extends AbstractListModel {
		private final GenericDatum basic = new GenericDatum(0, "Basic");
		private final GenericDatum custom = new GenericDatum(0, "3 Grid Custom View");
		private int[] map = new int[0];
		private int[] imap = new int[0];

		CoordListModel() {
			super(Model.getCoordAccessor());
			listUpdated();
		}

		public int getSize() {
			return extra + map.length;
		}

		public Object getElementAt(int row) {
			if (row < extra)
				return (row == 0) ? basic : custom;
			return dba.getItem(map[row - extra]);
		}

		public int mapIndex(int row) {
			return (row < extra) ? -1 - row : map[row - extra];
		}

		public int unmapIndex(int index) {
			if (index < 0)
				return (-1 - index < extra) ? -1 - index : -1;
			return (index < imap.length) ? imap[index] : -1;
		}

		public void listUpdated() {
			int oldSize = getSize();
			int count = dba.getCount();
			int[] rows = new int[count];
			imap = new int[count];
			int n = 0;
			for (int i = 0; i < count; i++) {
				imap[i] = -1;
				if (dba.getState(i) != 0 && (filter == null || !filter.isFiltered(i))
					&& (userFilter == null || !userFilter.isFiltered(i))) {
					imap[i] = extra + n;
					rows[n++] = i;
				}
			}
			map = new int[n];
			System.arraycopy(rows, 0, map, 0, n);
			int size = getSize();
			if (size < oldSize)
				fireIntervalRemoved(this, size, oldSize - 1);
			else if (size > oldSize)
				fireIntervalAdded(this, oldSize, size - 1);
			fireContentsChanged(this, 0, size - 1);
		}
	}
}
