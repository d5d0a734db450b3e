/*
 * Keeps a list of design constraints and lets the user reorder, copy, paste, delete, create and
 * edit them. The outer panel is switched through its CardLayout between the list view (MainPanel)
 * and a multi-page trail (DconsTrail), which is built the first time it is needed and shown under
 * the DCONSTRAIL card name. The two inner classes share the outer fields selectedIndex and
 * trailIndex. The list's pick sequence sets selectedIndex, newItem and editItem copy -1 or that
 * index into trailIndex before startDConsTrail, and the trail's starting() reads trailIndex to
 * either load an existing constraint or prepare a new one. When the trail finishes, it reads its
 * pages back into one scratch Dcons and stores one or more constraints inside a single undo group.
 */
package evneria.ds50;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.BooleanValue;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.DconsAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.GroupSetAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Set;

/**
 * Card container whose main card is the list panel handed to addMainPanel; the trail card is added
 * only on the first call to startDConsTrail.
 */
public class DconsRealmPanel extends AbstractRealmPanel {

   private SelectorOwner owner;

   /**
    * The card name is used both when the trail is added and when it is shown, so the two uses must
    * keep matching.
    */
   private final String DCONSTRAIL = "dconsTrail";
   /**
    * Stays null until the first new or edit request, which is why cancelTrail checks for null
    * before using it.
    */
   private DconsTrail      dconsTrail      = null;

   /**
    * Stores the selector owner and builds the list card; no trail is created here.
    */
   public DconsRealmPanel(SelectorOwner owner,
			  ResourceBundle bundle) {
      this.owner = owner;
      addMainPanel( new MainPanel() );
   }

   /**
    * Builds the trail once and reuses it afterwards; each call brings its card to the front and
    * restarts it. newItem and editItem set trailIndex before calling here, because the trail's
    * starting() reads it.
    */
   public void startDConsTrail() {
      if ( dconsTrail == null ) {
	 dconsTrail = new DconsTrail( this );
	 add( dconsTrail, DCONSTRAIL );
      }
      ((CardLayout)getLayout()).show(this,DCONSTRAIL);
      dconsTrail.start();
   }

   /**
    * Does nothing when no trail has been built or when the trail card is not visible.
    */
   public void cancelTrail() {
      if ((dconsTrail != null) && (dconsTrail.isVisible()))
	 dconsTrail.pushCancel();
   }

   /**
    * Mapped (accessor) index of the selected constraint, or -1 when the list selection is empty.
    * It is written only by pickSequenceDone and read by the buttons, editItem and the move
    * actions.
    */
   private int selectedIndex = -1;
   /**
    * -1 tells the trail to create a constraint; any other value is the accessor index of the
    * constraint being edited. finished() also overwrites it with the index of each constraint it
    * appends.
    */
   private int trailIndex = -1;

   /**
    * Value loaded into both bound fields when the trail starts a new constraint.
    */
   private static final float deflt = -1e31f;

   /**
    * List view of all constraints with Move Up and Move Down buttons. It carries out the edit-menu
    * operations and receives pick events from its GenericListPanel.
    */
   private class MainPanel extends ModulePanel   implements ListPickListener {
      private GenericListPanel listPanel1;
      private final DconsAccessor dconsAccessor;
      private JButton downButton;
      private JButton upButton;

      public MainPanel() {
	 super(new BorderLayout());
	 // The accessor is fetched before initComponents so it is ready before the list panel that
	 // reads from it is built.
	 dconsAccessor = Model.getDconsAccessor();
	 initComponents();

	 listPanel1 = new GenericListPanel(this,dconsAccessor,
					   GenericListCellRenderer.getShared(),
					   new Dcons());
	 // Fills the list from the accessor once, before the panel is first shown.
	 listPanel1.listUpdated();
	 add(listPanel1,BorderLayout.CENTER);
      }

      /**
       * Builds the Move Up / Move Down row and places it along the bottom edge, below the list,
       * which goes in the centre.
       */
      private void initComponents() {
	 JPanel panel = new JPanel();
	 upButton = new JButton();
	 downButton = new JButton();

	 upButton.setFont(FontGlobals.dialog11);
	 upButton.setText("Move Up");
	 upButton.addActionListener( new ActionListener() {
	       public void actionPerformed(ActionEvent e) {
		  upButtonActionPerformed(e);
	       }
	    });
	 panel.add(upButton);

	 downButton.setFont(FontGlobals.dialog11);
	 downButton.setText("Move Down");
	 downButton.addActionListener( new ActionListener() {
	       public void actionPerformed(ActionEvent e) {
		  downButtonActionPerformed(e);
	       }
	    });
	 panel.add(downButton);
	 add(panel,BorderLayout.SOUTH);
      }

      /**
       * Up needs a selection that is not the first row, and Down needs one that is not the last
       * row. For example, with the top row selected, selectedIndex is 0 and isFirstSelected is
       * true, so only Down is enabled. The Edit menu items are refreshed from the same can*
       * checks.
       */
      public void setButtonsEnabled() {	
	 upButton.setEnabled( (selectedIndex > -1) &&
			      (!listPanel1.isFirstSelected()) );
	 downButton.setEnabled( (selectedIndex > -1) &&
				(!listPanel1.isLastSelected()) );
	 MainWindow.setEditMenuItemsEnabled(editItemText(),true,
					    canEditItem(),
					    canCopy(),canPaste(),
					    canDelete());
	 // The status line is only updated while a constraint is selected; with no selection, the
	 // previous text stays.
	 if (selectedIndex > -1)
	    MainWindow.setStatusText(dconsAccessor.
				     getDcons(selectedIndex).
				     getAttaDescription());
      }

