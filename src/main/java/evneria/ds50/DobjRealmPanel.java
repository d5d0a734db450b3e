/*
 * Shows the model's list of objective records and a multi-page trail for creating or editing one.
 * MainPanel lists the records through DobjAccessor, reorders them with Move Up and Move Down, and
 * handles copy, paste and delete. It starts the trail through startDobjTrail with trailIndex set
 * to -1 for a new record, or to the selected model index for an edit. DobjTrail is a separate card
 * in this panel's CardLayout. It loads a record into the reused scratch object dobjq and into a
 * DrespUI, collects a Min, Max or Target class with target and weight on its first page, and in
 * finished() writes one or more records inside a single undo group. selectedIndex and trailIndex
 * are outer fields that both inner classes read and write.
 */
package evneria.ds50;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.DobjAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.GroupSetAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Set;

public class DobjRealmPanel extends AbstractRealmPanel
{
  private SelectorOwner         owner;

  /**
   * Adds the list panel as the main card. The trail card is not built here but on the first call
   * to startDobjTrail.
   */
  public DobjRealmPanel(SelectorOwner owner, ResourceBundle bundle)
  {
    super();
    this.owner = owner;
    addMainPanel(new MainPanel());
  }
//
// Trailing interface
//
  public void startDobjTrail()
  {
    // The trail is built once and then reused. Later calls only switch the card and restart it, so
    // each run must take its state from trailIndex and not from earlier runs.
    if (dobjTrail == null)
    {
      dobjTrail = new DobjTrail(this);
      add(dobjTrail, DOBJTRAIL);
    }
    ((CardLayout) getLayout()).show(this, DOBJTRAIL);
    // start() is called only after the trail's card has been made visible.
    dobjTrail.start();
  }

  public void cancelTrail()
  {
    // Does nothing if the trail was never built or is not currently showing.
    if (dobjTrail != null && dobjTrail.isVisible())
      dobjTrail.pushCancel();
  }



  /**
   * The list view of the realm. selectedIndex holds the model index of the selection, or -1 when
   * nothing is selected, and pickSequenceDone refreshes it.
   */
  private class MainPanel extends ModulePanel
            implements ListPickListener
  {
    private GenericListPanel               listPanel1;
    private final DobjAccessor             dobjAccessor = Model.getDobjAccessor();

    public MainPanel()
    {
      super(new BorderLayout());
      initComponents();
      listPanel1 = new GenericListPanel(this, dobjAccessor,
           GenericListCellRenderer.getShared(),
           new Dobj());
      // Fills the list from the accessor before the panel is added, so the first display already
      // shows the current records.
      listPanel1.listUpdated();
      add(listPanel1, BorderLayout.CENTER);
    }

    private void initComponents()
    {
      JPanel buttonPanel = new JPanel();
      upButton = new JButton();
      downButton = new JButton();
      upButton.setFont(FontGlobals.dialog11);
      upButton.setText("Move Up");
      upButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          upButtonActionPerformed(evt);
        }
      });
      buttonPanel.add(upButton);

      downButton.setFont(FontGlobals.dialog11);
      downButton.setText("Move Down");
      downButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          downButtonActionPerformed(evt);
        }
      });
      buttonPanel.add(downButton);

      add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setButtonsEnabled()
    {
      // Each move button needs a selection that is not already at that end of the list, so
      // moveItemUp is never asked to move the first row and moveItemDown never the last.
      upButton.setEnabled( (selectedIndex > -1) && (listPanel1.isFirstSelected() == false));
      downButton.setEnabled( (selectedIndex > -1) && (listPanel1.isLastSelected() == false));

      // Sends this panel's edit state to the main window's menu. The item label, edit, copy, paste
      // and delete flags all come from the can* methods below.
      MainWindow.setEditMenuItemsEnabled(editItemText(), true, canEditItem(), canCopy(), canPaste(), canDelete());
      if (selectedIndex > -1)
      {
        // The status bar shows the description of the selected record, looked up by model index.
        Dobj dobj = dobjAccessor.getDobj(selectedIndex);
        MainWindow.setStatusText(dobj.getAttaDescription());
      }

    }

    private void upButtonActionPerformed(ActionEvent evt)
    {
      // The model item moves by its model index, selectedIndex, while the selection is placed back
      // by list row. For example, with row 3 selected, the item moves up and row 2 is selected, so
      // the highlight follows the moved item.
      int i = selectedIndex;

      int row = listPanel1.getSelectedIndex();
      // The selection is cleared before the model changes, so the list is rebuilt with nothing
      // selected and then given exactly one new row.
      listPanel1.clearSelection();
      dobjAccessor.moveItemUp(i);
      listPanel1.listUpdated();
      listPanel1.setSelectedIndex(row - 1);

    }

    private void downButtonActionPerformed(ActionEvent evt)
    {
      // Mirrors upButtonActionPerformed. With row 3 selected, the item moves down and row 4 is
      // reselected.
      int i = selectedIndex;
      int row = listPanel1.getSelectedIndex();
      listPanel1.clearSelection();
      dobjAccessor.moveItemDown(i);
      listPanel1.listUpdated();
      listPanel1.setSelectedIndex(row + 1);
    }

    private JButton downButton;
    private JButton upButton;

    //--------------------------------------------------
