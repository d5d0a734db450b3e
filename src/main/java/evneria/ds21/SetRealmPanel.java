/*
 * Manages the sets of one set class (grid or element) in a card-layout panel: a filtered list of
 * existing sets with Edit-menu actions, plus a trail for creating or editing a set. Picking in the
 * list stores the set's model index in selectedIndex and loads that set's members into the model
 * selection. New and Edit store a target in trailIndex and switch to the trail card. The trail
 * fills its name and annotation widgets for the set's class and opens the matching member page. On
 * finish it writes currentSet back through the SetAccessor and saves the current model selection
 * into the set.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;

/**
 * The panel holds two cards: the list panel passed to addMainPanel, and the trail, which is added
 * under SETTRAIL the first time it is needed.
 */
public class SetRealmPanel extends AbstractRealmPanel {
    private SelectorOwner owner;
    private final String SETTRAIL = "setTrail";
    private SetTrail setTrail = null;
    /**
     * Fetched once from Model; every list, add, modify, delete, duplicate and annotation lookup
     * here goes through it.
     */
    private final SetAccessor setAccessor;
    /**
     * One Set object shared by every trail finish; finished() overwrites its name, sclass and
     * annotated fields before adding or modifying.
     */
    private Set currentSet;
    /**
     * Decides which class the list shows, which class new sets get, and the clipboard channel.
     */
    private final int newSetClass;
    /**
     * Key passed to every clipboard call, so grid-set and element-set panels keep separate
     * clipboard contents.
     */
    private final int clipType;
    
    public SetRealmPanel(SelectorOwner owner, ResourceBundle resourceBundle,
                         int newSetClass) {
        this.owner = owner;
        this.newSetClass = newSetClass;
        // Set class 2 is a grid set; anything else is handled as an element set
        if(newSetClass == Set.SCLASS_GRID)
            clipType = 28;
        else
            clipType = 11;
        setAccessor = Model.getSetAccessor();
        currentSet = new Set();
        addMainPanel(new MainPanel());
    }
    
    /**
     * The trail is built and added as a card only once; later calls reuse it. Both callers set
     * trailIndex first, because the trail reads it in starting() to choose between editing and
     * creating.
     */
    public void startSetTrail() {
        if(setTrail == null) {
            setTrail = new SetTrail(this);
            add(setTrail, SETTRAIL);
        }
        
        ((CardLayout)getLayout()).show(this, SETTRAIL);
        setTrail.start();
    }
    
    public void cancelTrail() {
        // Does nothing before the first trail is built or while the list card is showing.
        if(setTrail != null && setTrail.isVisible())
            setTrail.pushCancel();
    }
    
    /**
     * Model index of the picked set (the mapped index, not the list row), or -1 when nothing is
     * picked; copy, delete and edit are gated on it.
     */
    private int selectedIndex = -1;
    /**
     * Index of the set the trail edits; -1 tells the trail to create a new set, and finished()
     * then replaces it with the new set's index.
     */
    private int trailIndex = -1;
    
