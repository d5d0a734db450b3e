package evneria.ds21;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import evneria.ds04.FilteredStateListModel;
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
		// The custom view row takes -2, so the none value moves to -3 to stay clear of it.
		extra = (flavor == 4) ? 2 : 1;
		listModel = new CoordListModel();
		listPanel = new GenericListPanel(this, listModel);
		add(listPanel, BorderLayout.CENTER);
	}

	/**
	 * The selection is put back by mapped index, since rows may have moved.
	 */
	public void willShow() {
		Canvas.setPickMode(1, null); // Model.ENTITY_COORD
		setSelectedMappedIndex(getSelectedMappedIndex());
	}

	public int getSelectedMappedIndex() {
		if (listPanel.isSelectionEmpty())
			return -1 - extra;
		return listPanel.getSelectedMappedIndex();
	}

	/**
	 * The list is rebuilt first, as callers set the selection before willShow. An index with no
	 * row, such as the none value, clears the selection.
	 */
	public void setSelectedMappedIndex(int index) {
		listPanel.listUpdated();
		if (listModel.unmapIndex(index) < 0) {
			listPanel.clearSelection();
		} else {
			listPanel.setSelectedMappedIndex(index);
			listPanel.ensureMappedIndexIsVisible(index);
		}
	}

	/**
	 * Single selection: the model is updated once in pickSequenceDone, not per row.
	 */
	public void pickItem(int index) {
	}

	public void unpickItem(int index) {
	}

	public void pickSequenceDone() {
		int selected = getSelectedMappedIndex();
		// The model selection is cleared and then set to the chosen system; Basic, the custom view
		// and none leave it empty.
		Model.modifyCoordSelection(Model.SELECT_NONE, 0);
		if (selected > -1)
			Model.modifyCoordSelection(Model.SELECT_ADDONE, selected);
		owner.selectionMaybeChanged();
	}

	public void doubleClickItem(int index) {
		owner.selectionDoubleClicked();
	}

	/**
	 * The extra rows, mapped to -1 and -2, ahead of the coordinate systems FilteredStateListModel
	 * lists; the rows it reports changed are shifted past them.
	 */
	private class CoordListModel extends FilteredStateListModel {
		private final GenericDatum basic = new GenericDatum(0, "Basic");
		private final GenericDatum custom = new GenericDatum(0, "3 Grid Custom View");

		CoordListModel() {
			super(Model.getCoordAccessor());
		}

		public int getSize() {
			return extra + super.getSize();
		}

		public Object getElementAt(int row) {
			if (row < extra)
				return (row == 0) ? basic : custom;
			return super.getElementAt(row - extra);
		}

		public int mapIndex(int row) {
			// e.g. with extra 2, rows 0 and 1 map to -1 and -2, and row 3 maps as the superclass's
			// row 1.
			return (row < extra) ? -1 - row : super.mapIndex(row - extra);
		}

		public int unmapIndex(int index) {
			if (index < 0)
				return (-1 - index < extra) ? -1 - index : -1;
			int row = super.unmapIndex(index);
			return (row < 0) ? -1 : extra + row;
		}

		protected void fireIntervalAdded(Object source, int first, int last) {
			// The superclass counts rows from its first system, so its events are shifted by extra
			// to this list's rows.
			super.fireIntervalAdded(source, extra + first, extra + last);
		}

		protected void fireIntervalRemoved(Object source, int first, int last) {
			super.fireIntervalRemoved(source, extra + first, extra + last);
		}

		protected void fireContentsChanged(Object source, int first, int last) {
			super.fireContentsChanged(source, extra + first, extra + last);
		}
	}
}
