/*
 * Shows the stored topology objectives in a list with move, copy, paste and delete actions, and
 * switches to a TobjTrail card to create or edit one. The outer panel owns the scratch Tobj, Set
 * and GroupSet objects, which the trail fills and the list uses as its item prototype. MainPanel
 * tracks the mapped index of the selection and refreshes the Move buttons and the main window's
 * edit menu after each change. Deleting several items, or pasting any number, is grouped into one
 * undo step.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds10.TobjAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Set;

/**
 * Viewing/Editing panel for objectives in topology optimization
 */

public class TobjRealmPanel extends AbstractRealmPanel {
    
    private SelectorOwner owner;
    
    private final String TOBJTRAIL = "TobjTrail";
    /**
     * Created on the first startTobjTrail call and reused afterwards, so every run shares the same
     * scratch objects.
     */
    private TobjTrail    tobjTrail = null;
    private Tobj         tobjq;
    private Set          setq;
    private GroupSet     groupsetq;
    
    /** Creates new form TobjRealmPanel */
    public TobjRealmPanel(SelectorOwner p, ResourceBundle rb) {
        super();
        owner = p;
        tobjq = new Tobj();
        setq  = new Set();
        groupsetq = new GroupSet();
        addMainPanel(new MainPanel(tobjq, rb));
    }
    
    /**
     * i is the stored objective index to edit, or -1 for a new one; the card is shown before start
     * so the trail is visible when it begins.
     */
    public void startTobjTrail(int i) {
        if (tobjTrail == null) {
            tobjTrail = new TobjTrail(this, tobjq, setq, groupsetq);
            add(tobjTrail,TOBJTRAIL);
        }
        ((CardLayout) getLayout()).show(this,TOBJTRAIL);
        tobjTrail.start(i);
    }
    
    /**
     * Presses Cancel only on a trail that exists and is visible.
     */
    public void cancelTrail() {
        if (tobjTrail != null) {
            if (tobjTrail.isVisible()) {
                tobjTrail.pushCancel();
            }
        }
    }

    
    
    private class MainPanel extends ModulePanel implements ListPickListener{
        
        final private TobjAccessor   tobjAccessor;
        private GenericListPanel     listPanel1;
        /**
         * Model index of the selected item as mapped by listPanel1, or -1 when nothing is
         * selected; pickSequenceDone keeps it current.
         */
        private int                  selectedIndex = -1;
        
        public MainPanel(Tobj tobj, ResourceBundle rb) {
            super(new BorderLayout());
            
            tobjAccessor = Model.getTobjAccessor();
            initComponents();
            
            listPanel1 = new GenericListPanel(this,
                    tobjAccessor, GenericListCellRenderer.getShared(), tobj);
            this.add(listPanel1, BorderLayout.CENTER);
        }
        
        public void willShow() {
            super.willShow();   // do not remove
            listPanel1.listUpdated();
            setButtonsEnabled();
        }
        
        /* ListPickListener */
        public void pickItem(int i) { }     // required method
        
        public void unpickItem(int i) { }   // required method
        
        /**
         * Individual pick and unpick callbacks do nothing; the selection state is read here once a
         * selection change completes.
         */
        public void pickSequenceDone() {
            if (listPanel1.isSelectionEmpty()) {
                selectedIndex = -1;
            } else {
                selectedIndex = listPanel1.getSelectedMappedIndex();
            }
            setButtonsEnabled();
        }
        
        public void doubleClickItem(int i) { editItem(); }
        
        public void setButtonsEnabled() {
            // Move Up is off for the first row and Move Down for the last, so the row arithmetic
            // in the move handlers stays inside the list.
            upButton.setEnabled(selectedIndex > -1 && !listPanel1.isFirstSelected());
            downButton.setEnabled(selectedIndex > -1 && !listPanel1.isLastSelected());
            MainWindow.setEditMenuItemsEnabled(editItemText(), true,
                    canEditItem(), canCopy(), canPaste(), canDelete());
        }
        