      /**
       * The model is moved using the mapped index held in selectedIndex, while the view index idx1
       * is kept for reselecting. For example, view row 3 moves up and row 2 is selected after the
       * refresh. The selection is cleared before the model change and restored only after
       * listUpdated.
       */
      private void upButtonActionPerformed(ActionEvent e) {
	 int idx = selectedIndex;
	 int idx1 = listPanel1.getSelectedIndex();
	 listPanel1.clearSelection();
	 dconsAccessor.moveItemUp(idx);
	 listPanel1.listUpdated();
	 listPanel1.setSelectedIndex(idx1 - 1);
      }

      /**
       * Mirror of the up action: the mapped index goes to moveItemDown, and view row idx1 + 1 is
       * reselected after the refresh.
       */
      private void downButtonActionPerformed(ActionEvent e) {
	 int idx = selectedIndex;
	 int idx1 = listPanel1.getSelectedIndex();
	 listPanel1.clearSelection();
	 dconsAccessor.moveItemDown(idx);
	 listPanel1.listUpdated();
	 listPanel1.setSelectedIndex(idx1 + 1);
      }

       public String editItemText() {
	  return "Constraint";
       }
   
       /**
        * Copy is allowed for any non-empty selection, single or multiple.
        */
       public boolean canCopy() {
	  return !listPanel1.isSelectionEmpty();
       }
   
       public void copy() {
	  if (!canCopy()) return;
	  // Stores the mapped indices of all selected rows as references under tag 21, the same tag
	  // that canPaste and paste read back.
	  Model.getClipboard().copyRefs(21,listPanel1.getSelectedMappedIndices());
	  setButtonsEnabled();
       }
   
       public boolean canPaste() {
	  return (Model.getClipboard().isDataAvail(21));
       }
   
       /**
        * Duplicates each referenced constraint through dupItem inside one undo group, so a single
        * undo removes the whole paste. For example, three references give the plural label, three
        * dupItem calls and one undoClose. The list is refreshed and left with no selection.
        */
       public void paste() {
	  if (!canPaste()) return;
	  int[] indices = Model.getClipboard().getRefs(21);
	  // An empty reference array would take the singular label and make no dupItem calls.
	  if (indices.length > 1)
	     Model.undoOpen("Paste Design Constraints");
	  else
	     Model.undoOpen("Paste Design Constraint");
	  for (int i = 0; i < indices.length; i++)
	     dconsAccessor.dupItem(indices[i]);
	  Model.undoClose();
	  listPanel1.listUpdated();
	  listPanel1.clearSelection();
       }
   
       public boolean canDelete() {
	  return !listPanel1.isSelectionEmpty();
       }
   
       /**
        * With several rows selected, all selected constraints are deleted in one undo group and
        * the selection is left empty. With one row, its view position is kept and selected again
        * after the refresh, so the row that follows moves into place. With no selection, neither
        * branch runs.
        */
       public void delete() {
	  if (!canDelete()) return;
	  int howMany = listPanel1.getSelectedIndices().length;
	  if (howMany > 1) {
	     // The mapped indices are read from the selection, so they are gathered before
	     // clearSelection.
	     int[] indices = listPanel1.getSelectedMappedIndices();
	     listPanel1.clearSelection();
	     Model.undoOpen("Delete Design Constraints");
	     for (int i = 0; i < indices.length; i++) {
		dconsAccessor.deleteItem(indices[i]);
	     }
	     Model.undoClose();
	     listPanel1.listUpdated();
	  } else if (howMany == 1) {
	     // The mapped index drives the deletion, while the view index idx is only used for
	     // reselecting afterwards.
	     int index = listPanel1.getSelectedMappedIndex();
	     int idx = listPanel1.getSelectedIndex();
	     listPanel1.clearSelection();
	     Model.undoOpen("Delete Design Constraint");
	     dconsAccessor.deleteItem(index);
	     Model.undoClose();
	     listPanel1.listUpdated();
	     listPanel1.setSelectedIndex(idx);
	  }
       }
   
       /**
        * -1 makes the trail's starting() prepare a fresh constraint instead of loading one.
        */
       public void newItem() {
	  trailIndex = -1;
	  startDConsTrail();
       }
   
       public boolean    canEditItem() {
	  return (selectedIndex > -1);
       }
   
       /**
        * Edits the constraint whose mapped index pickSequenceDone last stored in selectedIndex.
        */
       public void editItem() {
	  if (!canEditItem()) return;
	  trailIndex = selectedIndex;
	  startDConsTrail();
       }
   
       /**
        * The selection is remembered by mapped index, not by view row, so the same constraint is
        * selected again after the list is rebuilt, even if its row has moved.
        */
       public void willShow() {
	  super.willShow();
	  int idx = listPanel1.getSelectedMappedIndex();
	  listPanel1.clearSelection();
	  listPanel1.listUpdated();
	  if (idx > -1)
	     listPanel1.setSelectedMappedIndex(idx);
	  setButtonsEnabled();
       }
   