    private class MainPanel extends ModulePanel
        implements ListPickListener {
        
        GenericListPanel listPanel;
        
        public MainPanel() {
            super(new BorderLayout());
            initComponents();
            listPanel = new GenericListPanel(this, setAccessor);
            // The filter limits the list to sets of this panel's class.
            SetFilter filter = new SetFilter(true);
            filter.setSClassFilter(newSetClass, false);
            listPanel.setListFilter(filter);
            add(listPanel, BorderLayout.CENTER);
        }
        
        private void initComponents() {
        }
        
        public String editItemText() {
            if(newSetClass == Set.SCLASS_GRID)
                return "Grid Set";
            else
                return "Element Set";
        }
        
        public boolean canCopy() {
            return selectedIndex > -1;
        }
        
        public void copy() {
            if(!canCopy()) return;
            // Stores only a reference to the picked set under clipType, then refreshes the menu so
            // Paste can become enabled.
            Model.getClipboard().copyRef(clipType, selectedIndex);
            setButtonsEnabled();
        }
        
        public boolean canPaste() {
            return Model.getClipboard().isDataAvail(clipType);
        }
        
        public void paste() {
            if(!canPaste()) return;
            // Every referenced set is duplicated inside one undo step. For example, three refs
            // give the label "Paste Sets", three dupItem calls and one undo entry.
            int[] refs = Model.getClipboard().getRefs(clipType);
            if(refs.length > 1)
                Model.undoOpen("Paste Sets");
            else
                Model.undoOpen("Paste Set");
            for(int i = 0; i < refs.length; i++)
                setAccessor.dupItem(refs[i]);
            Model.undoClose();
            listPanel.listUpdated();
        }
        
        public boolean canDelete() {
            return selectedIndex > -1;
        }
        
        /**
         * setIndex is the model index from the field. The local selectedIndex shadows the field
         * and holds the list row, which is reselected after the reload so the row position is kept
         * after the deletion.
         */
        public void delete() {
            if(!canDelete()) return;
            // Keep the set index before clearing the list selection
            int setIndex = selectedIndex;
            int selectedIndex = listPanel.getSelectedIndex();
            listPanel.clearSelection();
            Model.undoOpen("Delete Set");
            setAccessor.deleteItem(setIndex);
            Model.undoClose();
            listPanel.listUpdated();
            listPanel.setSelectedIndex(selectedIndex);
        }
        
        public void newItem() {
            // -1 marks a new set for the trail.
            trailIndex = -1;
            startSetTrail();
        }
        
        public boolean canEditItem() {
            return selectedIndex > -1;
        }
        
        public void editItem() {
            if(!canEditItem()) return;
            // Copies the pick so that later list changes do not alter which set the trail edits.
            trailIndex = selectedIndex;
            startSetTrail();
        }
        
        /**
         * Rebuilds the Edit menu label and enabled flags from the current pick and clipboard;
         * called after every change that can affect them.
         */
        private void setButtonsEnabled() {
            MainWindow.setEditMenuItemsEnabled(editItemText(), true,
                              canEditItem(), canCopy(),
                              canPaste(), canDelete());
        }
        
        public void willShow() {
            super.willShow();
            // The pick is saved before the list is cleared and reloaded, then restored by mapped
            // index, so it follows the same set even if rows moved.
            int index = selectedIndex;
            listPanel.clearSelection();
            listPanel.listUpdated();
            if(index > -1)
                listPanel.setSelectedMappedIndex(index);
            setButtonsEnabled();
        }
        
        public void pickItem(int index) {
        }
        
        public void unpickItem(int index) {
        }
        
        /**
         * Single pick and unpick events are ignored; the selection is read once, when a pick
         * sequence ends.
         */
        public void pickSequenceDone() {
            if(listPanel.isSelectionEmpty())
                selectedIndex = -1;
            else
                selectedIndex = listPanel.getSelectedMappedIndex();
            setButtonsEnabled();
            showSet();
        }
        
        public void doubleClickItem(int i) {
            editItem();
        }
        
        public void showSet() {
            // Both model selections are cleared first, so no highlight from an earlier set
            // survives. Only the selection that matches the set's class is then filled from it.
            Model.modifyGridSelection(Model.SELECT_NONE, 0);
            Model.modifyElemSelection(Model.SELECT_NONE, 0);
            if(selectedIndex > -1) {
                Set set = setAccessor.getSet(selectedIndex);
                if(set.sclass == Set.SCLASS_GRID)
                    Model.modifyGridSelection(Model.SELECT_FROMSET, selectedIndex);
                else if(set.sclass == Set.SCLASS_ELEM)
                    Model.modifyElemSelection(Model.SELECT_FROMSET, selectedIndex);
            }
            MainWindow.repaintAllCanvases();
        }
        
    }
    
