package evneria.ds00;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.Selectable;
import evneria.ds10.Model;

/**
 * The Edit menu and its toolbar, shared by the main window. New, Edit, Copy, Paste and Delete go
 * to the front tab's responder chain; Undo and Redo go to the model; Select All and Select None
 * act on the list that registered last, while it is on screen. Menu item and toolbar button share
 * one Action, so both always have the same enabled state.
 */
public class EditMenu extends JMenu implements PopupMenuListener {
	/**
	 * Created by the first getSharedEditMenu call. Until then, inspectKeyPress ignores every key.
	 */
	private static EditMenu sharedEditMenu = null;

	/**
	 * These ids index KEYS, labels, patterns and commands. NEW to DELETE must stay contiguous for
	 * setItemsEnabled, and the toolbar takes every id below SELECTALL.
	 */
	private static final int UNDO = 0, REDO = 1, NEW = 2, EDIT = 3, EDITALT = 4, COPY = 5,
		PASTE = 6, DELETE = 7, SELECTALL = 8, SELECTNONE = 9;

	private static final String[] KEYS = {"menu.edit.undo", "menu.edit.redo", "menu.edit.new",
		"menu.edit.edit", "menu.edit.editalt", "menu.edit.copy", "menu.edit.paste",
		"menu.edit.delete", "menu.edit.selectall", "menu.edit.selectnone"};
	/**
	 * Only ids 0 to 7 have an item pattern. Select All and Select None always take their short
	 * label, because setLabel receives null text for them.
	 */
	private static final String[] ITEM_KEYS = {"menu.edit.undo.item", "menu.edit.redo.item",
		"menu.edit.new.item", "menu.edit.edit.item", "menu.edit.editalt.item",
		"menu.edit.copy.item", "menu.edit.paste.item", "menu.edit.delete.item"};

	/** Short labels, used by the toolbar and by the menu when there is no item text. */
	private final String[] labels = new String[KEYS.length];
	/** Menu labels naming the item, e.g. "New {0}..." gives "New Group...". */
	private final String[] patterns = new String[KEYS.length];
	private final Command[] commands = new Command[KEYS.length];

	private final JToolBar toolbar = new JToolBar();

	private Selectable selectee = null;
	private boolean multiSelect, hasParent;

	/** False while every item is disabled (a trail is in progress or nothing can be edited). */
	private boolean undoAllowed = false;

	private class Command extends AbstractAction {
		private final int id;

		Command(int id) {
			// labels[id] must be filled before the Command is built, and the constructor's loop
			// does that.
			super(labels[id]);
			this.id = id;
			putValue(SHORT_DESCRIPTION, labels[id]);
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			perform(id);
		}
	}

	/**
	 * The bundle is only used on the first call; later callers get the existing menu.
	 */
	public static EditMenu getSharedEditMenu(ResourceBundle bundle) {
		if (sharedEditMenu == null)
			sharedEditMenu = new EditMenu(bundle);
		return sharedEditMenu;
	}