       /**
        * Single picks and unpicks are ignored; the selection is read once, when the pick sequence
        * ends.
        */
       public void pickItem(int id) {
       }
   
       public void unpickItem(int id) {
       }
   
       /**
        * Turns the finished selection into selectedIndex (a mapped index, or -1 for none) and
        * updates the buttons, menu and status line to match.
        */
       public void pickSequenceDone() {
	  if (listPanel1.isSelectionEmpty())
	     selectedIndex = -1;
	  else
	     selectedIndex = listPanel1.getSelectedMappedIndex();
	  setButtonsEnabled();
       }
   
       /**
        * The id argument is not used; the edit follows selectedIndex, set by the pick sequence.
        */
       public void doubleClickItem(int id) {
	  editItem();
       }
   
    }

   /**
    * Multi-page editor for one constraint. Page 0 combines the first DrespUI page, the bound
    * fields and an annotation panel, and each further DrespUI page gets its own PageI. DrespUI
    * change events re-evaluate the Next and Finish buttons.
    */
   private class DconsTrail extends AbstractTrail implements DrespListener {

      private final DconsAccessor dconsAccessor;
      /**
       * Single scratch constraint reused on every run. finished() rewrites its fields and passes
       * the same object to addItem or modifyItem once for each constraint it stores.
       */
      private Dcons dconsq;
      private final SetAccessor setAccessor;
      /**
       * The scratch set and groupSet are handed to addItem whenever finished() needs a new private
       * list; their class field is set just before each add.
       */
      private Set set;
      private final GroupSetAccessor groupSetAccessor;
      private GroupSet groupSet;
      private final GroupAccessor groupAccessor;

      private final DrespUI drespUI;
      private AnnotationPanel annoPanel;
      private JPanel page0Extra;
      private FloatValue lowerBoundTo;
      private FloatValue upperBoundTo;
      private BooleanValue boundType;

      public DconsTrail( AbstractRealmPanel realmPanel ) {
	 super( realmPanel );
	 dconsAccessor = Model.getDconsAccessor();
	 dconsq = new Dcons();
	 setAccessor = Model.getSetAccessor();
	 set = new Set();
	 groupSetAccessor = Model.getGroupSetAccessor();
	 groupSet = new GroupSet();
	 groupAccessor = Model.getGroupAccessor();

	 // The DrespUI is built around the scratch set.
	 drespUI = new DrespUI( false, set );
	 annoPanel = new AnnotationPanel(true);
	 annoPanel.setRows(10);

	 // Whenever either bound field becomes empty or filled, the page 0 buttons are re-evaluated,
	 // so Finish follows the rule that at least one bound is needed.
	 FieldListener lis =
	    new FieldListener() {
	       public void fieldEmpty(boolean empty) {
		  setButtonP0();
	       }
	 };

	 lowerBoundTo = new FloatValue("Lower Bound",lis);
	 upperBoundTo = new FloatValue("Upper Bound",lis);
	 // true maps to CCLASS_DCONS and false to CCLASS_DCONS2 in finished(); starting() applies the
	 // reverse mapping.
	 boundType = new BooleanValue("Bound Type","Actual","Scale of Initial");
	 // Two columns with zero rows, so each label/value pair added below fills one row.
	 page0Extra = new JPanel(new GridLayout(0,2));
	 page0Extra.setBorder( BorderFactory.createTitledBorder( null,
								 "Constraint Bounds",
	 TitledBorder.DEFAULT_JUSTIFICATION,
	 TitledBorder.DEFAULT_POSITION,
							FontGlobals.dialog10 ) );

	 // Adding in label, value order keeps each caption beside its field in the two-column grid.
	 page0Extra.add(lowerBoundTo.getLabelComponent());
	 page0Extra.add(lowerBoundTo.getValueComponent());

	 page0Extra.add(upperBoundTo.getLabelComponent());
	 page0Extra.add(upperBoundTo.getValueComponent());

	 page0Extra.add(boundType.getLabelComponent());
	 page0Extra.add(boundType.getValueComponent());

	 // Starting values for the scratch constraint before the first setDresp; starting() sets most
	 // of these again on every run.
	 dconsq.name = "";
	 dconsq.fType = 1;
	 dconsq.rType = 24;
	 dconsq.pType = 0;
	 dconsq.aType = 0;
	 dconsq.trListData = -1;
	 dconsq.region = 0;
	 dconsq.atta = 0;
	 dconsq.loadcase = -2;

	 drespUI.setDresp( dconsq );

	 drespUI.addDrespListener( this );

	 trailLabel.setText("Edit Design Constraint");
	 // The page count comes from the DrespUI: index 0 becomes Page0 and every later index becomes
	 // a PageI, each registered under the DrespUI's own page string.
	 addTrailPage( new Page0(), drespUI.getPagePanelString(0) );
	 for (int i = 1; i < drespUI.getNumPages(); i++)     
	    addTrailPage( new PageI(i), drespUI.getPagePanelString(i) );
      }

      /**
       * True means the next store appends a constraint instead of overwriting trailIndex. The
       * loops in finished() set it after each store, so that only the first constraint of an edit
       * replaces the original.
       */
      private boolean makingNew = false;

