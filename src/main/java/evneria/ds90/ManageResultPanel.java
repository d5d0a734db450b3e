/*
 * Lets the user reorder, delete and relabel result entries held by the model's ResultAccessor.
 * MainPanel shows a filtered, multi-select list with move and delete actions. EditResultTrail is a
 * one-page wizard for title, subtitle and label text, shown in the realm panel's CardLayout under
 * the key EDITRESULTTRAIL. MainPanel.editItem stores the chosen accessor indices in the outer
 * fields selectedIndices, selectedIndex and multiple, then opens the trail. The trail reads those
 * fields when starting and again when finished, so they must be set before it starts. Each change
 * goes to the accessor at once, and the list is rebuilt with listUpdated after each one.
 */
package evneria.ds90;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModalModulePanel;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;

public class ManageResultPanel extends ModalModulePanel {
    /**
     * Source of the list data and target of every move, delete and modify; fetched once from Model
     * here and shared with MainPanel and EditResultTrail.
     */
    private final ResultAccessor resultAccessor;
    /**
     * Assigned in MainPanel's constructor, so it stays null until then; the handlers read the
     * selection through it both as view rows and as accessor ("mapped") indices.
     */
    private GenericListPanel listPanel1;
    private final SelectorOwner owner;
    /**
     * Card key under which the edit trail is added to realmPanel and later shown.
     */
    private final String EDITRESULTTRAIL = "editResultTrail";
    /**
     * Built on the first edit and reused afterwards; while it is null, cancelTrail has nothing to
     * cancel.
     */
    private EditResultTrail editResultTrail = null;
    /**
     * Scratch record: finished copies the three text fields into it before applying them to each
     * selected entry.
     */
    private final Result result;
    private final RealmPanel realmPanel;

    public ManageResultPanel(SelectorOwner owner, String title, Icon icon)
    {
        super(new BorderLayout(), owner,
              title, icon, "Post");
        this.owner = owner;
        resultAccessor = Model.getResultAccessor();
        result = new Result();
        realmPanel = new RealmPanel();
        add(realmPanel, BorderLayout.CENTER);
        activeChild = realmPanel;
    }

    public void willShow()
    {
        realmPanel.willShow();
    }

    public void cancelTrail() {
        realmPanel.cancelTrail();
    }

    private class RealmPanel extends AbstractRealmPanel {
        public RealmPanel() {
            addMainPanel(new MainPanel());
        }

        /**
         * Cancels only when the edit trail exists and is on screen; if no trail has been built, or
         * the list is showing, the call is ignored.
         */
        public void cancelTrail() {
            if (editResultTrail == null ||
                !editResultTrail.isVisible()) {
                return;
            }
            editResultTrail.pushCancel();
        }
    }

    protected void upButtonPressed () {
        super.upButtonPressed();
    }

    /**
     * Creates and registers the trail card only once, then switches the CardLayout to it and
     * starts it. Callers must set selectedIndices, selectedIndex and multiple first.
     */
    public void startEditResultTrail() {
        if (editResultTrail == null) {
            editResultTrail = new EditResultTrail(realmPanel);
            realmPanel.add(editResultTrail, EDITRESULTTRAIL);
        }
        ((CardLayout)realmPanel.getLayout()).
            show(realmPanel, EDITRESULTTRAIL);
        editResultTrail.start();
    }