	private EditMenu(ResourceBundle bundle) {
		setFont(FontGlobals.dialog11);
		setText(bundle.getString("menu.edit"));

		for (int i = 0; i < KEYS.length; i++) {
			labels[i] = bundle.getString(KEYS[i]);
			if (i < ITEM_KEYS.length)
				patterns[i] = bundle.getString(ITEM_KEYS[i]);
			commands[i] = new Command(i);
		}

		// File already uses the shortcut with N and E, so New and Edit have none; Enter edits
		// and Delete deletes from a list through inspectKeyPress.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		accelerate(UNDO, KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask));
		accelerate(REDO, KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask));
		accelerate(COPY, KeyStroke.getKeyStroke(KeyEvent.VK_C, mask));
		accelerate(PASTE, KeyStroke.getKeyStroke(KeyEvent.VK_V, mask));
		// Delete takes no modifier, unlike the other shortcuts.
		accelerate(DELETE, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		accelerate(SELECTALL, KeyStroke.getKeyStroke(KeyEvent.VK_A, mask));
		accelerate(SELECTNONE, KeyStroke.getKeyStroke(KeyEvent.VK_A,
			mask | InputEvent.SHIFT_DOWN_MASK));

		// Separators split the menu into three groups: Undo and Redo, the item commands, and
		// selection.
		for (int i = 0; i < KEYS.length; i++) {
			if (i == NEW || i == SELECTALL)
				addSeparator();
			JMenuItem mi = add(commands[i]);
			mi.setFont(FontGlobals.dialog11);
		}

		// The toolbar holds Undo through Delete and leaves out the selection items.
		for (int i = 0; i < SELECTALL; i++) {
			if (i == NEW)
				toolbar.addSeparator();
			JButton b = new JButton(commands[i]);
			// The Action's name changes with the item text; the button keeps its short label.
			b.setHideActionText(true);
			b.setText(labels[i]);
			b.setFont(FontGlobals.dialog11);
			b.setFocusable(false);
			toolbar.add(b);
		}

		getPopupMenu().addPopupMenuListener(this);
	}

	private void accelerate(int id, KeyStroke ks) {
		commands[id].putValue(Action.ACCELERATOR_KEY, ks);
	}

	public JToolBar getEditToolbar() {
		return toolbar;
	}

	private void perform(int id) {
		switch (id) {
			case UNDO:
			case REDO:
				// Checked again here, since the model can change after the item was last enabled.
				if (id == UNDO ? !Model.canUndo() : !Model.canRedo())
					return;
				if (id == UNDO)
					Model.undo();
				else
					Model.redo();
				// After a step, the document is marked modified and the front panel is redrawn
				// before the labels are named again.
				MainWindow.setModified(true);
				MainWindow.reshowFrontPanel();
				MainWindow.repaintAllCanvases();
				refreshUndoRedo();
				break;
			case NEW:
				MainWindow.getFirstResponder().newItem();
				break;
			case EDIT:
				MainWindow.getFirstResponder().editItem();
				break;
			case EDITALT:
				MainWindow.getFirstResponder().editItemAlt();
				break;
			case COPY:
				MainWindow.getFirstResponder().copy();
				break;
			case PASTE:
				MainWindow.getFirstResponder().paste();
				break;
			case DELETE:
				MainWindow.getFirstResponder().delete();
				break;
			case SELECTALL:
			case SELECTNONE:
				// refreshSelect disables both items when no list is registered or it is hidden, so
				// selectee is not null past this check.
				refreshSelect();
				if (!commands[id].isEnabled())
					return;
				if (id == SELECTALL)
					selectee.selectAll();
				else
					selectee.clearSelection();
				break;
		}
	}

	private void setLabel(int id, String itemText) {
		// Null or empty item text gives the short label; "Group" with the pattern "New {0}..."
		// gives "New Group...".
		String s = (itemText == null || itemText.length() == 0) ? labels[id]
			: MessageFormat.format(patterns[id], itemText);
		commands[id].putValue(Action.NAME, s);
		commands[id].putValue(Action.SHORT_DESCRIPTION, s);
	}

	/**
	 * Undo and Redo name the step they would take. The model reports the name of whichever it
	 * was last asked about, so each name is read right after its own question.
	 */
	private void refreshUndoRedo() {
		boolean can = undoAllowed && Model.canUndo();
		setLabel(UNDO, can ? Model.undoRedoName() : null);
		commands[UNDO].setEnabled(can);
		can = undoAllowed && Model.canRedo();
		setLabel(REDO, can ? Model.undoRedoName() : null);
		commands[REDO].setEnabled(can);
	}