      /**
       * For an edit, loads the stored constraint into the pages, the bounds and the annotation,
       * keeping its list reference in listData and the DrespUI's list type in listDataType. For a
       * new constraint, resets every field of the reused scratch object. In both cases the
       * annotation panel is filled last.
       */
      protected void starting() {
	 int idx;
	 String text = "";
	 if (trailIndex > -1) {
	    Dcons dcons = dconsAccessor.getDcons( trailIndex );
	    if (dcons.annotated)
	       text = dconsAccessor.getAnnotation( trailIndex );
	    // For rType 42 with a list reference, the synthetic response reference count is
	    // decremented on entry; canceled() increments it again when listDataType is 5.
	    if ((dcons.rType == 42) &&
		(dcons.trListData > -1))
	       Model.getSynthRespAccessor().decRefCount(dcons.trListData);
	    listDataType = drespUI.setDresp( dcons );
	    lowerBoundTo.setValue( dcons.lb );
	    upperBoundTo.setValue( dcons.ub );
	    // Shows true unless the class is CCLASS_DCONS2, matching the mapping that finished()
	    // writes back.
	    boundType.setValue( (dcons.cClass != Dcons.CCLASS_DCONS2) );
	    // Keeping the existing list index lets finished() reuse it when the chosen response still
	    // needs the same list type.
	    listData = dcons.trListData;
            makingNew = false;
	 } else {
	    // The default name numbers from the current count, for example four existing constraints
	    // give "Cons5".
	    idx = dconsAccessor.getCount()+1;
	    dconsq.name = "Cons"+idx;
	    // rType -1 starts the DrespUI with no response chosen. Every field is reset because dconsq
	    // keeps the values from the previous run.
	    dconsq.rType = -1;
	    dconsq.trListData = -1;
	    dconsq.fType = 1;
	    dconsq.pType = 0;
	    dconsq.aType = 0;
	    dconsq.region = 0;
	    dconsq.atta = 0;
	    dconsq.loadcase = -2;
	    listDataType = drespUI.setDresp( dconsq );
	    lowerBoundTo.setValue(deflt);
	    upperBoundTo.setValue(deflt);
	    boundType.setValue(true);
	    // -1 means there is no existing list to reuse, so finished() creates a new one.
	    listData = -1;
            makingNew = true;
	 }
	 // Empty text is shown for a new constraint and for an edited one without an annotation.
	 annoPanel.setText(text);
      }

      private int listData;
      private int listDataType;

      /**
       * Only listDataType 5 gets the increment that balances the decrement made in starting().
       */
      protected void canceled() {
	 if (listDataType == 5)
	    Model.getSynthRespAccessor().incRefCount(listData);
      }