    /**
     * State passed from MainPanel.editItem to EditResultTrail. selectedIndex is the first selected
     * accessor index and prefills the fields. selectedIndices holds every entry to update.
     * multiple is true when more than one entry was chosen.
     */
    private int selectedIndex = -1;
    private int selectedIndices[];
    private boolean multiple = false;
    private class MainPanel extends ModulePanel
        implements ListPickListener {
        private JPanel jPanel1;
        private JButton moveDownButton;
        private JButton moveUpButton;

        /**
         * Builds the move buttons first, then the list. The filter starts from
         * ResultFilter(false), with every class flag false, and only RCLASS_AUTODVG is set back to
         * true before the first listUpdated fills the rows.
         */
        public MainPanel() {
            super(new BorderLayout());
            initComponents();
            listPanel1 = new GenericListPanel
                (this, resultAccessor);
            ResultFilter filter = new ResultFilter(false);
            filter.setRClassFilter(Result.RCLASS_AUTODVG, true);
            listPanel1.setListFilter(filter);
            // Multiple-interval selection lets delete and edit act on several entries at once; the
            // move buttons stay disabled unless exactly one row is selected.
            listPanel1.setSelectionMode
                (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            listPanel1.listUpdated();
            add(listPanel1, BorderLayout.CENTER);
        }

        private void initComponents () {
            jPanel1 = new JPanel();
            moveUpButton = new JButton();
            moveUpButton.setFont(FontGlobals.dialog11);
            moveUpButton.setText("Move Up");
            moveUpButton.addActionListener(new ActionListener () {
                    public void actionPerformed(ActionEvent evt) {
                        moveUpButtonActionPerformed(evt);
                    }
                });

            jPanel1.add(moveUpButton);

            moveDownButton = new JButton();
            moveDownButton.setFont(FontGlobals.dialog11);
            moveDownButton.setText("Move Down");
            moveDownButton.addActionListener(new ActionListener () {
                    public void actionPerformed(ActionEvent evt) {
                        moveDownButtonActionPerformed(evt);
                    }
                });

            jPanel1.add(moveDownButton);

            add(jPanel1, BorderLayout.SOUTH);
        }

        /**
         * Reads both indices before clearing the selection, which would lose them. The entry moves
         * by its accessor index, the list is rebuilt, and the row below the old view row is
         * selected so the selection follows the entry, e.g. row 3 becomes row 4.
         */
        private void moveDownButtonActionPerformed (ActionEvent evt) {
            int mappedIndex = listPanel1.getSelectedMappedIndex();
            int index = listPanel1.getSelectedIndex();
            listPanel1.clearSelection();
            resultAccessor.moveItemDown(mappedIndex);
            listPanel1.listUpdated();
            listPanel1.setSelectedIndex(index+1);
        }

        /**
         * Mirror of the move-down handler: the entry moves up in the accessor and view row index-1
         * is reselected, so row 3 becomes row 2.
         */
        private void moveUpButtonActionPerformed (ActionEvent evt) {
            int mappedIndex = listPanel1.getSelectedMappedIndex();
            int index = listPanel1.getSelectedIndex();
            listPanel1.clearSelection();
            resultAccessor.moveItemUp(mappedIndex);
            listPanel1.listUpdated();
            listPanel1.setSelectedIndex(index-1);
        }

        public String editItemText() {
            return "Result Set";
        }

        public boolean canDelete() {
            return !listPanel1.isSelectionEmpty();
        }

        /**
         * With several rows selected, deletes them by accessor index and leaves nothing selected.
         * With one row selected, deletes it and reselects the same view row, so the following
         * entry takes the selection.
         */
        public void delete() {
            if (!canDelete()) {
                return;
            }
            int n = listPanel1.getSelectedIndices().length;
            if (n > 1) {
                int indices[] = listPanel1.getSelectedMappedIndices();
                listPanel1.clearSelection();
                // Walks from the end so that, with ascending indices, each removal leaves the ones
                // still to go in place. For {2, 5}, deleting 5 and then 2 works, while deleting 2
                // first would shift 5 to 4.
                for (int i=indices.length-1; i >=0; i--) {
                    resultAccessor.deleteItem(indices[i]);
                }
                listPanel1.listUpdated();
            }
            else if (n == 1) {
                int mappedIndex = listPanel1.getSelectedMappedIndex();
                int index = listPanel1.getSelectedIndex();
                listPanel1.clearSelection();
                resultAccessor.deleteItem(mappedIndex);
                listPanel1.listUpdated();
                listPanel1.setSelectedIndex(index);
            }
        }

        public boolean canEditItem() {
            return !listPanel1.isSelectionEmpty();
        }

        /**
         * Records the selection in the outer fields before opening the trail, because the trail
         * reads those fields rather than taking parameters.
         */
        public void editItem() {
            if (!canEditItem()) {
                return;
            }
            selectedIndices = listPanel1.getSelectedMappedIndices();
            selectedIndex = selectedIndices[0];
            multiple = selectedIndices.length > 1;
            startEditResultTrail();
        }

        /**
         * Saves the selected accessor index, rebuilds the list and reselects by accessor index
         * rather than view row, so the same entry stays selected even when rows changed while the
         * panel was hidden. A value of -1 means nothing was selected and nothing is reselected.
         */
        public void willShow() {
            super.willShow();
            int mappedIndex = listPanel1.getSelectedMappedIndex();
            listPanel1.clearSelection();
            listPanel1.listUpdated();
            if (mappedIndex > -1) {
                listPanel1.setSelectedMappedIndex(mappedIndex);
            }
            setButtonsEnabled();
        }

        /**
         * Move up needs exactly one selected row that is not the first, and move down exactly one
         * that is not the last. The main window's edit menu call gets canEditItem and canDelete,
         * with false for its other flags.
         */
        public void setButtonsEnabled() {
            int selectedCount = listPanel1.getSelectedIndices().length;
            if (selectedCount == 1  &&
                !listPanel1.isFirstSelected()) {
                moveUpButton.setEnabled(true);
            }
            else {
                moveUpButton.setEnabled(false);
            }
            if (selectedCount == 1 &&
                !listPanel1.isLastSelected()) {
                moveDownButton.setEnabled(true);
            }
            else {
                moveDownButton.setEnabled(false);
            }
            MainWindow.setEditMenuItemsEnabled(editItemText(), false,
                                               canEditItem(), false, false,
                                               canDelete());
        }

        /**
         * The per-item pick callbacks do nothing; button state is recomputed only once a pick
         * sequence completes.
         */
        public void pickItem(int index) {
        }

        public void unpickItem(int index) {
        }

        public void pickSequenceDone() {
            setButtonsEnabled();
        }

        public void doubleClickItem(int index) {
        }
    }

    /**
     * Edits the title, subtitle and label of the selected entries. It writes back only in
     * finished, so canceling leaves the accessor untouched.
     */
    private class EditResultTrail extends AbstractTrail {
        /**
         * One-column grid in which each label panel is followed by its text field, in title,
         * subtitle, label order.
         */
        private JPanel page0Panel = new Responder(new GridLayout(0,1));
        private JLabel titleLabel = new JLabel();
        /**
         * The three checkboxes stay null until the first multi-entry edit creates them in
         * setMultiple; finished treats null as "apply this field".
         */
        private JCheckBox titleCB;
        private JPanel titleLabelPanel;
        private JTextField titleTextField;
        private JLabel subtitleLabel;
        private JCheckBox subtitleCB;
        private JPanel subtitleLabelPanel;
        private JTextField subtitleTextField;
        private JLabel labelLabel;
        private JCheckBox labelCB;
        private JPanel labelLabelPanel;
        private JTextField labelTextField;

        public EditResultTrail(AbstractRealmPanel realm) {
            super(realm);
            titleLabel.setText("Title:");
            titleLabel.setFont(FontGlobals.dialog11);
            titleCB = null;
            titleLabelPanel = new JPanel();
            // OverlayLayout stacks the label and, later, its checkbox in the same spot;
            // setMultiple keeps only one of the two visible.
            titleLabelPanel.setLayout(new OverlayLayout(titleLabelPanel));
            titleLabelPanel.add(titleLabel);
            titleTextField = new JTextField();
            titleTextField.setFont(FontGlobals.dialog11);
            page0Panel.add(titleLabelPanel);
            page0Panel.add(titleTextField);
            subtitleLabel = new JLabel();
            subtitleLabel.setText("Subtitle:");
            subtitleLabel.setFont(FontGlobals.dialog11);
            subtitleCB = null;
            subtitleLabelPanel = new JPanel();
            subtitleLabelPanel.setLayout(new OverlayLayout(subtitleLabelPanel));
            subtitleLabelPanel.add(subtitleLabel);
            subtitleTextField = new JTextField();
            subtitleTextField.setFont(FontGlobals.dialog11);
            page0Panel.add(subtitleLabelPanel);
            page0Panel.add(subtitleTextField);
            labelLabel = new JLabel();
            labelLabel.setText("Label:");
            labelLabel.setFont(FontGlobals.dialog11);
            labelCB = null;
            labelLabelPanel = new JPanel();
            labelLabelPanel.setLayout(new OverlayLayout(labelLabelPanel));
            labelLabelPanel.add(labelLabel);
            labelTextField = new JTextField();
            labelTextField.setFont(FontGlobals.dialog11);
            page0Panel.add(labelLabelPanel);
            page0Panel.add(labelTextField);
            trailLabel.setText("Edit Result Attributes");
            addTrailPage(new Page0(), "Edit Result Text");
        }

        protected void canceled () {
        }

        /**
         * Writes the typed text to every selected entry. A field is written when its checkbox was
         * never created, is hidden (single-entry edit) or is ticked. With two entries selected and
         * only Subtitle ticked, both get the new subtitle and keep their own title and label.
         */
        protected void finished () {
            result.title = titleTextField.getText();
            result.subtitle = subtitleTextField.getText();
            result.label = labelTextField.getText();
            for (int i=0, n=selectedIndices.length; i<n; i++) {
                int mappedIndex = selectedIndices[i];
                // Fetched per entry so that unticked fields keep that entry's own values when it
                // is written back with modifyItem.
                Result rs = resultAccessor.getResultLabels(mappedIndex);
                if (titleCB == null ||
                    !titleCB.isVisible() ||
                    titleCB.isSelected()) {
                    rs.title = result.title;
                }
                if (subtitleCB == null ||
                    !subtitleCB.isVisible() ||
                    subtitleCB.isSelected()) {
                    rs.subtitle = result.subtitle;
                }
                if (labelCB == null ||
                    !labelCB.isVisible() ||
                    labelCB.isSelected()) {
                    rs.label = result.label;
                }
                resultAccessor.modifyItem(mappedIndex, rs);
            }
        }

        /**
         * Prefills the fields from the first selected entry only, so a multi-entry edit shows that
         * entry's text until the user changes it.
         */
        protected void starting () {
            Result rs = resultAccessor.getResultLabels(selectedIndex);
            titleTextField.setText(rs.title);
            subtitleTextField.setText(rs.subtitle);
            labelTextField.setText(rs.label);
            setMultiple(multiple);
        }

        /**
         * In multi-entry mode the labels are swapped for checkboxes, created once with the label's
         * text and font. Every checkbox is reset to unticked, so no field is overwritten unless
         * the user ticks it. Single-entry mode restores the labels and hides any checkboxes.
         */
        public void setMultiple(boolean multiple) {
            if (multiple) {
                titleLabel.setVisible(false);
                if (titleCB == null) {
                    titleCB = new JCheckBox();
                    titleCB.setText(titleLabel.getText());
                    titleCB.setFont(titleLabel.getFont());
                    titleLabelPanel.add(titleCB);
                }
                titleCB.setVisible(true);
                // Unticking on every start keeps a choice from an earlier multi-entry edit from
                // carrying over.
                titleCB.setSelected(false);
                subtitleLabel.setVisible(false);
                if (subtitleCB == null) {
                    subtitleCB = new JCheckBox();
                    subtitleCB.setText(subtitleLabel.getText());
                    subtitleCB.setFont(subtitleLabel.getFont());
                    subtitleLabelPanel.add(subtitleCB);
                }
                subtitleCB.setVisible(true);
                subtitleCB.setSelected(false);
                labelLabel.setVisible(false);
                if (labelCB == null) {
                    labelCB = new JCheckBox();
                    labelCB.setText(labelLabel.getText());
                    labelCB.setFont(labelLabel.getFont());
                    labelLabelPanel.add(labelCB);
                }
                labelCB.setVisible(true);
                labelCB.setSelected(false);
            }
            else {
                titleLabel.setVisible(true);
                if (titleCB != null) {
                    titleCB.setVisible(false);
                }
                subtitleLabel.setVisible(true);
                if (subtitleCB != null) {
                    subtitleCB.setVisible(false);
                }
                labelLabel.setVisible(true);
                if (labelCB != null) {
                    labelCB.setVisible(false);
                }
            }
        }

        /**
         * The trail's only page, holding the shared field grid.
         */
        private class Page0 extends AbstractTrailPage {
            public Page0() {
                super(new BorderLayout());
                setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
                add(page0Panel, BorderLayout.NORTH);
            }

            /**
             * With a single page, back and next are disabled and only finish is offered.
             */
            public void willShow() {
                super.willShow();
                EditResultTrail.this.setBackEnabled(false);
                EditResultTrail.this.setNextEnabled(false);
                EditResultTrail.this.setFinishEnabled(true);
            }

            public void leaving(int direction) {
            }
        }
    }
}
