/*
 * A card-layout panel for group property data. Its first card, a MainPanel holding a
 * GroupSelectPanel, answers the edit menu by copying, pasting and deleting selected groups through
 * Model and the group accessor. New and edit switch to a GroupPropTrail card created once, and the
 * alternate edit switches to an EditItemAltTrail card that renumbers group user IDs when applied.
 * Selection callbacks refresh the edit menu and are then passed on to the owner.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ResourceBundle;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.EditItemAltTrail;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

/**
 * Realm panel for working with group Property data.
 *<p>
 * A {@link MainPanel}, which is a {@link ModulePanel} containing a
 * GroupSelectPanel, is shown as one card; editing trails are added
 * as further cards.
 */
public class PropertyRealmPanel extends AbstractRealmPanel {
	private SelectorOwner owner;
	private final String GROUPPROPTRAIL = "groupPropTrail";
	private GroupPropTrail groupPropTrail;
	private final GroupAccessor groupAccessor;
	private Group group;

	private class MainPanel extends ModulePanel implements SelectorOwner {
		private GroupSelectPanel groupSelectPanel;

		public MainPanel() {
			super(new BorderLayout());
			groupSelectPanel = new GroupSelectPanel(this, -11);
			add(groupSelectPanel, BorderLayout.CENTER);
		}

//	  Callbacks expected by the parent Realm/super (ModulePanel).
//

		public String editItemText() {
			return "Group Property";
		}
		public boolean canCopy() {
			if (Model.getGroupSelectCount() > 0)
				return true;
			return false;
		}
		/**
		 * Copies only the first count selected refs into an exactly sized array, so the clipboard
		 * gets count refs even if the returned array is longer. Slot 6 is the same slot that
		 * canPaste and paste read.
		 */
		public void copy() {
			if (! canCopy())
				return;
			int count = Model.getGroupSelectCount();
			int[] refs = Model.getSelectedGroups();
			int[] tmp = new int[count];
			System.arraycopy(refs, 0, tmp, 0, count);
			Model.getClipboard().copyRefs(6, tmp);
			setButtonsEnabled();
		}
		public boolean canPaste() {
			return Model.getClipboard().isDataAvail(6);
		}
		/**
		 * Duplicates every group ref in clipboard slot 6 inside one undo group, so a single undo
		 * removes all copies; willShow then refreshes the list and the menu state.
		 */
		public void paste() {
			if (! canPaste())
				return;
			int[] ids = Model.getClipboard().getRefs(6);
			if (ids.length > 1)
				Model.undoOpen("Paste Groups");
			else
				Model.undoOpen("Paste Group");
			for (int i=0; i<ids.length; i++)
				groupAccessor.dupItem(ids[i]);
			Model.undoClose();
			willShow();
		}
		public boolean canDelete() {
			if (Model.getGroupSelectCount() > 0)
				return true;
			return false;
		}
		/**
		 * Deletes the first count ids of the selection within one undo group, then refreshes
		 * through willShow.
		 */
		public void delete() {
			if (! canDelete())
				return;
			int count = Model.getGroupSelectCount();
			int[] ids = Model.getSelectedGroups();
			if (count > 1)
				Model.undoOpen("Delete Groups");
			else
				Model.undoOpen("Delete Group");
			for (int i=0; i<count; i++)
				groupAccessor.deleteItem(ids[i]);
			Model.undoClose();
			willShow();
		}
		public void newItem() {
			startGroupPropTrail(true);
		}
		public boolean canEditItem() {
			if (Model.getGroupSelectCount() > 0)
				return true;
			return false;
		}
		public void editItem() {
			if (! canEditItem())
				return;
			startGroupPropTrail(false);
		}
		public void editItemAlt() {
			if (! canEditItem())
				return;
			startEditItemAlt();
		}
		/**
		 * Refreshes the selector first, so the menu state computed afterwards reflects the current
		 * selection.
		 */
		public void willShow() {
			groupSelectPanel.willShow();
			selectionMaybeChanged();
		}

//	  From evneria.ds04.SelectorOwner.
//	  Callbacks that our GroupSelectPanel will make.
//
		private void setButtonsEnabled() {
			// The second argument is fixed at true, so the new-item action is offered whatever is
			// selected.
			MainWindow.setEditMenuItemsEnabled(editItemText(),
										true,
										canEditItem(),
										canCopy(),
										canPaste(),
										canDelete());
		}
		public void selectionDone() {
			// Pass on unchanged.
			owner.selectionDone();
		}
		public void selectionMaybeChanged() {
			setButtonsEnabled();
			owner.selectionMaybeChanged();
		}
	}

	public PropertyRealmPanel(SelectorOwner aOwner,
								ResourceBundle aBundle) {
		super();
		groupPropTrail = null;
		owner = aOwner;
		groupAccessor = Model.getGroupAccessor();
		addMainPanel(new MainPanel());
	}

	/**
	 * Creates the trail only on first use and registers it under GROUPPROPTRAIL, then flips the
	 * CardLayout to it. doCreate is true from newItem and false from editItem.
	 */
	public void startGroupPropTrail(boolean doCreate) {
		if (groupPropTrail == null) {
			groupPropTrail = new GroupPropTrail(this);
			add(groupPropTrail, GROUPPROPTRAIL);
		}
		CardLayout cl = (CardLayout)(getLayout());
		cl.show(this, GROUPPROPTRAIL);
		groupPropTrail.start(doCreate);
	}

	public void startEditItemAlt() {
		// editItemAltTrail is not declared in this class, so it comes from AbstractRealmPanel; it
		// is created and added as the "editItemAlt" card only once.
		if (editItemAltTrail == null) {
			editItemAltTrail = new EditItemAltTrail(this);
			add(editItemAltTrail, "editItemAlt");
		}
		CardLayout cl = (CardLayout)(getLayout());
		cl.show(this, "editItemAlt");
		editItemAltTrail.start();
	}
	/**
	 * Acts only on APPLY. The base ID is clamped to at least 1, and lowered so that base+count
	 * does not exceed 100000000; for example, with count 5 and base 99999999 it becomes 99999995.
	 * The renumbering runs as one undo step.
	 */
	public void editItemAltFinished(int code) {
		if (code != EditItemAltTrail.APPLY)
			return;	// Cancelled

		int count = Model.getGroupSelectCount();
		int newValue = editItemAltTrail.getBaseID();
		if (newValue < 1)
			newValue = 1;
		if (newValue + count > 100000000)
			newValue = 100000000 - count;
		Model.undoOpen("Change Property IDs");
		groupAccessor.resetUserIDs(newValue);
		Model.undoClose();
	}

	/**
	 * Sends a cancel to whichever trail is currently visible, and to both if both are.
	 */
	public void cancelTrail() {
		if (groupPropTrail != null && groupPropTrail.isVisible())
			groupPropTrail.pushCancel();
		if (editItemAltTrail != null && editItemAltTrail.isVisible())
			editItemAltTrail.pushCancel();
	}
}