      // after the first constraint is stored, every further loadcase,
      // mode or attribute selection adds a separate constraint
      protected void finished() {	 
	 // The pages, both bounds, the bound class and the annotation flag are written into dconsq
	 // before any branch runs, so every constraint stored below shares them and varies only in the
	 // fields a branch changes.
	 drespUI.getDresp( dconsq );
         dconsq.lb = lowerBoundTo.getValue();
         dconsq.ub = upperBoundTo.getValue();
         dconsq.cClass = boundType.getValue()?Dcons.CCLASS_DCONS:
         Dcons.CCLASS_DCONS2;
	 String anno = annoPanel.getText();
	 // A constraint counts as annotated only when the text is non-empty; each store below then
	 // calls setControlString with the text just before addItem or modifyItem.
	 dconsq.annotated = (anno.length() > 0);
         // An undo group is opened for both a new and an edited constraint, and undoClose at the
         // end closes it.
         if (makingNew)
            Model.undoOpen("New Design Constraint");
         else
            Model.undoOpen("Edit Design Constraint");
         // rType 17 and 26 store exactly one constraint. With pType 2, listData is reused only if
         // listDataType is 1; otherwise a new group set with gsclass 5 is appended. The count
         // taken just before addItem is used as its index, so three existing group sets give
         // trListData 3. The group selection is then written into that entry.
         if ((dconsq.rType == 17) ||
             (dconsq.rType == 26)) {
            if (dconsq.pType == 2) {
               if ((listData > -1) &&
                   (listDataType == 1)) {
                  dconsq.trListData = listData;
               } else {
                  groupSet.gsclass = 5;
                  dconsq.trListData = groupSetAccessor.getCount();
                  groupSetAccessor.addItem(groupSet);
               }
               Model.modifyGroupSelection( Model.SELECT_TOSET ,dconsq.trListData );
            }
            if (dconsq.annotated)
               Model.setControlString( anno );
            if (makingNew) {
               // The count is read before addItem, so trailIndex becomes the index of the appended
               // constraint; every add in this method follows the same pattern.
               trailIndex = dconsAccessor.getCount();
               dconsAccessor.addItem( dconsq );
            } else
               dconsAccessor.modifyItem( trailIndex, dconsq );
         } else if (dconsq.rType == 14) {
            // rType 14 stores one constraint and creates no list.
            if (dconsq.annotated)
               Model.setControlString( anno);
            if (makingNew) {
               trailIndex = dconsAccessor.getCount();
               dconsAccessor.addItem( dconsq );
            } else
               dconsAccessor.modifyItem( trailIndex, dconsq );
         } else if ((dconsq.rType == 5) ||
                    (dconsq.rType == 2) ||
                    (dconsq.rType == 8) ||
                    (dconsq.rType == 1) ||
                    (dconsq.rType == 18) ||
                    (dconsq.rType == 19) ||
                    (dconsq.rType == 16) ||
                    (dconsq.rType == 25) ||
                    (dconsq.rType == 13) ||
                    (dconsq.rType == 4) ||
                    (dconsq.rType == 47) ||
                    (dconsq.rType == 48) ||
                    (dconsq.rType == 49) ||
                    (dconsq.rType == 50) ||
                    (dconsq.rType == 51) ||
                    (dconsq.rType == 52)) {
            // A grid list is reused only when listDataType is 2; otherwise a new private grid set
            // is appended, and the grid selection is copied into it.
            if ((listData > -1) &&
                (listDataType == 2)) {
               dconsq.trListData = listData;
            } else {
               set.sclass = Set.SCLASS_PRIVGRID;
               dconsq.trListData = setAccessor.getCount();
               setAccessor.addItem(set);
            }
            Model.modifyGridSelection( Model.SELECT_TOSET ,dconsq.trListData );
            // All loadcases give one constraint with loadcase -1. Otherwise there is one
            // constraint per selected loadcase, all sharing the same grid list.
            if (drespUI.isAllLoadcasesSelected()) {
               dconsq.loadcase = -1;  
               if (dconsq.annotated)
                  Model.setControlString( anno);
               if (makingNew) {
                  trailIndex = dconsAccessor.getCount();
                  dconsAccessor.addItem( dconsq );
               } else
                  dconsAccessor.modifyItem( trailIndex, dconsq );
            } else {
               int loadcases[] = drespUI.getLoadcases();
               for (int i = 0; i < loadcases.length; i++) {
                  // Editing with loadcases {3, 5}: loadcase 3 overwrites the constraint at
                  // trailIndex, then makingNew becomes true and loadcase 5 is appended as a new
                  // constraint.
                  dconsq.loadcase = loadcases[i];
                  if (dconsq.annotated)
                     Model.setControlString( anno);
                  if (makingNew) {
                     trailIndex = dconsAccessor.getCount();
                     dconsAccessor.addItem( dconsq );
                  } else
                     dconsAccessor.modifyItem( trailIndex, dconsq );
                  makingNew = true;
               }
            }
         } else if ((dconsq.rType >= 27) &&
                    (dconsq.rType <= 41)) {
            // rType 27 to 41 use an ordered grid set: it is reused only when listDataType is 3,
            // and DrespUI fills it from its ordered selection.
            if ((listData > -1) &&
                (listDataType == 3)) {
               dconsq.trListData = listData;
            } else {
               set.sclass = Set.SCLASS_PRIVGRID_ORDERED;
               dconsq.trListData = setAccessor.getCount();
               setAccessor.addItem(set);
            }
            drespUI.setGridSetFromOrderedSelection( dconsq.trListData );
            if (dconsq.annotated)
               Model.setControlString( anno);
            if (makingNew) {
               trailIndex = dconsAccessor.getCount();
               dconsAccessor.addItem( dconsq );
            } else
               dconsAccessor.modifyItem( trailIndex, dconsq );
         } else if ((dconsq.rType == 12) ||
                    (dconsq.rType == 9) ||
                    (dconsq.rType == 20) ||
                    (dconsq.rType == 21) ||
                    (dconsq.rType == 15)) {
            // Only rType 9 and 20 get a grid list here; rType 12, 21 and 15 go straight to the
            // mode and loadcase loops.
            if ((dconsq.rType == 9) ||
                (dconsq.rType == 20)) {
               if ((listData > -1) &&
                   (listDataType == 2)) {
                  dconsq.trListData = listData;
               } else {
                  set.sclass = Set.SCLASS_PRIVGRID;
                  dconsq.trListData = setAccessor.getCount();
                  setAccessor.addItem(set);
               }
               Model.modifyGridSelection( Model.SELECT_TOSET ,dconsq.trListData );
            }
            // One constraint is stored for every mode, with pType set to that mode. For example,
            // two loadcases and three modes give six constraints ordered by loadcase and then by
            // mode. With all loadcases there is one per mode, each with loadcase -1.
            int[] modes = drespUI.getModes();
            if (drespUI.isAllLoadcasesSelected()) {
               dconsq.loadcase = -1;
               for (int i = 0; i < modes.length; i++) {
                  dconsq.pType = modes[i];
                  if (dconsq.annotated)
                     Model.setControlString( anno);
                  if (makingNew) {
                     trailIndex = dconsAccessor.getCount();
                     dconsAccessor.addItem( dconsq );
                  } else
                     dconsAccessor.modifyItem( trailIndex, dconsq );
                  makingNew = true;
               }
            } else {
               int loadcases[] = drespUI.getLoadcases();
               for (int i = 0; i < loadcases.length; i++) {
                  dconsq.loadcase = loadcases[i];
                  for (int j = 0; j < modes.length; j++) {
                     dconsq.pType = modes[j];
                     if (dconsq.annotated)
                        Model.setControlString( anno);
                     if (makingNew) {
                        trailIndex = dconsAccessor.getCount();
                        dconsAccessor.addItem( dconsq );
                     } else
                        dconsAccessor.modifyItem( trailIndex, dconsq );
                     makingNew = true;
                  }
               }
            }
         } else if (dconsq.rType == 22) {
            // rType 22 needs no list; it stores one constraint for all loadcases, or one per
            // selected loadcase.
            if (drespUI.isAllLoadcasesSelected()) {
               dconsq.loadcase = -1;  
               if (dconsq.annotated)
                  Model.setControlString( anno);
               if (makingNew) {
                  trailIndex = dconsAccessor.getCount();
                  dconsAccessor.addItem( dconsq );
               } else
                  dconsAccessor.modifyItem( trailIndex, dconsq );
            } else {
               int loadcases[] = drespUI.getLoadcases();
               for (int i = 0; i < loadcases.length; i++) {
                  dconsq.loadcase = loadcases[i];
                  if (dconsq.annotated)
                     Model.setControlString( anno);
                  if (makingNew) {
                     trailIndex = dconsAccessor.getCount();
                     dconsAccessor.addItem( dconsq );
                  } else
                     dconsAccessor.modifyItem( trailIndex, dconsq );
                  makingNew = true;
               }
            }
         } else if (dconsq.rType == 42) {
           // Three cases: all loadcases gives loadcase -1, no loadcase gives -2, and otherwise
           // there is one constraint per loadcase.
           if (drespUI.isAllLoadcasesSelected()) {
              dconsq.loadcase = -1; 
              if (dconsq.annotated)
                 Model.setControlString(anno);
              if (makingNew) {
                 trailIndex = dconsAccessor.getCount();
                 dconsAccessor.addItem(dconsq);
              } else
                 dconsAccessor.modifyItem(trailIndex, dconsq);
              } else if (drespUI.isNoLoadcaseSelected()) {
              dconsq.loadcase = -2;
              if (dconsq.annotated)
                 Model.setControlString(anno);
              if (makingNew) {
                 trailIndex = dconsAccessor.getCount();
                 dconsAccessor.addItem(dconsq);
              } else
                 dconsAccessor.modifyItem(trailIndex, dconsq);
              } else {
              // every loadcase after the first gets its own copy of the synthetic response
              boolean next = false;
              // The original reference is saved before the loop, so each later copy duplicates
              // that response. trListData takes the count read before dupItem, which is the copy's
              // index. For example, three loadcases keep id for the first constraint and give the
              // second and third their own copies.
              int id = dconsq.trListData;
              int[] loadcases = drespUI.getLoadcases();
              for (int i = 0; i < loadcases.length; i++) {
                 dconsq.loadcase = loadcases[i];
                 if (next) {
                    dconsq.trListData = 
                       Model.getSynthRespAccessor().getCount();
                    Model.getSynthRespAccessor().dupItem(id);
                 }
                 if (dconsq.annotated)
                    Model.setControlString(anno);
                 if (makingNew) {
                    trailIndex = dconsAccessor.getCount();
                    dconsAccessor.addItem(dconsq);
                 } else
                    dconsAccessor.modifyItem(trailIndex, dconsq);
                 makingNew = true;
                 next = true;
              }
           }
         } else if (dconsq.rType == 10) {
            // rType 10 replaces the type fields itself: pType 2 becomes pType 9 with aType 10 and
            // atta 1 and uses a group set (listDataType 1). Any other pType becomes 1 with an
            // element set (listDataType 4).
            if (dconsq.pType == 2) {
               dconsq.pType = 9;
               dconsq.aType = 10;
               dconsq.atta = 1;
               if ((listData > -1) &&
                   (listDataType == 1)) {
                  dconsq.trListData = listData;
                  listData = -1;
               } else {
                  groupSet.gsclass = 5;
                  dconsq.trListData = groupSetAccessor.getCount();
                  groupSetAccessor.addItem(groupSet);
               }
               // The second argument is 6 here, where the pType 2 path of the branch for rType 3,
               // 6, 7, 11, 23 and 24 passes the pclass index.
               Model.setGroupSetFromSelection( dconsq.trListData, 6);
               if (drespUI.isAllLoadcasesSelected()) {
                  dconsq.loadcase = -1;
                  if (dconsq.annotated)
                     Model.setControlString(anno);
                  if (makingNew) {
                     trailIndex = dconsAccessor.getCount();
                     dconsAccessor.addItem( dconsq );
                  } else
                     dconsAccessor.modifyItem( trailIndex, dconsq );
                  makingNew = true;
               } else {
                  int loadcases[] = drespUI.getLoadcases();
                  for (int i = 0; i < loadcases.length; i++) {
                     dconsq.loadcase = loadcases[i];
                     if (dconsq.annotated)
                        Model.setControlString(anno);
                     if (makingNew) {
                        trailIndex = dconsAccessor.getCount();
                        dconsAccessor.addItem( dconsq );
                     } else
                        dconsAccessor.modifyItem( trailIndex, dconsq );
                     makingNew = true;
                  }
               }
            } else {
               // Element-set path: a stored element list is reused only when listDataType is 4;
               // otherwise a new private element set is appended.
               dconsq.pType = 1;
               dconsq.aType = 10;
               dconsq.atta = 1;
               if ((listData > -1) &&
                   (listDataType == 4)) {
                  dconsq.trListData = listData;
                  listData = -1;
               } else {
                  set.sclass = Set.SCLASS_PRIVELEM;
                  dconsq.trListData = setAccessor.getCount();
                  setAccessor.addItem(set);
               }
               Model.setElemSetFromSelection( dconsq.trListData, 6);
               if (drespUI.isAllLoadcasesSelected()) {
                  dconsq.loadcase = -1;
                  if (dconsq.annotated)
                     Model.setControlString(anno);
                  if (makingNew) {
                     trailIndex = dconsAccessor.getCount();
                     dconsAccessor.addItem( dconsq );
                  } else
                     dconsAccessor.modifyItem( trailIndex, dconsq );
                  makingNew = true;
               } else {
                  int loadcases[] = drespUI.getLoadcases();
                  for (int i = 0; i < loadcases.length; i++) {
                     dconsq.loadcase = loadcases[i];
                     if (dconsq.annotated)
                        Model.setControlString(anno);
                     if (makingNew) {
                        trailIndex = dconsAccessor.getCount();
                        dconsAccessor.addItem( dconsq );
                     } else
                        dconsAccessor.modifyItem( trailIndex, dconsq );
                     makingNew = true;
                  }
               }
            }
         } else if ((dconsq.rType == 11) ||
                    (dconsq.rType == 23) ||
                    (dconsq.rType == 24) ||
                    (dconsq.rType == 3) ||
                    (dconsq.rType == 6) ||
                    (dconsq.rType == 7)) {
            // getCounts is scanned from index 1, and each index with a positive count gets its own
            // list and its own constraints. Because listData is cleared after its first reuse, any
            // later index gets a newly appended list.
            int[] pclass = drespUI.getCounts();
            int[] itemCodes = drespUI.getItemCodes();
            int[] atta = new int[2];
            int numAtta;
            // The pType test is made once, before the loop: pType 2 takes the group-set path, and
            // any other value takes the element-set path.
            if (dconsq.pType == 2) {
               for (int i = 1; i < pclass.length; i++)
                  if (pclass[i] > 0) {
                     dconsq.pType = Dresp.getPtypeFromPclass( i );
                     dconsq.aType = Dresp.getAtypeFromPclass( i );
                     // rType 24 at index 13 with item code 0 stores two attribute codes, 2 and 9,
                     // doubling the constraints for that index. For example, counts at indices 4
                     // and 13 with all loadcases give three constraints: one for index 4 and two
                     // for index 13.
                     if ((dconsq.rType == 24) &&
                         (i == 13) &&
                         (itemCodes[i] == 0)) {
                        numAtta = 2;
                        atta[0] = 2;
                        atta[1] = 9;
                     } else {
                        numAtta = 1;
                        atta[0] = itemCodes[i];
                     }
                     if ((listData > -1) &&
                         (listDataType == 1)) {
                        dconsq.trListData = listData;
                        listData = -1;
                     } else {
                        groupSet.gsclass = 5;
                        dconsq.trListData = groupSetAccessor.getCount();
                        groupSetAccessor.addItem(groupSet);
                     }
                     Model.setGroupSetFromSelection( dconsq.trListData, i);
                     if (drespUI.isAllLoadcasesSelected()) {
                        for (int j = 0; j < numAtta; j++) {
                           dconsq.atta = atta[j];
                           dconsq.loadcase = -1;
                           if (dconsq.annotated)
                              Model.setControlString(anno);
                           if (makingNew) {
                              trailIndex = dconsAccessor.getCount();
                              dconsAccessor.addItem( dconsq );
                           } else
                              dconsAccessor.modifyItem( trailIndex, dconsq );
                           makingNew = true;
                        }
                     } else {
                        int loadcases[] = drespUI.getLoadcases();
                        // The attribute loop is the outer one, so every loadcase is stored for the
                        // first code before the second code starts.
                        for (int j = 0; j < numAtta; j++) {
                           dconsq.atta = atta[j];
                           for (int ii = 0; ii < loadcases.length; ii++) {
                              dconsq.loadcase = loadcases[ii];
                              if (dconsq.annotated)
                                 Model.setControlString(anno);
                              if (makingNew) {
                                 trailIndex = dconsAccessor.getCount();
                                 dconsAccessor.addItem( dconsq );
                              } else
                                 dconsAccessor.modifyItem(trailIndex,dconsq);
                              makingNew = true;
                           }
                        }
                     }
                  }
            } else {
               // Element-set path: pType is fixed to 1 and only aType follows the index; the rest
               // mirrors the group-set loop above.
               for (int i = 1; i < pclass.length; i++) {
                  if (pclass[i] > 0) {
                     dconsq.pType = 1;
                     dconsq.aType = Dresp.getAtypeFromPclass( i );
                     if ((dconsq.rType == 24) &&
                         (i == 13) &&
                         (itemCodes[i] == 0)) {
                        numAtta = 2;
                        atta[0] = 2;
                        atta[1] = 9;
                     } else {
                        numAtta = 1;
                        atta[0] = itemCodes[i];
                     }
                     if ((listData > -1) &&
                         (listDataType == 4)) {
                        dconsq.trListData = listData;
                        listData = -1;
                     } else {
                        set.sclass = Set.SCLASS_PRIVELEM;
                        dconsq.trListData = setAccessor.getCount();
                        setAccessor.addItem(set);
                     }
                     Model.setElemSetFromSelection( dconsq.trListData, i);
                     if (drespUI.isAllLoadcasesSelected())  {
                        for (int j = 0; j < numAtta; j++) {
                           dconsq.atta = atta[j];
                           dconsq.loadcase = -1;
                           if (dconsq.annotated)
                              Model.setControlString( anno );
                           if (makingNew) {
                              trailIndex = dconsAccessor.getCount();
                              dconsAccessor.addItem( dconsq );
                           } else
                              dconsAccessor.modifyItem(trailIndex,dconsq);
                           makingNew = true;
                        }
                     } else {
                        int loadcases[] = drespUI.getLoadcases();
                        for (int j = 0; j < numAtta; j++) {
                           dconsq.atta = atta[j];
                           for (int ii = 0; ii < loadcases.length; ii++) {
                              dconsq.loadcase = loadcases[ii];
                              if (dconsq.annotated)
                                 Model.setControlString(anno);
                              if (makingNew) {
                                 trailIndex = dconsAccessor.getCount();
                                 dconsAccessor.addItem( dconsq );
                              } else
                                 dconsAccessor.modifyItem(trailIndex,dconsq);
                              makingNew = true;
                           }
                        }
                     }
                  }
               }
            }
         } else if ((dconsq.rType == 43) ||
                    (dconsq.rType == 44) ||
                    (dconsq.rType == 45)) {
            // rType 43 to 45 use a point set, reused only when listDataType is 7 and filled by
            // DrespUI from its selection.
            if ((listData > -1) &&
                (listDataType == 7)) {
               dconsq.trListData = listData;
            } else {
               set.sclass = Set.SCLASS_PRIVFPOINT;
               dconsq.trListData = setAccessor.getCount();
               setAccessor.addItem(set);
            }
            drespUI.setFPointSetFromSelection( dconsq.trListData );
            if (dconsq.annotated)
               Model.setControlString(anno);
            if (makingNew) {
               trailIndex = dconsAccessor.getCount();
               dconsAccessor.addItem( dconsq );
            } else
               dconsAccessor.modifyItem( trailIndex, dconsq );
         }
         // Closes the group opened before the branches. When rType matches none of them, nothing
         // is stored but the group is still closed.
         Model.undoClose();
      }