        private void upButtonActionPerformed(ActionEvent evt) {
            // Moves the model item by its mapped index but restores the selection by list row; a
            // selection on row 3 ends on row 2.
            int mapidx = selectedIndex;
            int idx    = listPanel1.getSelectedIndex();
            listPanel1.clearSelection();
            tobjAccessor.moveItemUp(mapidx);
            listPanel1.listUpdated();
            listPanel1.setSelectedIndex(idx-1);
        }
        
        private void downButtonActionPerformed(ActionEvent evt) {
            int mapidx = selectedIndex;
            int idx    = listPanel1.getSelectedIndex();
            listPanel1.clearSelection();
            tobjAccessor.moveItemDown(mapidx);
            listPanel1.listUpdated();
            listPanel1.setSelectedIndex(idx+1);
        }
        
        /* "Edit menu" methods */
        public String editItemText() { return "Topology Objective"; }
        
        public boolean canCopy() {
            return !listPanel1.isSelectionEmpty();
        }
        
        public void copy() {
            if (!canCopy())
                return;
            // Clipboard entries for objectives use type code 15, the same code that canPaste and
            // paste check.
            Model.getClipboard().copyRefs(15,
                    listPanel1.getSelectedMappedIndices());
            setButtonsEnabled();
        }
        
        public boolean canPaste() {
            return Model.getClipboard().isDataAvail(15);
        }
        
        public void paste() {
            if (!canPaste())
                return;
            // Each referenced objective is duplicated with dupItem in one undo group, named in the
            // plural when more than one is pasted.
            int[] pasted = Model.getClipboard().getRefs(15);
            if (pasted.length > 1) {
                Model.undoOpen("Paste Topology Objectives");
            } else {
                Model.undoOpen("Paste Topology Objective");
            }
            for (int i = 0; i < pasted.length; ++i) {
                tobjAccessor.dupItem(pasted[i]);
            }
            Model.undoClose();
            listPanel1.listUpdated();
            listPanel1.clearSelection();
        }
        
        public boolean canDelete() {
            return !listPanel1.isSelectionEmpty();
        }
        
        public void delete() {
            if (!canDelete())
                return;
            // Several selected items are deleted by mapped index in one undo group and the
            // selection is left empty. A single deletion reselects the same row position
            // afterwards.
            int ninx = listPanel1.getSelectedIndices().length;
            if (ninx > 1) {
                int[] inx = listPanel1.getSelectedMappedIndices();
                listPanel1.clearSelection();
                Model.undoOpen("Delete Topology Objectives");
                for (int i=0; i<inx.length; ++i) {
                    tobjAccessor.deleteItem(inx[i]);
                }
                Model.undoClose();
                listPanel1.listUpdated();
            } else if (ninx == 1) {
                int inx = listPanel1.getSelectedMappedIndex();
                int index = listPanel1.getSelectedIndex();
                listPanel1.clearSelection();
                Model.undoOpen("Delete Topology Objective");
                tobjAccessor.deleteItem(inx);
                Model.undoClose();                listPanel1.listUpdated();
                listPanel1.setSelectedIndex(index);
            }
        }
        
        public void newItem() {
            // -1 tells the trail to build a new objective.
            startTobjTrail(-1);
        }
        
        public boolean canEditItem() {
            return (selectedIndex>-1);
        }
        
        public void editItem() {
            // Runs only when an item is selected; a double click also comes through here.
            if (!canEditItem())
                return;
            startTobjTrail(selectedIndex);
        }
        
        private void initComponents() {
            // The Move Up and Move Down buttons sit below the list, which MainPanel's constructor
            // places in the centre.
            JPanel buttonPan = new JPanel();
            upButton = new JButton();
            downButton = new JButton();
            upButton.setFont(FontGlobals.dialog11);
            upButton.setText("Move Up");
            upButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    upButtonActionPerformed(evt);
                }
            });
            buttonPan.add(upButton);
            downButton.setFont(FontGlobals.dialog11);
            downButton.setText("Move Down");
            downButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    downButtonActionPerformed(evt);
                }
            });
            buttonPan.add(downButton);
            this.add(buttonPan, BorderLayout.SOUTH);
        }
        
        // Variables declaration
        private JButton upButton;
        private JButton downButton;
// End of variables declaration
        
    }
}