	/**
	 * Names the items after the responder's item text ("Group" gives "New Group...") and enables
	 * them; Edit IDs goes with Edit. In viewer mode nothing may be changed, so all stay disabled.
	 */
	public void setItemsEnabled(String itemText, boolean newOK, boolean editOK,
			boolean copyOK, boolean pasteOK, boolean deleteOK) {
		boolean ok = !EnvGlobals.viewerMode;
		// Indexed by id - NEW: Edit and Edit IDs both take editOK, and DELETE (7) takes enable[5].
		boolean[] enable = {newOK, editOK, editOK, copyOK, pasteOK, deleteOK};
		for (int i = NEW; i <= DELETE; i++) {
			setLabel(i, itemText);
			commands[i].setEnabled(ok && enable[i - NEW]);
		}
		// Viewer mode also blocks Undo and Redo.
		undoAllowed = ok;
		refreshUndoRedo();
	}

	/**
	 * Disables every item, Undo and Redo and the selection items included; a list registers
	 * again through setSelectEnabled when it is shown.
	 */
	public void disableAllItems() {
		for (int i = 0; i < KEYS.length; i++) {
			setLabel(i, null);
			commands[i].setEnabled(false);
		}
		undoAllowed = false;
		selectee = null;
	}

	/**
	 * Registers the list that Select All and Select None act on. Select All needs a list that
	 * allows more than one selection; Select None needs an owner that copes with an empty
	 * selection (hasParent).
	 */
	public void setSelectEnabled(Selectable selectee, boolean multiSelect, boolean hasParent) {
		this.selectee = selectee;
		this.multiSelect = multiSelect;
		this.hasParent = hasParent;
		commands[SELECTALL].setEnabled(selectee != null && multiSelect);
		commands[SELECTNONE].setEnabled(selectee != null && hasParent);
	}

	/**
	 * The list stays registered when a panel without one comes in front, so before the menu
	 * opens and before a selection command runs, the list must still be on screen.
	 */
	private void refreshSelect() {
		// instanceof is false for null, so no registered list disables both items.
		boolean shown = selectee instanceof Component && ((Component) selectee).isShowing();
		commands[SELECTALL].setEnabled(shown && multiSelect);
		commands[SELECTNONE].setEnabled(shown && hasParent);
	}

	/**
	 * Returns whether the toolbar is shown now (current) or by default.
	 */
	public boolean getPreferenceState(boolean current) {
		// The toolbar is visible by default.
		return current ? toolbar.isVisible() : true;
	}

	public void setPreferenceState(boolean toolbarVisible) {
		toolbar.setVisible(toolbarVisible);
	}

	/**
	 * Lists pass their key presses here. Enter edits, Delete and Backspace delete, and the
	 * menu's shortcuts do what the menu does; a key that is used is consumed, so neither the
	 * list's own bindings (its copy, paste and select all) nor the menu bar act on it again.
	 */
	public static void inspectKeyPress(KeyEvent e) {
		EditMenu m = sharedEditMenu;
		if (m == null)
			return;
		Command c = null;
		int code = e.getKeyCode();
		// Only a plain Enter or Backspace counts; any modifier sends the key to the accelerator
		// search.
		if (e.getModifiersEx() == 0 && code == KeyEvent.VK_ENTER) {
			c = m.commands[EDIT];
		}
		else if (e.getModifiersEx() == 0 && code == KeyEvent.VK_BACK_SPACE) {
			c = m.commands[DELETE];
		}
		else {
			KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
			// Commands without an accelerator hold null, which never equals the key stroke.
			for (int i = 0; i < m.commands.length; i++) {
				if (ks.equals(m.commands[i].getValue(Action.ACCELERATOR_KEY)))
					c = m.commands[i];
			}
		}
		if (c == null)
			return;
		// A matched key is consumed even when its command is disabled, so the list's own binding
		// does not act on it either.
		e.consume();
		if (c.isEnabled())
			m.perform(c.id);
	}

	// PopupMenuListener: Undo, Redo and the selection items are brought up to date each time the
	// menu opens.

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		refreshUndoRedo();
		refreshSelect();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