      /**
       * Next follows DrespUI's check for page 0, and Finish is re-evaluated with it.
       */
      public void setButtonP0() {
	 setNextEnabled( drespUI.shouldEnableNext(0) );
         setCanFinish();
      }

      /**
       * The bound check comes first: with both bound fields empty, Finish is disabled with that
       * reason even if DrespUI would allow finishing.
       */
      private void setCanFinish() {
	 if ((upperBoundTo.isEmpty()) && (lowerBoundTo.isEmpty()))
	    setFinishEnabled(false,"Need Upper or Lower Bound");
	 else if(!drespUI.shouldEnableFinish())
	    setFinishEnabled( false,drespUI.getCantFinishReason() );
	 else
	    setFinishEnabled(true);
      }

      /**
       * Page 0 goes through setButtonP0; later pages query DrespUI for the visible page number.
       */
      public void drespChanged( DrespEvent event ) {
         if (visiblePage == 0) {
            setButtonP0();
         } else {
            setNextEnabled( drespUI.shouldEnableNext(visiblePage) );
            setCanFinish();
         }
      }

      /**
       * First page: DrespUI controls on top, the annotation panel at the bottom, and the bounds
       * grid in the centre, placed at the top of a nested BorderLayout panel so it keeps its
       * preferred height.
       */
      private class Page0 extends AbstractTrailPage {
	 public Page0() {
	    super( new AnnoBorderLayout() );
	    setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
            add(drespUI.getPagePanel(0), BorderLayout.NORTH);
	    add( annoPanel, BorderLayout.SOUTH );
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.add( page0Extra, BorderLayout.NORTH );
	    add( panel,BorderLayout.CENTER );
	 }
      
