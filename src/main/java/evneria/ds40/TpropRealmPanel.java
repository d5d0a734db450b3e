/*
 * Provides the topology design panel for groups: the main panel lists groups with the topology
 * mark, and its Edit and Delete actions act on the selected groups. One TpropData instance is
 * shared by the main panel and the editing trail. The trail is built on first use and shown as a
 * card of this panel. Selection changes refresh the edit-menu state and are forwarded to the
 * owner.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ResourceBundle;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.GroupListPanel;
import evneria.ds21.GroupSelectPanel;

public class TpropRealmPanel
extends AbstractRealmPanel {
    private SelectorOwner owner;

	/**
	 * Shared and mutable: delete() changes its rule, and the same object is passed to the trail.
	 */
	private TpropData tprop;

    private final String TPROPTRAIL = "TpropTrail";
    private TpropTrail tpropTrail = null;

    public TpropRealmPanel(SelectorOwner owner, ResourceBundle rb) {
        this.owner = owner;
		tprop = new TpropData();

		addMainPanel(new MainPanel(tprop));
    }

    /**
     * The trail is created and added as a card only once, then reused and restarted on later
     * calls. The cast requires this panel's layout to be a CardLayout.
     */
    public void startTpropTrail() {
        if (tpropTrail == null) {
            tpropTrail = new TpropTrail(this, tprop);
            add(tpropTrail, TPROPTRAIL);
        }
        ((CardLayout)getLayout()).show(this, TPROPTRAIL);
        tpropTrail.start();
    }

    public void cancelTrail() {
        // Cancels only when the trail exists and is currently showing.
        if (tpropTrail!=null && tpropTrail.isVisible()) tpropTrail.pushCancel();
    }

	private class MainPanel
	extends ModulePanel
	implements SelectorOwner{
	    private TpropData tprop;

	    private final GroupSelectPanel groupSelectPanel;

	    public MainPanel(TpropData tprop) {
	        super(new BorderLayout());
			this.tprop = tprop;

			initComponents();

			groupSelectPanel = new GroupSelectPanel(this, -2, GroupListPanel.MARK_TOPOLOGY);
	        add(groupSelectPanel, BorderLayout.CENTER);
	    }

	    public void willShow() {
	        groupSelectPanel.willShow();
			selectionMaybeChanged();
	    }

		private void setButtonsEnabled() {
			// Edit is enabled when any group is selected, and so is Delete; the other menu items
			// stay disabled.
			MainWindow.setEditMenuItemsEnabled(editItemText(), false,
											   canEditItem(), false, false,
											   canDelete());
		}

	    private void initComponents() {
		}

		public String editItemText() {
			return "Topology Design";
		}

		public boolean canDelete() {
			return Model.getGroupSelectCount()>0; // Not Model.getGroupCount() > 0
		}

		public void delete() {
			if (!canDelete()) return;

			GroupAccessor groupAccessor = Model.getGroupAccessor();
			int ngroups = Model.getGroupSelectCount();
			int[] sel = Model.getSelectedGroups();

            // Sets the shared tprop's rule to RULE_NO_TPROP and writes it to every selected group
            // inside one undo step, so a single undo restores all of them; the other tprop fields
            // are left as they were.
            tprop.rule = TpropData.RULE_NO_TPROP;
            Model.undoOpen("Delete Topology Design");
            for (int ii=0; ii<ngroups; ii++) {
                groupAccessor.setTpropData(sel[ii], tprop);
            }
            Model.undoClose();

			// Refreshes the group list so the topology marks reflect the deletion.
			groupSelectPanel.willShow();
		}

		public boolean canEditItem() {
	        return Model.getGroupSelectCount() > 0;
	    }

	    public void editItem() {
			if (!canEditItem()) return;
	        TpropRealmPanel.this.startTpropTrail();
	    }

	    public void selectionDone() {
	        TpropRealmPanel.this.owner.selectionDone();
	    }

	    public void selectionMaybeChanged() {
			setButtonsEnabled();
			TpropRealmPanel.this.owner.selectionMaybeChanged();
	    }
	}
}
