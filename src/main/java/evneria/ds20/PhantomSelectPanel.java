package evneria.ds20;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.FloatField;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.SelectorOwner;
import evneria.ds04.ViewportPhantomListener;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.PhantomAccessor;

/**
 * Draws phantom regions with the viewport's 3-D cursor and lists them. Points picked on the canvas
 * build a new phantom of the current type, which stays provisional until its last point; the list
 * selection is the model's phantom selection. The CENTER slot is left to the caller.
 */
public class PhantomSelectPanel extends JPanel
	implements ViewportPhantomListener, ListPickListener, ActionListener
{
	private final SelectorOwner owner;
	private final PhantomAccessor phantomAccessor;
	private final GenericListPanel listPanel;
	private final JButton undoButton;
	private final JButton deleteButton;
	private final JButton alignXButton;
	private final JButton alignYButton;
	private final JButton alignZButton;
	/**
	 * Draw class of new phantoms, chosen by the caller from the group's property class.
	 */
	private int phantomType = 1;
	/**
	 * Index of the phantom being added, or -1 when none is.
	 */
	private int adding = -1;

	public PhantomSelectPanel(SelectorOwner owner) {
		super(new BorderLayout());
		this.owner = owner;
		phantomAccessor = Model.getPhantomAccessor();
		listPanel = new GenericListPanel(this, phantomAccessor);

		// Three columns: the empty filler panel keeps the three align buttons on their own second
		// row.
		JPanel buttons = new JPanel(new GridLayout(0, 3, 3, 3));
		undoButton = addButton(buttons, "Undo Point");
		deleteButton = addButton(buttons, "Delete");
		buttons.add(new JPanel());
		alignXButton = addButton(buttons, "Align X");
		alignYButton = addButton(buttons, "Align Y");
		alignZButton = addButton(buttons, "Align Z");
		add(buttons, BorderLayout.NORTH);
	}

	private JButton addButton(JPanel panel, String text) {
		JButton b = new JButton(text);
		b.setFont(FontGlobals.dialog11);
		b.addActionListener(this);
		panel.add(b);
		return b;
	}

	public GenericListPanel getPhantomListPanel() {
		return listPanel;
	}

	/**
	 * Read only when a phantom is started, so a phantom being added keeps its type.
	 */
	public void setPhantomType(int type) {
		phantomType = type;
	}

	public void willShow() {
		Canvas.setPickMode(6, this); // Model.ENTITY_PHANTOM
		listPanel.listUpdated();
		setButtonsEnabled();
	}

	/**
	 * Drops a phantom still being added and ends picking.
	 */
	public void cancel() {
		if (adding > -1) {
			phantomAccessor.rejectAdd();
			adding = -1;
		}
		Canvas.setPickMode(0, null);
		MainWindow.clearStatusText();
	}

	private void setButtonsEnabled() {
		boolean selected = !listPanel.isSelectionEmpty();
		// Undo Point applies only to a phantom still being added; Delete also works on a selected
		// finished one.
		undoButton.setEnabled(adding > -1);
		deleteButton.setEnabled(adding > -1 || selected);
		alignXButton.setEnabled(selected);
		alignYButton.setEnabled(selected);
		alignZButton.setEnabled(selected);
	}

	private void changed() {
		listPanel.listUpdated();
		setButtonsEnabled();
		owner.selectionMaybeChanged();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == undoButton) {
			// The button is enabled only while adding, so adding is a valid index here.
			phantomAccessor.unsetLastPoint(adding);
		} else if (source == deleteButton) {
			// Delete drops the phantom being added, if any, before touching finished ones.
			if (adding > -1) {
				phantomAccessor.rejectAdd();
				adding = -1;
			} else {
				// The selection is cleared so the align and delete buttons do not stay enabled for
				// the deleted phantom.
				phantomAccessor.deleteItem(listPanel.getSelectedMappedIndex());
				listPanel.clearSelection();
			}
		} else if (source == alignXButton) {
			phantomAccessor.alignX();
		} else if (source == alignYButton) {
			phantomAccessor.alignY();
		} else {
			// Any other source is Align Z, as only the five buttons made by addButton have this
			// listener.
			phantomAccessor.alignZ();
		}
		changed();
	}

	// viewport phantom listener

	/**
	 * The first point starts a provisional phantom; the model answers the phase, which reaches 0
	 * when no more points are needed. The pick type is handed on as the point's user ID. A double
	 * click ends the phantom being added, or else ends the selection.
	 */
	public void phantomPointPicked(float pickedX, float pickedY, float pickedZ, int type,
		boolean isDoubleClick) {
		if (isDoubleClick) {
			if (adding < 0) {
				owner.selectionDone();
				return;
			}
			// A double click confirms the phantom with the points it has so far.
			phantomAccessor.confirmAdd();
			adding = -1;
		} else {
			if (adding < 0) {
				// The new phantom's index is taken as the count before addItem adds it.
				adding = phantomAccessor.getCount();
				phantomAccessor.addItem(phantomType, false);
			}
			// A phase of 0 or less means no more points are needed, so the phantom is confirmed
			// without a double click.
			if (phantomAccessor.setNextPoint(adding, pickedX, pickedY, pickedZ, type) <= 0) {
				phantomAccessor.confirmAdd();
				adding = -1;
			}
		}
		changed();
	}

	public void trackPhantomPoint(float phantomX, float phantomY, float phantomZ) {
		MainWindow.setStatusText("X = " + FloatField.round(phantomX, 6) + "  Y = "
			+ FloatField.round(phantomY, 6) + "  Z = " + FloatField.round(phantomZ, 6));
	}

	public void phantomSelectionMaybeChanged() {
		changed();
	}

	/**
	 * A drag of the selected points in progress: the points follow, and the status shows the
	 * offset.
	 */
	public void trackPhantomDelta(float deltaX, float deltaY, float deltaZ) {
		// The list and buttons are not refreshed on each step; movePhantomPoints does that on the
		// final move.
		phantomAccessor.moveSelectedPoints(deltaX, deltaY, deltaZ, false);
		MainWindow.setStatusText("dX = " + FloatField.round(deltaX, 6) + "  dY = "
			+ FloatField.round(deltaY, 6) + "  dZ = " + FloatField.round(deltaZ, 6));
	}

	/**
	 * The final move of a drag.
	 */
	public void movePhantomPoints(float deltaX, float deltaY, float deltaZ) {
		phantomAccessor.moveSelectedPoints(deltaX, deltaY, deltaZ, true);
		changed();
	}

	// list pick listener

	public void pickItem(int index) {
		// The model selection follows the list one item at a time; the buttons update once in
		// pickSequenceDone.
		Model.modifyPhantomSelection(Model.SELECT_ADDONE, index);
	}

	public void unpickItem(int index) {
		Model.modifyPhantomSelection(Model.SELECT_SUBONE, index);
	}

	public void pickSequenceDone() {
		setButtonsEnabled();
		owner.selectionMaybeChanged();
	}

	public void doubleClickItem(int index) {
		owner.selectionDone();
	}
}
