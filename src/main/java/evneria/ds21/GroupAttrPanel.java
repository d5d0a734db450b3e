/*
 * Provides the group editing module: a card-based realm panel that shows a group selection list by
 * default and swaps in one of two wizard trails. The list panel's edit-menu actions (copy, paste,
 * delete, new, edit, alternate edit) act on Model's current group selection through the
 * GroupAccessor, wrapping each data change between Model.undoOpen and Model.undoClose under a
 * named label. New and edit share one attribute trail. The flags makingNew and multiple, set just
 * before that trail is shown, decide how it fills its fields and how finished writes them back.
 * The alternate trail passes a clamped base ID to resetUserIDs.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evneria.ds00.MainWindow;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.EditItemAltTrail;
import evneria.ds04.FontGlobals;
import evneria.ds04.GroupTypeValue;
import evneria.ds04.ListPickListener;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds20.ColorListCellRenderer;

/**
 * Hosts a RealmPanel as its single center child and forwards willShow and cancelTrail to it, while
 * owner receives the selection notifications raised by the inner MainPanel.
 */
public class GroupAttrPanel
    extends evneria.ds04.ModalModulePanel
{
    private SelectorOwner owner;
    /**
     * Card name under which the attribute trail is both added to and shown in the realm panel's
     * CardLayout, so the two uses must match.
     */
    private final String GROUPATTRTRAIL = "groupAttrTrail";
    /**
     * Null until startGroupAttrTrail first needs it, then reused; cancelTrail checks for null
     * before touching it.
     */
    private GroupAttrTrail groupAttrTrail = null;
    private final GroupAccessor groupAccessor;
    /**
     * One Group instance reused for every new group: finished overwrites its type, name, color and
     * annotated flag before each addItem.
     */
    private final Group newGroup;
    private final RealmPanel realmPanel;

    public GroupAttrPanel(SelectorOwner owner, String label, Icon icon) {
        super(new BorderLayout(), owner, label, icon, "Display");
        this.owner = owner;
        groupAccessor = Model.getGroupAccessor();
        newGroup = new Group();
        realmPanel = new RealmPanel();
        add(realmPanel, "Center");
        activeChild = realmPanel;
    }

    public void willShow() {
        realmPanel.willShow();
    }

    public void cancelTrail() {
        realmPanel.cancelTrail();
    }

    private class RealmPanel
    extends evneria.ds04.AbstractRealmPanel {
        public RealmPanel() {
            super();
            addMainPanel(new MainPanel());
        }

        /**
         * Builds the alternate trail lazily on the first call and adds it under the card name
         * editItemAlt, then switches the card layout to it and starts it; later calls reuse the
         * same trail.
         */
        public void startEditItemAlt() {
            if (editItemAltTrail == null) {
                editItemAltTrail = new EditItemAltTrail(this);
                add(editItemAltTrail, "editItemAlt");
            }
            ((CardLayout)getLayout()).show(this, "editItemAlt");
            editItemAltTrail.start();
        }

        /**
         * Only the APPLY cause changes data. The base ID is raised to at least 1, then lowered so
         * that base plus selection count stays at most 100000000: with 5 groups selected and base
         * 99999998 the sum 100000003 is too big, so the base becomes 99999995, and a base of 0
         * becomes 1.
         */
        public void editItemAltFinished(int cause) {
            if (cause == EditItemAltTrail.APPLY) {
                int size = Model.getGroupSelectCount();
                int baseID = editItemAltTrail.getBaseID();
                if (baseID < 1) {
                    baseID = 1;
                }
                // keep the renumbered IDs within the allowed range
                if ((baseID + size) > 100000000) {
                    baseID = 100000000 - size;
                }
                // The renumbering runs between undoOpen and undoClose so it is recorded under the
                // one label.
                Model.undoOpen("Change Property IDs");
                groupAccessor.resetUserIDs(baseID);
                Model.undoClose();
            }
        }

        /**
         * Each trail is checked on its own and cancelled only while visible; a trail that was
         * never created is still null and is skipped.
         */
        public void cancelTrail() {
            if ((groupAttrTrail != null) && groupAttrTrail.isVisible()) {
                groupAttrTrail.pushCancel();
            }
            if ((editItemAltTrail != null) && editItemAltTrail.isVisible()) {
                editItemAltTrail.pushCancel();
            }
        }
    }

    protected void upButtonPressed() {
        super.upButtonPressed();
    }

    /**
     * Creates the attribute trail on first use, then shows its card in the realm panel and starts
     * it; callers set makingNew and multiple before calling this.
     */
    public void startGroupAttrTrail() {
        if (groupAttrTrail == null) {
            groupAttrTrail = new GroupAttrTrail(realmPanel);
            realmPanel.add(groupAttrTrail, GROUPATTRTRAIL);
        }
        ((CardLayout)realmPanel.getLayout()).show(realmPanel, GROUPATTRTRAIL);
        groupAttrTrail.start();
    }

    /**
     * Index of the group edited alone: starting sets it from the first selected group and finished
     * writes back to that index, so it only means something in single-edit mode.
     */
    private int selectedIndex = -1;
    /**
     * makingNew and multiple pick one of three trail modes (new, edit several, edit one), and
     * starting, finished and Page0.willShow all read them.
     */
    private boolean makingNew = false;
    private boolean multiple = false;
    /**
     * Assigned in MainPanel's constructor and refreshed by its willShow.
     */
    private GroupSelectPanel groupSelectPanel;

    private class MainPanel
    extends evneria.ds04.ModulePanel
    implements SelectorOwner {
        public MainPanel() {
            super(new BorderLayout());
            groupSelectPanel = new GroupSelectPanel(this, -1);
            add(groupSelectPanel, "Center");
        }

        public String editItemText() {
            return "Group";
        }

        public boolean canCopy() {
            return Model.getGroupSelectCount() > 0;
        }

        /**
         * Copies only the first getGroupSelectCount entries of the selected-groups array into a
         * right-sized array and stores them on the clipboard under kind 6, the kind paste reads
         * back; the menu is refreshed because paste may now be available.
         */
        public void copy() {
            if (!canCopy()) return;
            int size = Model.getGroupSelectCount();
            int[] tmp = Model.getSelectedGroups();
            int[] temp = new int[size];
            System.arraycopy(tmp, 0, temp, 0, size);
            Model.getClipboard().copyRefs(6, temp);
            setButtonsEnabled();
        }

        public boolean canPaste() {
            return Model.getClipboard().isDataAvail(6);
        }

        /**
         * Duplicates each clipboard reference in order inside one undo step, whose label is plural
         * when more than one group is pasted, then refreshes the list and buttons through
         * willShow.
         */
        public void paste() {
            if (!canPaste()) return;
            int[] selected = Model.getClipboard().getRefs(6);
            if (selected.length > 1) {
                Model.undoOpen("Paste Groups");
            } else {
                Model.undoOpen("Paste Group");
            }
            for (int i = 0; i < selected.length; i++) {
                groupAccessor.dupItem(selected[i]);
            }
            Model.undoClose();
            willShow();
        }

        public boolean canDelete() {
            return Model.getGroupSelectCount() > 0;
        }

        /**
         * Deletes the first size selected indices in array order inside one undo step, then
         * refreshes the list and buttons.
         */
        public void delete() {
            if (!canDelete()) return;
            int size = Model.getGroupSelectCount();
            int[] selected = Model.getSelectedGroups();
            if (size > 1) {
                Model.undoOpen("Delete Groups");
            } else {
                Model.undoOpen("Delete Group");
            }
            for (int i = 0; i < size; i++) {
                groupAccessor.deleteItem(selected[i]);
            }
            Model.undoClose();
            willShow();
        }

        /**
         * Clears multiple so the trail runs in new-group mode whatever is currently selected.
         */
        public void newItem() {
            makingNew = true;
            multiple = false;
            startGroupAttrTrail();
        }

        public boolean canEditItem() {
            return Model.getGroupSelectCount() > 0;
        }

        /**
         * Edits several groups at once when more than one is selected, otherwise the single
         * selected group.
         */
        public void editItem() {
            if (!canEditItem()) {
                return;
            }
            makingNew = false;
            multiple = Model.getGroupSelectCount() > 1;
            startGroupAttrTrail();
        }

        public void editItemAlt() {
            if (!canEditItem()) {
                return;
            }
            realmPanel.startEditItemAlt();
        }

        /**
         * Reloads the selection list first, then recomputes menu states and notifies the owner.
         */
        public void willShow() {
            groupSelectPanel.willShow();
            selectionMaybeChanged();
        }

        /**
         * Pushes this panel's current enable states for edit, copy, paste and delete to the main
         * window's edit menu; the second argument is always true here.
         */
        private void setButtonsEnabled() {
            MainWindow.setEditMenuItemsEnabled(
                editItemText(), true,
                canEditItem(), canCopy(),
                canPaste(), canDelete()
            );
        }

        public void selectionDone() {
            owner.selectionDone();
        }

        public void selectionMaybeChanged() {
            setButtonsEnabled();
            owner.selectionMaybeChanged();
        }
    }

    /**
     * Single-page wizard for a group's name, type, color and annotation: starting loads the fields
     * for the current mode and finished applies them.
     */
    private class GroupAttrTrail
        extends evneria.ds04.AbstractTrail {
        private JPanel namePanel = new Responder(new FlowLayout(FlowLayout.LEFT));
        private JTextField nameTextField;
        private JPanel typePanel;
        private evneria.ds04.GenericListPanel listPanel1;
        private evneria.ds04.AnnotationPanel annoPanel;
        private GroupTypeValue groupType;

        public GroupAttrTrail(evneria.ds04.AbstractRealmPanel realmPanel) {
            super(realmPanel);
            JLabel label = new JLabel();
            label.setFont(FontGlobals.dialog11);
            label.setText("Name:");
            namePanel.add(label);
            nameTextField = new JTextField();
            nameTextField.setColumns(32);
            nameTextField.setFont(FontGlobals.dialog11);
            namePanel.add(nameTextField);
            nameTextField.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
                if (makingNew) {
                    pushNext(); // treat "enter" as "next" when making a new group
                } else {
                    pushFinish(); // treat "enter" as "finish" when changing attrs of one or more existing groups
                }
            }});
            // Two-column grid holding the group type label and its chooser.
            typePanel = new JPanel(new GridLayout(0, 2, 5, 5));
            typePanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
            groupType = new GroupTypeValue("Type:", GroupTypeValue.TYPE_ALL);
            typePanel.add(groupType.getLabelComponent());
            typePanel.add(groupType.getValueComponent());
            annoPanel = new evneria.ds04.AnnotationPanel(true);
            annoPanel.setRows(10);
            // Color list backed by the color accessor; finished applies its mapped index only when
            // it is above -1.
            listPanel1 = new evneria.ds04.GenericListPanel(new ListListener(), Model.getColorAccessor(), ColorListCellRenderer.getShared(), new Color(0, 0, 0));
            trailLabel.setText("Edit Group Attributes");
            addTrailPage(new Page0(), "Edit Group Name and Color");
        }

        protected void canceled() {
        }

        protected void finished() {
            int i;
            Group group;

            // For a new group the shared newGroup takes type, name, color and annotated flag, and
            // a non-empty annotation goes to Model.setControlString before the group is added
            // under the undo label New Group.
            if (makingNew) {
                groupAccessor.getCount();
                newGroup.pclass = groupType.getValue();
                newGroup.name2 = nameTextField.getText();
                newGroup.c = listPanel1.getSelectedMappedIndex();
                String anno = annoPanel.getText();
                newGroup.annotated = (anno.length() > 0);
                if (newGroup.annotated) {
                    Model.setControlString(anno);
                }
                Model.undoOpen("New Group");
                groupAccessor.addItem(newGroup);
                Model.undoClose();
            } else {
                // Editing several groups applies only the fields the user filled: a blank name
                // keeps each name, a color index of -1 keeps each color, and an empty annotation
                // keeps each annotated group's own text by reloading it into anno before
                // setControlString. A typed annotation marks every group annotated and gives them
                // all that text.
                if (multiple) {
                    String text = nameTextField.getText();
                    String anno = annoPanel.getText();
                    boolean annoTyped = anno.length() > 0;
                    int colorIndex = listPanel1.getSelectedMappedIndex();
                    int size = Model.getGroupSelectCount();
                    int[] selected = Model.getSelectedGroups();
                    for (i = 0; i < size; i++) {
                        group = groupAccessor.getGroup(selected[i]);
                        if (!(annoTyped) && group.annotated) anno = groupAccessor.getAnnotation(selected[i]);
                        if (!text.equals("")) group.name2 = text;
                        if (colorIndex > -1) group.c = colorIndex;
                        if (annoTyped) group.annotated = true;
                        if (group.annotated) Model.setControlString(anno);
                        groupAccessor.modifyItem(selected[i], group);
                    }
                    // The group selection is reset to none once a color has been applied.
                    if (colorIndex > -1) Model.modifyGroupSelection(Model.SELECT_NONE, 0);
                } else {
                    // Editing one group always writes the name, even when blank, and clears the
                    // annotated flag when the annotation box is empty.
                    String text = nameTextField.getText();
                    String anno = annoPanel.getText();
                    int colorIndex = listPanel1.getSelectedMappedIndex();
                    groupAccessor.getCount();
                    group = groupAccessor.getGroup(selectedIndex);
                    group.name2 = text;
                    // The selection is reset only when the color actually changes.
                    if ((colorIndex > -1) && (group.c != colorIndex)) {
                        group.c = colorIndex;
                        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
                    }
                    group.annotated = (anno.length() > 0);
                    if (group.annotated) Model.setControlString(anno);
                    groupAccessor.modifyItem(selectedIndex, group);
                }
            }
        }

        /**
         * Prepares the fields for the mode; the annotation box starts empty unless a single
         * annotated group is being edited.
         */
        protected void starting() {
            String s;
            Group group;

            s = "";
            if (makingNew) {
                groupType.setVisible(true);
                groupType.setEnabled(true);
                nameTextField.setText("");
                // A new group preselects the color after the one last selected, wrapping to the
                // first at the end, so successive new groups get successive colors: with index 3
                // selected the trail opens on 4.
                if (listPanel1.isLastSelected()) {
                    listPanel1.setSelectedIndex(0);
                } else {
                    listPanel1.setSelectedIndex(listPanel1.getSelectedIndex() + 1);
                }
            } else if (multiple) {
                // Several groups hide the type and clear name and color, so finished leaves those
                // fields alone unless the user fills them.
                groupType.setVisible(false);
                nameTextField.setText("");
                listPanel1.clearSelection();
            } else {
                // A single group shows its type read-only and loads its name, annotation and
                // color.
                groupType.setVisible(true);
                groupType.setEnabled(false);
                int[] selectedGroups = Model.getSelectedGroups();
                selectedIndex = selectedGroups[0];
                group = groupAccessor.getGroup(selectedIndex);
                nameTextField.setText(group.name2);
                groupType.setValue(group.pclass);
                if (group.annotated) s = groupAccessor.getAnnotation(selectedIndex);
                listPanel1.setSelectedMappedIndex(group.c);
            }
            annoPanel.setText(s);
            // Selecting the whole name lets typing replace it at once.
            nameTextField.selectAll();
            nameTextField.requestFocus();
        }

        /**
         * The trail's only page: name on top, type and color list in the middle, annotation at the
         * bottom.
         */
        private class Page0
            extends evneria.ds04.AbstractTrailPage {
            public Page0() {
                super(new AnnoBorderLayout());
                setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                add(namePanel, "North");
                JPanel panel0 = new JPanel(new BorderLayout());
                panel0.add(typePanel, "North");
                panel0.add(listPanel1, "Center");
                add(panel0, "Center");
                add(annoPanel, "South");
            }

            /**
             * Back and Next stay disabled on this single page; Finish starts enabled for edits,
             * but a new group needs a color selected first.
             */
            public void willShow() {
                super.willShow();
                listPanel1.listUpdated();
                setBackEnabled(false);
                setNextEnabled(false);
                setFinishEnabled((!makingNew) || (!listPanel1.isSelectionEmpty()));
            }

            public void leaving(int i) {
            }
        }

        private class ListListener
        implements ListPickListener {
            public void pickItem(int index) {}
            public void unpickItem(int index) {}
            /**
             * After each pick sequence Finish follows whether a color is selected, in every mode.
             */
            public void pickSequenceDone() {
                setFinishEnabled(!listPanel1.isSelectionEmpty());
            }
            public void doubleClickItem(int index) {}
        }
    }
}