// clipboard
    public String editItemText()
    {
      return "Objective";
    }

    public boolean canCopy()
    {
      return (listPanel1.isSelectionEmpty() == false);
    }

    public void copy()
    {
      if (canCopy() == false)
        return;

        // Stores the model indices of every selected row, not their list rows, under key 22.
        // paste() and canPaste() read the same key.
        Model.getClipboard().copyRefs(22,
                 listPanel1.getSelectedMappedIndices());

      setButtonsEnabled();
    }

    public boolean canPaste()
    {
      // Depends only on the clipboard and not on the current selection, so paste can be enabled
      // while nothing is selected.
      return Model.getClipboard().isDataAvail(22);
    }

    public void paste()
    {
      if (canPaste() == false)
        return;

      int         i;

      // Each stored index is duplicated once. The undo label is plural when more than one index
      // was copied. The single open and close pair makes the whole paste one undo step, so pasting
      // 3 copied records makes 3 dupItem calls that undo together.
      int  []indices = Model.getClipboard().getRefs(22);

      if (indices.length > 1)
        Model.undoOpen("Paste Design Objectives");
      else
        Model.undoOpen("Paste Design Objective");

        for (i = 0; i < indices.length; i++)
          dobjAccessor.dupItem(indices[i]);
      Model.undoClose();

      listPanel1.listUpdated();
      listPanel1.clearSelection();
    }

    public boolean canDelete()
    {
      return (listPanel1.isSelectionEmpty() == false);
    }

    public void delete()
    {
      if (canDelete() == false)
        return;

      // The number of selected list rows decides the path: more than one deletes by mapped index
      // with a plural undo label, and exactly one deletes and then reselects.
      int         selectionSize = listPanel1.getSelectedIndices().length;

      if (selectionSize > 1)
      {
        // The mapped indices are read before clearSelection, because after it the list would
        // report no selection.
        int []indices = listPanel1.getSelectedMappedIndices();

        listPanel1.clearSelection();
        Model.undoOpen("Delete Design Objectives");
        for (int i = 0; i < indices.length; i++)
          dobjAccessor.deleteItem(indices[i]);
        Model.undoClose();
        listPanel1.listUpdated();
      }
      else if (selectionSize == 1)
      {
        // After the single delete the same row number is selected again, so the record that moved
        // into that slot becomes the selection. For example, deleting row 2 of 5 leaves row 2
        // showing what was row 3.
        int i  = listPanel1.getSelectedMappedIndex();
        int row = listPanel1.getSelectedIndex();
        listPanel1.clearSelection();
        Model.undoOpen("Delete Design Objective");
        dobjAccessor.deleteItem(i);
        Model.undoClose();
        listPanel1.listUpdated();

        listPanel1.setSelectedIndex(row);
      }
    }

    public void newItem()
    {
      // trailIndex -1 tells DobjTrail.starting() to prepare a new record instead of loading one.
      trailIndex = -1;
      startDobjTrail();
    }

    public boolean canEditItem()
    {
      return (selectedIndex > -1);
    }

    public void editItem()
    {
      if (canEditItem() == false)
        return;

      // The trail edits the record at this model index. finished() writes back to it through
      // modifyItem.
      trailIndex = selectedIndex;
      startDobjTrail();
    }

    public void willShow()
    {
      super.willShow();

      // Remembers the selection by model index, rebuilds the list, and then reselects by model
      // index. This keeps the same record selected even if its row changed while the panel was
      // hidden, for example after the trail added records.
      int mappedIndex = listPanel1.getSelectedMappedIndex();
      listPanel1.clearSelection();
      listPanel1.listUpdated();
      if (mappedIndex > -1)
        listPanel1.setSelectedMappedIndex(mappedIndex);
      setButtonsEnabled();
    }

    // interface
    public void pickItem(int mappedIndex){}

    /**
     * Single picks and unpicks are ignored. The selection state is worked out once, in
     * pickSequenceDone.
     */
    public void unpickItem(int mappedIndex)
    {
    }

    public void pickSequenceDone()
    {
      // An empty selection sets selectedIndex to -1, which disables the move buttons and editing.
      if (listPanel1.isSelectionEmpty())
        selectedIndex = -1;
      else
        selectedIndex = listPanel1.getSelectedMappedIndex();
      setButtonsEnabled();
    }

    public void doubleClickItem(int mappedIndex)
    {
      // Edits through selectedIndex, which pickSequenceDone has already set, rather than through
      // the clicked index passed in.
      editItem();
    }
  }

  //--------------------------------------------------
  // variables for trail pages
  //

  private int           selectedIndex = -1;
  /**
   * -1 means the trail is creating a record. Otherwise it is the model index of the record being
   * edited. finished() also overwrites it with the index of each record it appends.
   */
  private int           trailIndex = -1;
  private static final float deflt = -1e31f;