    /**
     * Trail with two parallel UIs, one for grid sets and one for element sets, each with its own
     * name field and annotation panel. It is its own SelectorOwner, so the select panels report
     * selection changes back to it.
     */
    private class SetTrail extends AbstractTrail
              implements SelectorOwner {
        /**
         * Set in starting(), from the edited set or from newSetClass; it picks the page and the
         * widgets that finished() reads.
         */
        private int setClass;
        
        public SetTrail(AbstractRealmPanel owner) {
            super(owner);
            JLabel namePrompt = new JLabel();
            namePrompt.setFont(FontGlobals.dialog11);
            namePrompt.setText("Name:");
            
            namePanel.add(namePrompt);
            nameTextField = new JTextField();
            nameTextField.setColumns(32);
            nameTextField.setFont(FontGlobals.dialog11);
            namePanel.add(nameTextField);
            
            namePanel2 = new Responder();
            namePrompt = new JLabel();
            namePrompt.setFont(FontGlobals.dialog11);
            namePrompt.setText("Name:");
            namePanel2.add(namePrompt);
            nameTextField2 = new JTextField();
            nameTextField2.setColumns(32);
            nameTextField2.setFont(FontGlobals.dialog11);
            namePanel2.add(nameTextField2);
            
            annoPanel = new AnnotationPanel(true);
            annoPanel.setRows(10);
            annoPanel2 = new AnnotationPanel(true);
            annoPanel2.setRows(10);
            
            gridSelectPanel = new GridSelectPanel(this);
            elemSelectPanel = new ElementSelectPanel(this);

            trailLabel.setText("Edit a Set");
            addTrailPage(new Page0(), "Choose Name and Type");
            addTrailPage(new Page1(), "Select Grid Set Members");
            addTrailPage(new Page2(), "Select Element Set Members");
        }

        protected void canceled() {
        }
        
        /**
         * Annotation text is passed to the model only when it is non-empty; an empty text just
         * clears the annotated flag.
         */
        protected void finished() {
            if(setClass == Set.SCLASS_GRID) {
                currentSet.name = nameTextField.getText();
                currentSet.sclass = Set.SCLASS_GRID;
                String anno = annoPanel.getText();
                currentSet.annotated = anno.length() > 0;
                if(currentSet.annotated) {
                    Model.setControlString(anno);
                }
            } else {
                currentSet.name = nameTextField2.getText();
                currentSet.sclass = Set.SCLASS_ELEM;
                String anno = annoPanel2.getText();
                currentSet.annotated = anno.length() > 0;
                if(currentSet.annotated) {
                    Model.setControlString(anno);
                }
            }
            if(makingNew) {
                // The count is taken before addItem as the new set's index; for example, with 4
                // sets the new one is treated as index 4.
                trailIndex = setAccessor.getCount();
                Model.undoOpen("New Set");
                setAccessor.addItem(currentSet);
                Model.undoClose();
            } else {
                setAccessor.modifyItem(trailIndex, currentSet);
            }
            // After storing, the current model selection becomes the set's members, through the
            // call that matches its class.
            if(setClass == Set.SCLASS_GRID)
                Model.modifyGridSelection(Model.SELECT_TOSET, trailIndex);
            else if(setClass == Set.SCLASS_ELEM)
                Model.setElemSetFromSelection(trailIndex, -1);
        }
        
        private boolean makingNew= false;
        private String name;
        /**
         * Recomputed by setCanFinish from the model selection counts; starting() resets it to
         * true.
         */
        private boolean canFinish = true;
        private JTextField nameTextField;
        private JPanel namePanel = new Responder();
        private JTextField nameTextField2;
        private JPanel namePanel2;
        private GridSelectPanel gridSelectPanel;
        private ElementSelectPanel elemSelectPanel;
        private AnnotationPanel annoPanel;
        private AnnotationPanel annoPanel2;

        /**
         * For a new set, the default name uses count+1, so with 4 existing sets it is "Grid Set
         * 5". An edited set's annotation is fetched only when its annotated flag is set; otherwise
         * it is empty.
         */
        protected void starting() {
            String anno = "";
            canFinish = true;
            if(trailIndex > -1) {   // Editing a set
                Set editSet = setAccessor.getSet(trailIndex);
                name = editSet.name;
                if(editSet.annotated) {
                    anno = setAccessor.getAnnotation(trailIndex);
                }
                setClass = editSet.sclass;
                makingNew = false;
            } else {
                int newSetIndex = setAccessor.getCount()+1;
                setClass = newSetClass;
                if(setClass == Set.SCLASS_GRID)
                    name = "Grid Set " + newSetIndex;
                else
                    name = "Element Set " + newSetIndex;
                makingNew = true;
            }
            if(setClass == Set.SCLASS_GRID) {
                nameTextField.setText(name);
                annoPanel.setText(anno);
                // Page numbers follow addTrailPage order, so page 0 is passed over and the trail
                // opens straight on the member page for the class.
                gotoPage(1);
            } else {
                nameTextField2.setText(name);
                annoPanel2.setText(anno);
                gotoPage(2);
            }
        }
                
        /**
         * Finishes only when members are selected; otherwise it beeps and stays on the page.
         */
        public void selectionDone() {
            if(canFinish)
                pushFinish();
            else
                Toolkit.getDefaultToolkit().beep();
        }

        public void selectionMaybeChanged() {
            setCanFinish();
            MainWindow.repaintAllCanvases();
        }

        /**
         * Finishing needs at least one selected item of the set's own class. For example, a grid
         * set with 0 grid points but 5 elements selected cannot finish.
         */
        public void setCanFinish() {
            int gridCount = Model.getGridSelectCount();
            int elemCount = Model.getElemSelectCount();
            canFinish = (setClass == Set.SCLASS_GRID && gridCount > 0) ||
                        (setClass == Set.SCLASS_ELEM && elemCount > 0);
            setFinishEnabled(canFinish);
        }
        
       /**
        * Holds no components; starting() always goes to page 1 or 2 instead.
        */
       private class Page0 extends AbstractTrailPage {
            public Page0() {
            }
            
            public void willShow() {
                super.willShow();
            }
            
            public void leaving(int direction) {
            }
        }
        
        private class Page1 extends AbstractTrailPage {
            
            public Page1() {
                super(new AnnoBorderLayout());
                // The name row, the member selector and the annotation panel sit north, center and
                // south.
                setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                add(namePanel, BorderLayout.NORTH);
                add(gridSelectPanel, BorderLayout.CENTER);
                add(annoPanel, BorderLayout.SOUTH);
            }
            
            public void willShow() {
                gridSelectPanel.willShow();
                // Each member page is the only step for its class, so Back and Next stay off and
                // Finish is the only way forward.
                setBackEnabled(false);
                setNextEnabled(false);
                setCanFinish();
            }
            
            public void leaving(int direction) {
            }
        }
        
        private class Page2 extends AbstractTrailPage {
            
            public Page2() {
                super(new AnnoBorderLayout());
                setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                add(namePanel2, BorderLayout.NORTH);
                add(elemSelectPanel, BorderLayout.CENTER);
                add(annoPanel2, BorderLayout.SOUTH);
            }
            
            public void willShow() {
                // Mirrors Page1 for element sets, using the second name field and annotation
                // panel.
                elemSelectPanel.willShow();
                setBackEnabled(false);
                setNextEnabled(false);
                setCanFinish();
            }
            
            public void leaving(int direction) {
            }
        }
        
    }
}