	 /**
	  * Back is disabled because this is the first page.
	  */
	 public void willShow() {
	    drespUI.willShow(0);
	    setBackEnabled(false);
	    setButtonP0();
	 }

	 /**
	  * DrespUI decides where to go; when it returns an index above -1, the trail jumps to that
	  * page.
	  */
	 public void leaving(int direction){
            int idx = drespUI.leaving(0, direction);
            if (idx > -1)
               gotoPage(idx);
	 }
      }

      /**
       * Wraps one later DrespUI page, identified by its index, which is passed to every DrespUI
       * call it makes.
       */
      private class PageI extends AbstractTrailPage {
         private final int page;
	 public PageI(int page) {
	    super( new BorderLayout() );
            this.page = page;
	    setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
            add(drespUI.getPagePanel(page), BorderLayout.CENTER);
	 }
      
	 /**
	  * Back is enabled on every page after the first, and Next and Finish are re-evaluated for
	  * this page.
	  */
	 public void willShow() {
	    drespUI.willShow(page);
	    setBackEnabled(true);
	    setNextEnabled( drespUI.shouldEnableNext(page) );
	    setCanFinish();
	 }

	 /**
	  * Same rule as page 0: an index above -1 returned by DrespUI sends the trail to that page.
	  */
	 public void leaving(int direction){
            int idx = drespUI.leaving(page, direction);
            if (idx > -1)
               gotoPage(idx);
	 }
      }

   }

}