//
// Design Objective Trailer
//
  final private String DOBJTRAIL = "dobjTrail";
  /**
   * Stays null until startDobjTrail first builds the trail. cancelTrail checks for this.
   */
  private DobjTrail dobjTrail = null;
  /**
   * As a DrespListener, it refreshes the Next and Finish buttons whenever the DrespUI reports a
   * change.
   */
  private class DobjTrail extends AbstractTrail
                          implements DrespListener
  {
    private final DobjAccessor dobjAccessor = Model.getDobjAccessor();
    /**
     * One scratch record reused by every run of the trail. The constructor and starting() preset
     * its fields, drespUI fills it, and finished() passes it to addItem or modifyItem.
     */
    private Dobj               dobjq = new Dobj();

    private final SetAccessor   setAccessor = Model.getSetAccessor();
    /**
     * Scratch set objects. finished() sets only their class field before appending one when a new
     * set is needed.
     */
    private Set               set = new Set();

    private final GroupSetAccessor   groupSetAccessor = Model.getGroupSetAccessor();
    private GroupSet                 groupSet = new GroupSet();

    private final GroupAccessor   groupAccessor = Model.getGroupAccessor();

    private final DrespUI      drespUI;
    private AnnotationPanel    annoPanel;

    private JPanel             page0Extra;

    private JRadioButton       maxRadioButton;
    private JRadioButton       minRadioButton;
    private JRadioButton       dmatchRadioButton;
    private FloatValue         targetTo;
    private FloatValue         weightTo;

    /**
     * Holds Dobj.OBJCLASS_MIN, Dobj.OBJCLASS_MAX, or 2, which the Target button sets and which
     * setButtonP0 and setCanFinish compare against.
     */
    private int                objecClass;
    /**
     * listData is the list index the edited record referred to, or -1 for a new record.
     * listDataType is the code drespUI.setDresp returned. finished() reuses listData only when
     * listDataType equals the code a branch expects, and otherwise appends a new set.
     */
    private int listData;
    private int listDataType;

    public DobjTrail(AbstractRealmPanel parent)
    {
      super(parent);

      // The DrespUI is given the same scratch set that finished() later appends.
      drespUI = new DrespUI(false, set);
      annoPanel = new AnnotationPanel(true);
      annoPanel.setRows(10);

      // Both number fields share this listener, so a target or weight field becoming empty or
      // filled re-checks the Next and Finish buttons on page 0.
      FieldListener fl = new FieldListener()
      {
        public void fieldEmpty(boolean empty)
        {
          setButtonP0();
        }
      };
      targetTo = new FloatValue("Target",
                          fl);
      // Weight starts at 0. Target starts empty and disabled, and it is only enabled when the
      // Target class is chosen.
      weightTo = new FloatValue("Weight", 0f, fl);

      targetTo.setEnabled(false);

      page0Extra = new JPanel(new GridLayout(0, 2));
        page0Extra.setBorder(BorderFactory.createTitledBorder(null,
                                    "Objective Definition Switch",
                     TitledBorder.DEFAULT_JUSTIFICATION,
                     TitledBorder.DEFAULT_POSITION,
                     FontGlobals.dialog10));
        maxRadioButton = new JRadioButton();
        maxRadioButton.setFont(FontGlobals.dialog11);
        maxRadioButton.setText("Max");
        maxRadioButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            objecClass = Dobj.OBJCLASS_MAX;
            targetTo.setEnabled(false);
          }
        });
        minRadioButton = new JRadioButton();
        minRadioButton.setFont(FontGlobals.dialog11);
        minRadioButton.setText("Min");
        // setSelected does not fire action listeners, so objecClass is set directly to match the
        // preselected Min button.
        minRadioButton.setSelected(true);
        objecClass = Dobj.OBJCLASS_MIN;
        minRadioButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            objecClass = Dobj.OBJCLASS_MIN;
            targetTo.setEnabled(false);
          }
        });
        dmatchRadioButton = new JRadioButton();
        dmatchRadioButton.setFont(FontGlobals.dialog11);
        dmatchRadioButton.setText("Target");
        dmatchRadioButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            // Defaults of 0 for target and 1 for weight are filled only into empty fields, so
            // values typed earlier are kept.
            objecClass = 2;
            if (targetTo.isEmpty())
              targetTo.setValue(0f);
            if (weightTo.isEmpty())
              weightTo.setValue(1f);
            targetTo.setEnabled(true);
          }
        });
        // The ButtonGroup makes the three class buttons exclusive.
        ButtonGroup bg = new ButtonGroup();
          bg.add(maxRadioButton);
          bg.add(minRadioButton);
          bg.add(dmatchRadioButton);
        // The grid has two columns. The blank panels sit beside Max and Min so that the target
        // field lines up beside the Target button, and the weight label and field take the last
        // row.
        page0Extra.add(maxRadioButton);
        page0Extra.add(new JPanel());
        page0Extra.add(minRadioButton);
        page0Extra.add(new JPanel());
        page0Extra.add(dmatchRadioButton);
        page0Extra.add(targetTo.getValueComponent());
        page0Extra.add(weightTo.getLabelComponent());
        page0Extra.add(weightTo.getValueComponent());

      // Initial field values given to drespUI before its pages are built. starting() sets them
      // again for each new record.
      dobjq.name = "";
      dobjq.fType = 1;
      dobjq.rType = 17;
      dobjq.pType = 0;
      dobjq.aType = 0;
      dobjq.trListData = -1;
      dobjq.region = 0;
      dobjq.atta = 0;
      dobjq.loadcase = -2;
      drespUI.setDresp(dobjq);
      drespUI.addDrespListener(this);
      trailLabel.setText("Edit Design Objective");
      // One trail page for each DrespUI page. Page 0 also carries the class buttons and the
      // annotation panel.
      addTrailPage(new Page0(), drespUI.getPagePanelString(0));
      for (int i = 1; i < drespUI.getNumPages(); i++)
        addTrailPage(new PageI(i), drespUI.getPagePanelString(i));
    }

    private boolean makingNew = false;

    protected void starting()
    {
      String ctrlText = "";
      if (trailIndex > -1)
      {
        // Edit path: loads the stored record's annotation, response settings, class, target,
        // weight and list reference.
        Dobj dobj = dobjAccessor.getDobj(trailIndex);
        if (dobj.annotated)
          ctrlText = dobjAccessor.getAnnotation(trailIndex);

        // For a stored record with rType 42 and a list reference, the reference count at that
        // index is lowered on entry. canceled() raises the count at listData when listDataType is
        // 5.
        if (dobj.rType == 42 && dobj.trListData > -1)
           Model.getSynthRespAccessor().decRefCount(dobj.trListData);
        listDataType = drespUI.setDresp(dobj);
        objecClass = dobj.objClass;
        // doClick fires the button's listener, so objecClass and the target field's enabled state
        // are set just as by a user click. The stored target and weight are loaded afterwards and
        // replace any defaults the Target listener filled in.
        if (objecClass == Dobj.OBJCLASS_MIN)
          minRadioButton.doClick();
        else if (objecClass == Dobj.OBJCLASS_MAX)
          maxRadioButton.doClick();
        else
          dmatchRadioButton.doClick();
        targetTo.setValue(dobj.target);
        weightTo.setValue(dobj.weight);
        listData = dobj.trListData;

        makingNew = false;
      }
      else
      {
        // The default name numbers past the current count, so with 4 records the new one is named
        // "Obj5".
        int objNumber = dobjAccessor.getCount() + 1;
        dobjq.name = new StringBuffer().append("Obj").append(objNumber).toString();
        dobjq.rType = -1;
        dobjq.trListData = -1;
        dobjq.fType = 1;
        dobjq.pType = 0;
        dobjq.aType = 0;
        dobjq.region = 0;
        dobjq.atta = 0;
        dobjq.loadcase = -2;
        // Fills target and weight only if they are empty, so a new record starts with the values
        // left from the previous run.
        if (targetTo.isEmpty())
          targetTo.setValue(0f);
        if (weightTo.isEmpty())
          weightTo.setValue(1f);
        listDataType = drespUI.setDresp(dobjq);
        listData = -1;
        makingNew = true;
      }
      // New and unannotated records start with empty annotation text.
      annoPanel.setText(ctrlText);
    }

    protected void canceled()
    {
      if (listDataType == 5)
        Model.getSynthRespAccessor().incRefCount(listData);
    }

    protected void finished()
    {
      // drespUI writes its fields into dobjq first. The class, target and weight are then added
      // from this trail's own controls.
      drespUI.getDresp(dobjq);
      dobjq.objClass = objecClass;
      dobjq.target = targetTo.getValue();
      dobjq.weight = weightTo.getValue();
      // For Min and Max the weight is made positive, and zero becomes 1. For example, -2.5 becomes
      // 2.5 and 0 becomes 1. A Target weight is kept as entered.
      if (objecClass == Dobj.OBJCLASS_MIN || objecClass == Dobj.OBJCLASS_MAX)
      {
        dobjq.weight = Math.abs(dobjq.weight);
        if (dobjq.weight == 0.0)
          dobjq.weight = 1.0f;
      }
      String ctrlText = annoPanel.getText();
      // Any non-empty annotation marks the record as annotated. Each branch then calls
      // setControlString just before each addItem or modifyItem.
      dobjq.annotated = ctrlText.length() > 0;

      if (makingNew == true)
        Model.undoOpen("New Design Objective");
      else
        Model.undoOpen("Edit Design Objective");

      // Every branch below writes at least one objective into the model. When more than one is
      // written, the extra ones are added as new items, not modifications. The undo group is
      // opened here for a new or edited objective, and the single undoClose at the end closes it.
      if (dobjq.rType == 17 ||
          dobjq.rType == 26)
      {
        // This branch uses a group set when pType is 2. It reuses the edited record's list only
        // when listDataType is 1, and otherwise appends a group set of class 5. The new index is
        // read from getCount() before addItem, so it names the new set when addItem appends.
        if (dobjq.pType == 2)
        {
          if (listData > -1 && listDataType == 1)
              dobjq.trListData = listData;
          else
          {
            groupSet.gsclass = 5;
            dobjq.trListData = groupSetAccessor.getCount();
            groupSetAccessor.addItem(groupSet);
          }
          // The set at trListData is then filled from the current group selection.
          Model.modifyGroupSelection(Model.SELECT_TOSET, dobjq.trListData);
        }
        if (dobjq.annotated)
          Model.setControlString(ctrlText);
        if (makingNew == true)
        {
          // The new record's index is read before the append, which leaves trailIndex pointing at
          // the record just added.
          trailIndex = dobjAccessor.getCount();
          dobjAccessor.addItem(dobjq);
        }
        else
          dobjAccessor.modifyItem(trailIndex, dobjq);
      }
      else if (dobjq.rType == 14)
      {
        if (dobjq.annotated)
          Model.setControlString(ctrlText);
        if (makingNew == true)
        {
          trailIndex = dobjAccessor.getCount();
          dobjAccessor.addItem(dobjq);
        }
        else
          dobjAccessor.modifyItem(trailIndex, dobjq);
      }
      else if (dobjq.rType == 5  || dobjq.rType == 2  || dobjq.rType == 8  ||
               dobjq.rType == 1  || dobjq.rType == 18 || dobjq.rType == 19 ||
               dobjq.rType == 16 || dobjq.rType == 25 || dobjq.rType == 13 ||
               dobjq.rType == 4  || dobjq.rType == 47 || dobjq.rType == 48 ||
               dobjq.rType == 49 || dobjq.rType == 50 || dobjq.rType == 51 ||
               dobjq.rType == 52)
      {
        // A grid set is reused when listDataType is 2, and otherwise a private one is appended. It
        // is then filled from the current grid selection.
        if (listData > -1 && listDataType == 2)
          dobjq.trListData = listData;
        else
        {
          set.sclass = Set.SCLASS_PRIVGRID;
          dobjq.trListData = setAccessor.getCount();
          setAccessor.addItem(set);
        }
        Model.modifyGridSelection(Model.SELECT_TOSET, dobjq.trListData);

        // One record per load case. When editing, the first load case modifies the edited record.
        // The makingNew flip makes every later one an append. For example, editing with load cases
        // {1, 3, 4} modifies one record and appends two.
        int loads[] = drespUI.getLoadcases();
        for (int j = 0; j < loads.length; j++)
        {
          dobjq.loadcase = loads[j];
          if (dobjq.annotated)
            Model.setControlString(ctrlText);
          if (makingNew == true)
          {
            trailIndex = dobjAccessor.getCount();
            dobjAccessor.addItem(dobjq);
          }
          else
            dobjAccessor.modifyItem(trailIndex, dobjq);
          makingNew = true;
        }
      }
      else if (dobjq.rType >= 27 && dobjq.rType <= 41)
      {
        // Uses an ordered private grid set, reused only when listDataType is 3. drespUI fills it
        // from the ordered selection instead of from Model.
        if (listData > -1 && listDataType == 3)
          dobjq.trListData = listData;
        else
        {
          set.sclass = Set.SCLASS_PRIVGRID_ORDERED;
          dobjq.trListData = setAccessor.getCount();
          setAccessor.addItem(set);
        }
        drespUI.setGridSetFromOrderedSelection(dobjq.trListData);
        if (dobjq.annotated)
          Model.setControlString(ctrlText);
        if (makingNew == true)
        {
          trailIndex = dobjAccessor.getCount();
          dobjAccessor.addItem(dobjq);
        }
        else
          dobjAccessor.modifyItem(trailIndex, dobjq);
      }
      else if (dobjq.rType == 12 || dobjq.rType == 9  ||
               dobjq.rType == 20 || dobjq.rType == 21 ||
               dobjq.rType == 15)
      {
        // Only rType 9 and 20 get a grid set here. Types 12, 21 and 15 write their records without
        // touching trListData.
        if (dobjq.rType == 9 ||
            dobjq.rType == 20)
        {
          if (listData > -1 && listDataType == 2)
            dobjq.trListData = listData;
          else
          {
            set.sclass = Set.SCLASS_PRIVGRID;
            dobjq.trListData = setAccessor.getCount();
            setAccessor.addItem(set);
          }
          Model.modifyGridSelection(Model.SELECT_TOSET, dobjq.trListData);
        }

        // Writes one record for each pair of load case and mode, with pType overwritten by the
        // mode value. For example, 2 load cases and 3 modes give 6 records, of which at most the
        // first modifies an existing one.
        int modes[] = drespUI.getModes();
        int loads[] = drespUI.getLoadcases();
        // one objective per load case and mode
        for (int k = 0; k < loads.length; k++)
        {
          dobjq.loadcase = loads[k];
          for (int j = 0; j < modes.length; j++)
          {
            dobjq.pType = modes[j];
            if (dobjq.annotated)
              Model.setControlString(ctrlText);
            if (makingNew == true)
            {
              trailIndex = dobjAccessor.getCount();
              dobjAccessor.addItem(dobjq);
            }
            else
              dobjAccessor.modifyItem(trailIndex, dobjq);
            makingNew = true;
          }
        }
      }
      else if (dobjq.rType == 22)
      {
        // One record per load case, with no set attached.
        int loads[] = drespUI.getLoadcases();
        for (int j = 0; j < loads.length; j++)
        {
          dobjq.loadcase = loads[j];
          if (dobjq.annotated)
            Model.setControlString(ctrlText);
          if (makingNew == true)
          {
            trailIndex = dobjAccessor.getCount();
            dobjAccessor.addItem(dobjq);
          }
          else
            dobjAccessor.modifyItem(trailIndex, dobjq);
          makingNew = true;
        }
      }
      else if (dobjq.rType == 42)
      {
        // With no load case selected, exactly one record is written, with loadcase -2.
        if (drespUI.isNoLoadcaseSelected())
        {
          dobjq.loadcase = -2;
          if (dobjq.annotated)
            Model.setControlString(ctrlText);
          if (makingNew == true)
          {
            trailIndex = dobjAccessor.getCount();
            dobjAccessor.addItem(dobjq);
          }
          else
            dobjAccessor.modifyItem(trailIndex, dobjq);
        }
        else
        {
          boolean dupSynth = false;
          // The first load case keeps the original synthetic response index in synthIndex. Each
          // later load case duplicates the item at synthIndex and takes getCount() from before the
          // duplication as its index. With load cases {5, 7}, the second record points at the new
          // copy.
          int synthIndex = dobjq.trListData;
          int loads[] = drespUI.getLoadcases();
          for (int j = 0; j < loads.length; j++)
          {
            dobjq.loadcase = loads[j];
            // every load case after the first gets its own copy of the synthetic response
            if (dupSynth)
            {
              dobjq.trListData = Model.getSynthRespAccessor().getCount();
              Model.getSynthRespAccessor().dupItem(synthIndex);
            }
            if (dobjq.annotated)
              Model.setControlString(ctrlText);
            if (makingNew == true)
            {
              trailIndex = dobjAccessor.getCount();
              dobjAccessor.addItem(dobjq);
            }
            else
              dobjAccessor.modifyItem(trailIndex, dobjq);
            makingNew = true;
            dupSynth = true;
          }
        }
      }
      else if (dobjq.rType == 10)
      {
        // pType 2 is rewritten to group-set fields and filled with selection code 6. The else
        // branch does the same with an element set. In both, listData is cleared after reuse, so
        // it can be reused only once.
        if (dobjq.pType == 2)
        {
          dobjq.pType = 9;
          dobjq.aType = 10;
          dobjq.atta = 1;
          if (listData > -1 && listDataType == 1)
          {
            dobjq.trListData = listData;
            listData = -1;
          }
          else
          {
            groupSet.gsclass = 5;
            dobjq.trListData = groupSetAccessor.getCount();
            groupSetAccessor.addItem(groupSet);
          }
          Model.setGroupSetFromSelection(dobjq.trListData, 6);

          int loads[] = drespUI.getLoadcases();
          for (int j = 0; j < loads.length; j++)
          {
            dobjq.loadcase = loads[j];
            if (dobjq.annotated)
              Model.setControlString(ctrlText);
            if (makingNew == true)
            {
              trailIndex = dobjAccessor.getCount();
              dobjAccessor.addItem(dobjq);
            }
            else
              dobjAccessor.modifyItem(trailIndex, dobjq);
            makingNew = true;
          }
        }
        else
        {
          dobjq.pType = 1;
          dobjq.aType = 10;
          dobjq.atta = 1;
          if (listData > -1 && listDataType == 4)
          {
            dobjq.trListData = listData;
            listData = -1;
          }
          else
          {
            set.sclass = Set.SCLASS_PRIVELEM;
            dobjq.trListData = setAccessor.getCount();
            setAccessor.addItem(set);
          }
          Model.setElemSetFromSelection(dobjq.trListData, 6);

          int loads[] = drespUI.getLoadcases();
          for (int j = 0; j < loads.length; j++)
          {
            dobjq.loadcase = loads[j];
            if (dobjq.annotated)
              Model.setControlString(ctrlText);
            if (makingNew == true)
            {
              trailIndex = dobjAccessor.getCount();
              dobjAccessor.addItem(dobjq);
            }
            else
              dobjAccessor.modifyItem(trailIndex, dobjq);
            makingNew = true;
          }
        }
      }
      else if (dobjq.rType == 11 || dobjq.rType == 23 ||
               dobjq.rType == 24 || dobjq.rType == 3  ||
               dobjq.rType == 6  || dobjq.rType == 7)
      {
        // Loops over response classes from index 1, skipping index 0. Each class with a positive
        // count gets its own pType, aType, set and records. listData is reused at most for the
        // first such class, because it is set to -1 afterwards.
        int[] respCounts = drespUI.getCounts();
        int[] itemCodes = drespUI.getItemCodes();
        int numAtta;
        int[] atta = new int[2];
        if (dobjq.pType == 2)
        {
          for (int i = 1; i < respCounts.length; i++)
          {
            if (respCounts[i] > 0)
            {
              dobjq.pType = Dresp.getPtypeFromPclass(i);
              dobjq.aType = Dresp.getAtypeFromPclass(i);
              // For rType 24, class 13 and item code 0, two atta values (2 and 9) are written
              // instead of one. For example, two active classes, one of them this case, with 3
              // load cases give (2 + 1) × 3 = 9 records.
              if (dobjq.rType == 24 && i == 13 && itemCodes[i] == 0)
              {
                numAtta = 2;
                atta[0] = 2;
                atta[1] = 9;
              }
              else
              {
                numAtta = 1;
                atta[0] = itemCodes[i];
              }

              if (listData > -1 && listDataType == 1)
              {
                dobjq.trListData = listData;
                listData = -1;
              }
              else
              {
                groupSet.gsclass = 5;
                dobjq.trListData = groupSetAccessor.getCount();
                groupSetAccessor.addItem(groupSet);
              }
              Model.setGroupSetFromSelection(dobjq.trListData, i);

              int loads[] = drespUI.getLoadcases();
              for (int piLoop = 0; piLoop < numAtta; piLoop++)
              {
                dobjq.atta = atta[piLoop];
                for (int j = 0; j < loads.length; j++)
                {
                  dobjq.loadcase = loads[j];
                  if (dobjq.annotated)
                    Model.setControlString(ctrlText);
                  if (makingNew == true)
                  {
                    trailIndex = dobjAccessor.getCount();
                    dobjAccessor.addItem(dobjq);
                  }
                  else
                    dobjAccessor.modifyItem(trailIndex, dobjq);
                  makingNew = true;
                }
              }
            }
          }
        }
        else // ELEMSET
        {
          for (int i = 1; i < respCounts.length; i++)
          {
            if (respCounts[i] > 0)
            {
              // Element-set path: pType is fixed at 1, aType still comes from the class index, and
              // the set is a private element set reused only when listDataType is 4.
              dobjq.pType = 1;
              dobjq.aType = Dresp.getAtypeFromPclass(i);
              if (dobjq.rType == 24 && i == 13 && itemCodes[i] == 0)
              {
                numAtta = 2;
                atta[0] = 2;
                atta[1] = 9;
              }
              else
              {
                numAtta = 1;
                atta[0] = itemCodes[i];
              }
              if (listData > -1 && listDataType == 4)
              {
                dobjq.trListData = listData;
                listData = -1;
              }
              else
              {
                set.sclass = Set.SCLASS_PRIVELEM;
                dobjq.trListData = setAccessor.getCount();
                setAccessor.addItem(set);
              }
              Model.setElemSetFromSelection(dobjq.trListData, i);

              int loads[] = drespUI.getLoadcases();
              for (int piLoop = 0; piLoop < numAtta; piLoop++)
              {
                dobjq.atta = atta[piLoop];
                for (int j = 0; j < loads.length; j++)
                {
                  dobjq.loadcase = loads[j];
                  if (dobjq.annotated)
                    Model.setControlString(ctrlText);
                  if (makingNew == true)
                  {
                    trailIndex = dobjAccessor.getCount();
                    dobjAccessor.addItem(dobjq);
                  }
                  else
                    dobjAccessor.modifyItem(trailIndex, dobjq);
                  makingNew = true;
                }
              }
            }
          }
        }

      }
      else if (dobjq.rType == 43 ||
               dobjq.rType == 44 ||
               dobjq.rType == 45)
      {
        // These types use a private set of class SCLASS_PRIVFPOINT, reused only when listDataType
        // is 7. drespUI fills it from the selection, and a single record is written.
        if (listData > -1 && listDataType == 7)
          dobjq.trListData = listData;
        else
        {
          set.sclass = Set.SCLASS_PRIVFPOINT;
          dobjq.trListData = setAccessor.getCount();
          setAccessor.addItem(set);
        }
        drespUI.setFPointSetFromSelection(dobjq.trListData);

        if (dobjq.annotated)
          Model.setControlString(ctrlText);
        if (makingNew == true)
        {
          trailIndex = dobjAccessor.getCount();
          dobjAccessor.addItem(dobjq);
        }
        else
          dobjAccessor.modifyItem(trailIndex, dobjq);
      }
      // Closes the undo group opened above. An rType that matches no branch writes nothing between
      // the open and the close.
      Model.undoClose();
    }

    private class Page0 extends AbstractTrailPage
    {
      public Page0()
      {
        // Page 0 stacks the first DrespUI page at the top, the class and target controls in the
        // middle, and the annotation at the bottom.
        super(new AnnoBorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add(drespUI.getPagePanel(0), BorderLayout.NORTH);
        add(annoPanel, BorderLayout.SOUTH);
        JPanel p = new JPanel(new BorderLayout());
        p.add(page0Extra, BorderLayout.NORTH);
        add(p, BorderLayout.CENTER);
      }

      public void willShow()
      {
        drespUI.willShow(0);
        // The first page has no previous page, so Back stays disabled. Next and Finish come from
        // setButtonP0.
        setBackEnabled(false);
        setButtonP0();
      }

      public void leaving(int dir)
      {
        // drespUI decides the jump. A result above -1 sends the trail to that page, and otherwise
        // gotoPage is not called.
        int l = drespUI.leaving(0, dir);
        if (l > -1)
          gotoPage(l);
      }
    }

    private class PageI extends AbstractTrailPage
    {
      final private int   page;

      public PageI(int p)
      {
        super(new BorderLayout());
        page = p;
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add(drespUI.getPagePanel(page), BorderLayout.CENTER);
      }

      /**
       * Pages after the first always allow Back. Next comes from drespUI for this page, and Finish
       * is checked again each time the page is shown.
       */
      public void willShow()
      {
        drespUI.willShow(page);
        setBackEnabled(true);
        setNextEnabled(drespUI.shouldEnableNext(page));
       setCanFinish();
      }

      public void leaving(int dir)
      {
        int l = drespUI.leaving(page, dir);
        if (l > -1)
          gotoPage(l);
      }
    }

    public void setButtonP0()
    {
      // The Target class needs a target value before Next is enabled. For example, objecClass 2
      // with an empty target field disables Next whatever drespUI allows.
      boolean go = (objecClass == 2) ? !targetTo.isEmpty() : true;
      setNextEnabled(go && drespUI.shouldEnableNext(0));
      setCanFinish();
    }

    private void setCanFinish()
    {
      // The target check comes first, so "Need Target Value" is shown instead of drespUI's reason
      // when both apply.
      if (objecClass == 2 && targetTo.isEmpty())
        setFinishEnabled(false, "Need Target Value");
      else if (!drespUI.shouldEnableFinish())
        setFinishEnabled(false, drespUI.getCantFinishReason());
      else
        setFinishEnabled(true);
    }

    public void drespChanged(DrespEvent ev)
    {
      // Page 0 uses setButtonP0 so that the target rule also applies. Other pages ask drespUI for
      // the page being shown.
      if (visiblePage == 0)
         setButtonP0();
      else
      {
        setNextEnabled(drespUI.shouldEnableNext(visiblePage));
        setCanFinish();
      }
    }
  }
}
