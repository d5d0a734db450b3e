/*
 * Keeps a list of synthetic responses and offers a multi-page trail for creating or editing one of
 * them. MainPanel shows the accessor's items and handles copy, paste, delete, new and edit,
 * grouping model changes into undo steps. New and edit set the shared trailIndex (-1 for new) and
 * then open the trail, which is built on first use and shown as a card of this panel. The trail's
 * own pages edit the name and type, the function and argument list, and a single argument; pages
 * from UIOFFSET onward host the TrespUI pages for fundamental-response arguments. argumentFinished
 * folds the working argument back into the list, and finished writes the response, its equation
 * text and one data record per argument into the model.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.ArgField;
import evneria.ds04.DefaultEditListModel;
import evneria.ds04.EditList;
import evneria.ds04.EditListCell;
import evneria.ds04.EditListCellEditor;
import evneria.ds04.EditListCellRenderer;
import evneria.ds04.EnvGlobals;
import evneria.ds04.EquationPanel;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.IconCache;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.ScrollPaneResponder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupSetAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds10.TSynthRespAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Loadcase;
import evneria.ds21.Set;

/**
 * The list page and the trail are cards of this panel's CardLayout, and trailIndex tells the trail
 * which response to load.
 */
public class TSynthRespRealmPanel extends AbstractRealmPanel
{
  private SelectorOwner owner;
  /**
   * Card name used both when the trail is added and when it is shown, so the two calls must use
   * the same value.
   */
  private final String TSYNTHRESPTRAIL = "tSynthRespTrail";

  /**
   * Stays null until the first new or edit request, so the trail and its TrespUI pages are only
   * built when needed.
   */
  private TSynthRespTrail tSynthRespTrail = null;

  /**
   * Only the list page is built here; the trail card is added later by startTSynthRespTrail.
   */
  public TSynthRespRealmPanel(SelectorOwner owner, ResourceBundle res)
  {
    this.owner = owner;
    addMainPanel(new MainPanel());
  }

  /**
   * Callers set trailIndex first, because starting() reads it to decide between loading an
   * existing response and preparing a new one.
   */
  public void startTSynthRespTrail()
  {
    if (tSynthRespTrail == null)
    {
      tSynthRespTrail = new TSynthRespTrail(this);
      add(tSynthRespTrail, TSYNTHRESPTRAIL);
    }
    ((CardLayout)getLayout()).show(this, TSYNTHRESPTRAIL);
    tSynthRespTrail.start();
  }

  public void cancelTrail()
  {
    // Does nothing when no trail has been built yet or when the list card is showing.
    if (tSynthRespTrail != null && tSynthRespTrail.isVisible())
      tSynthRespTrail.pushCancel();
  }

  /**
   * -1 means the trail creates a new response; any other value is the mapped accessor index of the
   * response being edited. finished() overwrites it with the appended index when a new response is
   * stored.
   */
  private int trailIndex = -1;

  private class MainPanel extends ModulePanel implements ListPickListener
  {
    private GenericListPanel listPanel;

    /**
     * Same accessor the trail uses, so list changes and trail edits work on the same data.
     */
    private final TSynthRespAccessor tSynthRespAccessor =
      Model.getTSynthRespAccessor();

    public MainPanel()
    {
      super(new BorderLayout());
      listPanel = new GenericListPanel(this, tSynthRespAccessor);
      // Fills the list from the accessor before the panel is first shown.
      listPanel.listUpdated();
      add(listPanel, BorderLayout.CENTER);
    }

    /**
     * Single picks are ignored; menu state is refreshed once, when the whole pick sequence ends in
     * pickSequenceDone.
     */
    public void pickItem(int index)
    {
    }
    public void unpickItem(int index)
    {
    }

    public void pickSequenceDone()
    {
      setButtonsEnabled();
    }

    public void doubleClickItem(int index)
    {
      editItem();
    }

    /**
     * Pushes this panel's enable state to the main window's edit menu; creating a new item is
     * allowed at all times.
     */
    private void setButtonsEnabled()
    {
      MainWindow.setEditMenuItemsEnabled(editItemText(),
                                         true, /* newItem */
                                         canEditItem(),
                                         canCopy(),
                                         canPaste(),
                                         canDelete());
    }

    //-----------------------------------------------------------------------
    // editItem
    //-----------------------------------------------------------------------
    public String editItemText()
    { return "Topology Synthetic Response"; }

    //-----------------------------------------------------------------------
    // copy
    //-----------------------------------------------------------------------
    public boolean canCopy()
    { return !listPanel.isSelectionEmpty(); }

    /**
     * Copies mapped indices, which are accessor positions rather than view rows, under the same
     * clipboard key that canPaste and paste read.
     */
    public void copy()
    {
      if (!canCopy()) return;
      Model.getClipboard().copyRefs(27,
                                    listPanel.getSelectedMappedIndices());
      // Refreshes the menu so Paste becomes enabled right after a copy.
      setButtonsEnabled();
    }

    //-----------------------------------------------------------------------
    // paste
    //-----------------------------------------------------------------------
    public boolean canPaste()
    { return Model.getClipboard().isDataAvail(27); }

    public void paste()
    {
      if (!canPaste()) return;
      // The undo label is plural for several references and singular for one, and all duplicates
      // go into one undo group so a single undo removes the whole paste.
      int[] refs = Model.getClipboard().getRefs(27);
      if (refs.length > 1)
        Model.undoOpen("Paste Synthetic Responses");
      else
        Model.undoOpen("Paste Synthetic Response");
      // Each copied reference is duplicated through the accessor, so pasting two references adds
      // two new items.
      for (int k = 0; k < refs.length; k++)
        tSynthRespAccessor.dupItem(refs[k]);
      Model.undoClose();
      // The list is rebuilt to show the new items and the selection is dropped, since the old
      // selected rows no longer match what was pasted.
      listPanel.listUpdated();
      listPanel.clearSelection();
    }

    //-----------------------------------------------------------------------
    // delete
    //-----------------------------------------------------------------------
    public boolean canDelete()
    { return !listPanel.isSelectionEmpty(); }

    public void delete()
    {
      if (!canDelete()) return;
      // The number of selected view rows decides between the bulk path and the single-item path
      // that keeps a nearby row selected.
      int cnt = listPanel.getSelectedIndices().length;
      if (cnt > 1) // Multiple deletion.
      {
        // Mapped indices are read before the selection is cleared, because clearing would lose
        // them.
        int[] mappedIndices = listPanel.getSelectedMappedIndices();
        listPanel.clearSelection();
        Model.undoOpen("Delete Synthetic Responses");
        for (int k = 0; k < mappedIndices.length; k++)
            tSynthRespAccessor.deleteItem(mappedIndices[k]);
        Model.undoClose();
        listPanel.listUpdated();
      }
      else if (cnt == 1)
      {
        // Both the mapped index (to delete) and the view row (to reselect) are taken before
        // clearing the selection.
        int mappedIndex = listPanel.getSelectedMappedIndex();
        int index = listPanel.getSelectedIndex();
        listPanel.clearSelection();
        Model.undoOpen("Delete Synthetic Response");
        tSynthRespAccessor.deleteItem(mappedIndex);
        Model.undoClose();
        listPanel.listUpdated();
        // Selecting the same view row afterwards highlights the item that moved up into the
        // deleted one's place; deleting row 2 of 5 selects what was row 3.
        listPanel.setSelectedIndex(index);
      }
    }

    public void newItem()
    {
      // -1 tells starting() and finished() to build a new response instead of loading one.
      trailIndex = -1;
      startTSynthRespTrail();
    }

    public boolean canEditItem()
    { return !listPanel.isSelectionEmpty(); }

    public void editItem()
    {
      if (!canEditItem()) return;
      // The mapped index is stored, not the view row, because the trail reads the response
      // straight from the accessor.
      trailIndex = listPanel.getSelectedMappedIndex();
      startTSynthRespTrail();
    }

    public void willShow()
    {
      super.willShow();
      // Rebuilds the list and menu state each time the page appears, so items added or changed by
      // the trail show up after returning.
      listPanel.listUpdated();
      setButtonsEnabled();
    }
  }

  /**
   * One row of the argument list. type is ARG_TVAR, ARG_DTABLE or ARG_TRESP; for ARG_TRESP index
   * is the accessor position of the stored fundamental response, or -1 when it is not stored yet,
   * and tresp holds its settings.
   */
  private static class Argument
  {
    public String argName;
    public int type;
    public int index;
    public Tresp tresp;
    public Argument()
    {
      tresp = new Tresp();
    }
  }

  /**
   * Card names for functionPanel, one per response type radio button, so each button can show its
   * own function editor.
   */
  private static final String TRESP2 = "TRESP2";
  private static final String TRESP3BI = "TRESP3BI";
  private static final String TRESP3SUB = "TRESP3SUB";

  /**
   * Listens to TrespUI so that changes on the response pages re-evaluate whether Next or Finish
   * may be offered.
   */
  private class TSynthRespTrail extends AbstractTrail
    implements TrespListener
  {
    private final TSynthRespAccessor tSynthRespAccessor;
    /**
     * Scratch record reused by finished(): first for the new response itself, then for each
     * fundamental-response argument that is written back.
     */
    private TSynthResp tSynthRespq;
    /**
     * Reused two-int record: ival[0] is a tag or argument type and ival[1] a count or index; the
     * first record holds the argument count and each later record one argument.
     */
    private TSynthRespData tSynthRespData;
    private final SetAccessor setAccessor;
    /**
     * Template appended to the set accessor when an argument needs a new private grid set.
     */
    private Set set;
    private final GroupSetAccessor groupSetAccessor;
    /**
     * Template appended to the group set accessor when a mass fraction argument needs a new group
     * set.
     */
    private GroupSet groupSet;
    private final TrespUI trespUI;

    /**
     * Scratch argument filled while loading stored arguments; addArgument copies it, so reusing it
     * for every record is fine.
     */
    private Argument argumentq;

    /**
     * Trail page index of the first TrespUI page; TrespUI page k is trail page k + UIOFFSET
     * because pages 0 to 2 belong to the trail itself.
     */
    private int UIOFFSET;
    private JPanel namePanel;
    private JTextField nameTextField;
    private AnnotationPanel annoPanel;

    private JPanel page0Panel;
    private JRadioButton radioButTRESP2;
    private JRadioButton radioButTRESP3BI;
    private JRadioButton radioButTRESP3SUB;
    /**
     * Tracks the selected type radio; set by its listeners and read by finished().
     */
    private int currSRClass;

    private JPanel page1Panel;
    private EditList editList;
    private DefaultEditListModel editListModel;
    private JPanel functionPanel;
    private CardLayout functionLayout;
    private EquationPanel equationPanel;
    private JComboBox<String> builtinCombo;
    private JComboBox<String> subroutineCombo;

    private JPanel page2Panel;
    private JRadioButton rbArgTVAR;
    private JRadioButton rbArgTRESP1;
    private TvarDtableValue tvarDtable;

    public TSynthRespTrail(AbstractRealmPanel realmPanel)
    {
      super(realmPanel);
      tSynthRespAccessor = Model.getTSynthRespAccessor();
      tSynthRespq = new TSynthResp();
      tSynthRespData = new TSynthRespData();
      setAccessor = Model.getSetAccessor();
      set = new Set();
      groupSetAccessor = Model.getGroupSetAccessor();
      groupSet = new GroupSet();

      // Name Panel
      {
        namePanel = new Responder(new FlowLayout(FlowLayout.LEFT));
        {
          JLabel label = new JLabel();
          label.setFont(FontGlobals.dialog11);
          label.setText("Name:");
          namePanel.add(label);
          nameTextField = new JTextField();
          nameTextField.setColumns(32);
          nameTextField.setFont(FontGlobals.dialog11);
          namePanel.add(nameTextField);
        }
      }

      annoPanel = new AnnotationPanel(true);
      annoPanel.setRows(10);
      page0Panel = new JPanel(new GridLayout(0, 1));
      JLabel typeLabel = new JLabel();
      typeLabel.setFont(FontGlobals.dialog11);
      typeLabel.setText("Type:");
      radioButTRESP2 = new JRadioButton();
      radioButTRESP2.setFont(FontGlobals.dialog11);
      radioButTRESP2.setText("User Function (TRESP2)");
      radioButTRESP2.setSelected(true);
      // setSelected fires no action event, so currSRClass is set by hand to match the default
      // radio button.
      currSRClass = TSynthResp.SRCLASS_TRESP2;
      // Each type button records its class and shows the matching function card. functionLayout
      // and functionPanel are created further down; the listener only reads them on a click, after
      // construction.
      radioButTRESP2.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent ev)
          {
            currSRClass = TSynthResp.SRCLASS_TRESP2;
            functionLayout.show(functionPanel, TRESP2);
          }
        });
      radioButTRESP3BI = new JRadioButton();
      radioButTRESP3BI.setFont(FontGlobals.dialog11);
      radioButTRESP3BI.setText("Built-in Function (TRESP3)");
      radioButTRESP3BI.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent ev)
          {
            currSRClass = TSynthResp.SRCLASS_TRESP3BI;
            functionLayout.show(functionPanel, TRESP3BI);
          }
        });
      radioButTRESP3SUB = new JRadioButton();
      radioButTRESP3SUB.setFont(FontGlobals.dialog11);
      radioButTRESP3SUB.setText("User Library Subroutine (TRESP3)");
      radioButTRESP3SUB.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent ev)
          {
            currSRClass = TSynthResp.SRCLASS_TRESP3SUB;
            functionLayout.show(functionPanel, TRESP3SUB);
          }
        });
      // Grouping keeps exactly one type selected at a time.
      ButtonGroup bg = new ButtonGroup();
      bg.add(radioButTRESP2);
      bg.add(radioButTRESP3BI);
      bg.add(radioButTRESP3SUB);
      page0Panel.add(typeLabel);
      page0Panel.add(radioButTRESP2);
      page0Panel.add(radioButTRESP3BI);
      page0Panel.add(radioButTRESP3SUB);

      // Page1 Panel.
      page1Panel = new Responder(new BorderLayout());
      {
        JPanel argPanel = new Responder(new BorderLayout());
        {
          argumentq = new Argument();
          editListModel = new DefaultEditListModel();
          // Separate instances for rendering and editing, since the renderer is reused for every
          // row while the editor holds the live cell.
          ArgumentPanel renderer = new ArgumentPanel();
          ArgumentPanel editor = new ArgumentPanel();
          editList = new EditList(editListModel, renderer, argumentq, editor);
          JScrollPane scrollPane = new ScrollPaneResponder();
          scrollPane.setViewportView(editList);
          scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
          argPanel.add(scrollPane, BorderLayout.CENTER);
          JButton plusButton = new JButton();
          plusButton.setIcon(IconCache.getPlusIcon());
          plusButton.setToolTipText("Add Argument");
          plusButton.setPreferredSize(new Dimension(20, 20));
          plusButton.addActionListener(
            new ActionListener()
            {
              public void actionPerformed(ActionEvent ev)
              {
                // -1 asks argumentStarting for a fresh argument rather than an existing row.
                argumentStarting(-1);
              }
            });
          JPanel flow = new JPanel(new FlowLayout(FlowLayout.LEFT));
          flow.add(plusButton);
          argPanel.add(flow, BorderLayout.SOUTH);
        }
        page1Panel.add(argPanel, BorderLayout.CENTER);

        // Three cards: an equation editor for TRESP2, a built-in chooser and a subroutine chooser,
        // switched by the type buttons.
        functionLayout = new CardLayout();
        functionPanel = new JPanel(functionLayout);
        equationPanel = new EquationPanel();
        equationPanel.setRows(15);
        functionPanel.add(equationPanel, TRESP2);
        JPanel panel1 = new JPanel();
        {
          JLabel label = new JLabel();
          label.setFont(FontGlobals.dialog11);
          label.setText("Built-in Function:");
          builtinCombo = new JComboBox<String>();
          builtinCombo.setFont(FontGlobals.dialog11);
          // Items are added in rType order, so the combo index is the stored rType for built-in
          // functions in both starting() and finished().
          for (int k = 0, kn = TSynthResp.getNumTresp3BIRtypes(); k < kn; k++)
            builtinCombo.addItem(TSynthResp.getTresp3BIString(k));
          panel1.add(label);
          panel1.add(builtinCombo);
        }
        functionPanel.add(panel1, TRESP3BI);
        JPanel panel2 = new JPanel();
        {
          JLabel label = new JLabel();
          label.setFont(FontGlobals.dialog11);
          label.setText("Subroutine ID:");
          subroutineCombo = new JComboBox<String>();
          subroutineCombo.setFont(FontGlobals.dialog11);
          // Subroutine IDs 1 to 9; the combo index is the ID minus one, hence the -1 and +1
          // conversions in starting() and finished().
          subroutineCombo.addItem("1");
          subroutineCombo.addItem("2");
          subroutineCombo.addItem("3");
          subroutineCombo.addItem("4");
          subroutineCombo.addItem("5");
          subroutineCombo.addItem("6");
          subroutineCombo.addItem("7");
          subroutineCombo.addItem("8");
          subroutineCombo.addItem("9");
          panel2.add(label);
          panel2.add(subroutineCombo);
        }
        functionPanel.add(panel2, TRESP3SUB);
        page1Panel.add(functionPanel, BorderLayout.SOUTH);
      }

      // Created here, before the argument-type listener below, which writes to it.
      workingArg = new Argument();
      page2Panel = new JPanel(new BorderLayout());
      {
        JPanel argTypePanel = new JPanel(new GridLayout(0, 2, 2, 2));
        // Shared by both argument-type buttons: the table is disabled first and re-enabled only
        // for the extra-variable choice. ARG_TVAR is set even if the table later returns a DTABLE;
        // argumentFinished takes the final type from the table.
        ActionListener argTypeCorr = new ActionListener()
        {
          public void actionPerformed(ActionEvent ev)
          {
            disableAllArg();
            if (ev.getSource() == rbArgTVAR)
            {
              workingArg.type = TSynthRespData.ARG_TVAR;
              tvarDtable.setEnabled(true);
            }
            else if (ev.getSource() == rbArgTRESP1)
            {
              workingArg.type = TSynthRespData.ARG_TRESP;
            }
          }
        };

        rbArgTVAR = new JRadioButton();
        rbArgTVAR.setFont(FontGlobals.dialog11);
        rbArgTVAR.setText("Extra Variable");
        rbArgTVAR.addActionListener(argTypeCorr);

        rbArgTRESP1 = new JRadioButton();
        rbArgTRESP1.setFont(FontGlobals.dialog11);
        rbArgTRESP1.setText("Fundamental Response...");
        rbArgTRESP1.addActionListener(argTypeCorr);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(rbArgTVAR);
        buttonGroup.add(rbArgTRESP1);

        // One control that selects either an extra variable or a table; its value supplies both
        // the type and the index.
        tvarDtable = new TvarDtableValue("Extra Variable");

        argTypePanel.add(rbArgTVAR);
        argTypePanel.add(tvarDtable.getValueComponent());
        argTypePanel.add(rbArgTRESP1);

        page2Panel.add(argTypePanel, BorderLayout.NORTH);
      }

      trespUI = new TrespUI(true, set);
      trespUI.addTrespListener(this);
      // setSelected fires no action event, so the fundamental-response type is set and the table
      // disabled by hand to match.
      rbArgTRESP1.setSelected(true);
      workingArg.type = TSynthRespData.ARG_TRESP;
      disableAllArg();

      trailLabel.setText("Edit Synthetic Response");
      // Page order matters: the gotoPage calls rely on index 0 for name and type, 1 for function
      // and arguments, 2 for a single argument.
      addTrailPage(new Page0(), "Choose Name and Type");
      addTrailPage(new Page1(), "Manage Function and Arguments");
      addTrailPage(new Page2(), "Edit Argument");
      // Set before the TrespUI pages are added so their trail indices line up with UIOFFSET.
      UIOFFSET = 3;
      addTrailPage(new TrespUIPage0(), "Choose Response");
      // Starts at 1 because TrespUI page 0 is wrapped by TrespUIPage0, which handles Back on its
      // own.
      for (int k = 1; k < trespUI.getNumPages(); k++)
        addTrailPage(new TrespUIPageI(k), trespUI.getPagePanelString(k));
    }

    //-------------------------------------------------------------------
    // Implements starting abstract method.
    // -------------------------------------------------------------------
    private boolean makingNew = false;
    protected void starting()
    {
      String annotation = "";
      // The argument list is cleared each time the trail starts, so rows from a previous session
      // never remain.
      editListModel.clear();

      if (trailIndex > -1)
      {
        TSynthResp tSynthResp = tSynthRespAccessor.getTSynthResp(trailIndex);

        nameTextField.setText(tSynthResp.name);
        if (tSynthResp.annotated)
          annotation = tSynthRespAccessor.getAnnotation(trailIndex);
        annoPanel.setText(annotation);
        String[] equationArgNames = null;
        if (tSynthResp.srClass == TSynthResp.SRCLASS_TRESP2)
        {
          // doClick rather than setSelected, so the listener also updates currSRClass and shows
          // the matching function card.
          radioButTRESP2.doClick();
          String equationData = tSynthRespAccessor.getEquationData(trailIndex);
          // The names returned by the equation panel label the loaded arguments by position.
          equationArgNames = equationPanel.setText(equationData);
        }
        else if (tSynthResp.srClass == TSynthResp.SRCLASS_TRESP3BI)
        {
          radioButTRESP3BI.doClick();
          builtinCombo.setSelectedIndex(tSynthResp.rType);
          equationPanel.setText("");
          equationPanel.removeArg(0);
        }
        else if (tSynthResp.srClass == TSynthResp.SRCLASS_TRESP3SUB)
        {
          radioButTRESP3SUB.doClick();
          // Stored subroutine IDs start at 1 while combo indices start at 0.
          subroutineCombo.setSelectedIndex(tSynthResp.rType - 1);
          equationPanel.setText("");
          equationPanel.removeArg(0);
        }
        // The first record holds the argument count in ival[1]; each later fetch returns one
        // argument.
        boolean found = tSynthRespAccessor.getTSynthRespData(trailIndex, tSynthRespData);
        int dataSize = tSynthRespData.ival[1];

        // Limit the data size to the number of arguments in the equation.
        if (equationArgNames != null && dataSize > equationArgNames.length)
          dataSize = equationArgNames.length;

        // The loop ends early once a fetch fails, because each fetch's result gates the next pass.
        // With 3 stored arguments but only 2 equation names, only 2 records are read.
        for (int k = 0; found && k < dataSize; k++)
        {
          found = tSynthRespAccessor.getMoreTSynthRespData(trailIndex, tSynthRespData);
          argumentq.type = tSynthRespData.ival[0];
          argumentq.index = tSynthRespData.ival[1];
          // Records with a negative index are skipped and never reach the list.
          if (argumentq.index > -1)
          {
            if (argumentq.type == TSynthRespData.ARG_TRESP)
            {
              TSynthResp aTSynthResp = tSynthRespAccessor.getTSynthResp(
                argumentq.index);
              // For a fundamental response, the stored response at that index is copied into the
              // argument so it can be edited and described.
              aTSynthResp.copyTo(argumentq.tresp);
            }
            if (equationArgNames != null)
              argumentq.argName = equationArgNames[k];
            else
            {
              // Without equation names, as for built-in and subroutine types, names are made up
              // from the position (k = 0 gives "Arg1") and registered with the equation panel.
              argumentq.argName = "Arg" + (k + 1);
              equationPanel.addArg(argumentq.argName);
            }
            addArgument(argumentq);
          }
        }
        makingNew = false;
      }
      else
      {
        // Default name counts one past the stored items; with 4 responses stored it is "Response
        // 5".
        int cnt = tSynthRespAccessor.getCount() + 1;
        nameTextField.setText("Response " + cnt);
        annoPanel.setText(annotation);
        equationPanel.setText("");
        equationPanel.removeArg(0);
        makingNew = true;
      }
      // Any cell editing left over from an earlier session is dropped before the list is redrawn.
      editList.cancelEditing();
      editList.contentsChanged(true);
    }

    //-------------------------------------------------------------------
    // Implements the canceled abstract method.
    //-------------------------------------------------------------------
    protected void canceled()
    {}

    //-------------------------------------------------------------------
    // Implements the finished abstract method.
    //-------------------------------------------------------------------
    protected void finished()
    {
      // A name still being typed in a list cell is committed first, so it is included in what is
      // written.
      editList.stopEditing();
      if (makingNew)
      {
        Model.undoOpen("New Synthetic Response");

        // The new response is appended, so its index is the count before addItem; the argument
        // records below are written under this index.
        trailIndex = tSynthRespAccessor.getCount();

        tSynthRespq.name = nameTextField.getText();
        tSynthRespq.srClass = currSRClass;
        tSynthRespq.fType = Tresp.FTYPE_SYNTH;
        // rType depends on the type: -1 for TRESP2, the combo index for built-in, and the combo
        // index plus one for subroutines.
        if (currSRClass == TSynthResp.SRCLASS_TRESP2)
          tSynthRespq.rType = -1;
        else if (currSRClass == TSynthResp.SRCLASS_TRESP3BI)
          tSynthRespq.rType = builtinCombo.getSelectedIndex();
        else if (currSRClass == TSynthResp.SRCLASS_TRESP3SUB)
          tSynthRespq.rType = subroutineCombo.getSelectedIndex() + 1;
        tSynthRespq.atta = 0;
        tSynthRespq.trListData = -1;
        tSynthRespq.loadcase = -2; // No load case selected.
        String text = annoPanel.getText();
        // An empty annotation stores the response as not annotated, and no control string is set.
        tSynthRespq.annotated = text.length() > 0;
        if (tSynthRespq.annotated)
          Model.setControlString(text);
        tSynthRespAccessor.addItem(tSynthRespq);
        Model.undoClose();
      }
      else
      {
        TSynthResp tSynthResp = tSynthRespAccessor.getTSynthResp(trailIndex);
        tSynthResp.name = nameTextField.getText();
        int oldSRClass = tSynthResp.srClass;
        tSynthResp.srClass = currSRClass;
        tSynthResp.fType = Tresp.FTYPE_SYNTH;
        if (currSRClass == TSynthResp.SRCLASS_TRESP2)
        {
          // For TRESP2 the existing rType is kept, unless the response was switched to TRESP2 from
          // another type.
          if (oldSRClass != currSRClass)
            tSynthResp.rType = -1;
        }
        else if (currSRClass == TSynthResp.SRCLASS_TRESP3BI)
          tSynthResp.rType = builtinCombo.getSelectedIndex();
        else if (currSRClass == TSynthResp.SRCLASS_TRESP3SUB)
          tSynthResp.rType = subroutineCombo.getSelectedIndex() + 1;
        String text = annoPanel.getText();
        tSynthResp.annotated = text.length() > 0;
        if (tSynthResp.annotated)
          Model.setControlString(text);
        tSynthRespAccessor.modifyItem(trailIndex, tSynthResp);
      }

      // Save the user function text.
      if (currSRClass == TSynthResp.SRCLASS_TRESP2)
      {
        // Only user functions carry equation text; the other types store nothing here.
        tSynthRespAccessor.setEquationData(trailIndex, equationPanel.getText());
      }

      // Store the arguments.
      int argCount = editListModel.size();
      // Same layout that starting() reads: a count record first, then one record per argument in
      // list order.
      tSynthRespData.ival[0] = TSynthRespData.ARG_COUNT;
      tSynthRespData.ival[1] = argCount;
      tSynthRespAccessor.setTSynthRespData(trailIndex, tSynthRespData);
      for (int k = 0; k < argCount; k++)
      {
        Argument argument = (Argument)editListModel.get(k);
        tSynthRespData.ival[0] = argument.type;
        // Fundamental-response arguments are stored as separate responses marked SRCLASS_ARG and
        // unannotated; the data record only keeps their index.
        if (argument.type == TSynthRespData.ARG_TRESP)
        {
          argument.tresp.copyTo(tSynthRespq);
          tSynthRespq.srClass = TSynthResp.SRCLASS_ARG; //  Fundamental response.
          tSynthRespq.annotated = false;
          if (argument.index > -1)
            tSynthRespAccessor.modifyItem(argument.index, tSynthRespq);
          else
          {
            // A new argument is appended, so its index is the count before addItem. It is also
            // saved on the list entry, so finishing again modifies that item instead of adding
            // another.
            argument.index = tSynthRespAccessor.getCount();
            tSynthRespAccessor.addItem(tSynthRespq);
          }
        }
        tSynthRespData.ival[1] = argument.index;
        tSynthRespAccessor.setMoreTSynthRespData(trailIndex, tSynthRespData);
      }
    }

    //-------------------------------------------------------------------
    // disableAllArg.
    //-------------------------------------------------------------------
    private void disableAllArg()
    {
      tvarDtable.setEnabled(false);
    }

    //-------------------------------------------------------------------
    // argumentStarting.
    //-------------------------------------------------------------------
    private Argument workingArg;
    /**
     * -1 means the working argument is new and is appended on finish; otherwise it is the list row
     * being edited.
     */
    private int workingArgIndex; // set to -1 to create new argument.
    /**
     * Selection list and its type from the argument's previous settings, reused on finish if the
     * current selection still matches it.
     */
    private int listData;
    private int listDataType;
    /**
     * True only while editing a fundamental response that is already stored, so its index can be
     * kept.
     */
    private boolean validTrespIndex;

    private void argumentStarting(int index)
    {
      workingArgIndex = index;
      if (index > -1)
      {
        Argument argument = (Argument)editListModel.get(index);
        workingArg.argName = argument.argName;
        workingArg.index = argument.index;
        // The type is not copied; clicking the radio button below sets workingArg.type through the
        // argument-type listener.
        argument.tresp.copyTo(workingArg.tresp);

        listDataType = Tresp.LISTDATATYPE_NONE;
        listData = -1;
        if (argument.type == TSynthRespData.ARG_TVAR)
        {
          rbArgTVAR.doClick();
          // The table control gets both type and index, so an extra variable and a table entry are
          // restored alike.
          tvarDtable.setValue(argument.type, argument.index);
          validTrespIndex = false;
        }
        else if (argument.type == TSynthRespData.ARG_DTABLE)
        {
          rbArgTVAR.doClick();
          tvarDtable.setValue(argument.type, argument.index);
          validTrespIndex = false;
        }
        else
        {
          rbArgTRESP1.doClick();
          // Loads the response into TrespUI, which returns the list data type that is kept for
          // later reuse checks.
          listDataType = trespUI.setTresp(workingArg.tresp);
          listData = workingArg.tresp.trListData;
          validTrespIndex = true;
        }
      }
      else
      {
        // Create a clean new Argument.
        int cnt = editListModel.size() + 1;
        // A new argument is named from its future position; with 2 rows in the list it is "Arg3",
        // and its response starts as a plain fundamental response with no load case.
        workingArg.argName = "Arg" + cnt;
        workingArg.index = -1;
        workingArg.tresp.name = workingArg.argName;
        workingArg.tresp.rType = -1;
        workingArg.tresp.trListData = -1;
        workingArg.tresp.fType = Tresp.FTYPE_TRESP1;
        workingArg.tresp.pType = 0;
        workingArg.tresp.atta = 0;
        workingArg.tresp.loadcase = -2;

        // The radio buttons and workingArg.type are left as they were; only the TrespUI pages are
        // reset to the fresh response.
        listDataType = trespUI.setTresp(workingArg.tresp);
        listData = -1;
        validTrespIndex = false;
      }
      // Opens the Edit Argument page (trail page 2).
      gotoPage(2);
    }

    //-------------------------------------------------------------------
    // argumentFinished.
    //-------------------------------------------------------------------
    private void argumentFinished()
    {
      if (workingArg.type == TSynthRespData.ARG_TVAR
          || workingArg.type == TSynthRespData.ARG_DTABLE)
      {
        // The table decides the final type and index; a negative index leaves the method without
        // changing the list.
        int[] data = tvarDtable.getValue();
        workingArg.type = data[0];
        workingArg.index = data[1];
        if (workingArg.index < 0)
          return;
      }
      else
      {
        // A response that was not already stored gets index -1, so finished() appends it.
        if (!validTrespIndex)
          workingArg.index = -1;
        trespUI.getTresp(workingArg.tresp);

        if (workingArg.tresp.rType == Tresp.RTYPE_MASSFR)
        {
          // Only mass fraction type 1 needs a group list; other types keep whatever trListData
          // TrespUI returned.
          int massfrType = trespUI.getMassfrPType();
          if (massfrType == 1)
          {
            // The old group set is reused only if it was a group list and the current selection
            // matches it; otherwise a new group set is appended and filled from the selection.
            if (listData > -1 && listDataType == Tresp.LISTDATATYPE_GROUPS
                && Model.compareGroupSetSelection(listData))
            {
              workingArg.tresp.trListData = listData;
            }
            else
            {
              groupSet.gsclass = 5;
              // The new group set's index is the count before addItem, so it points at the
              // appended entry.
              workingArg.tresp.trListData = groupSetAccessor.getCount();
              groupSetAccessor.addItem(groupSet);
              Model.setGroupSetFromSelection(workingArg.tresp.trListData,
                                             -1);
            }
          }
        }
        else if (workingArg.tresp.rType == Tresp.RTYPE_INERTIA)
        {
          // No list selection is currently used.
        }
        else if (// Each of these has a Loadcase and uses the selected set.
                 workingArg.tresp.rType == Tresp.RTYPE_DISP
                 || workingArg.tresp.rType == Tresp.RTYPE_DDISP
                 || workingArg.tresp.rType == Tresp.RTYPE_DVELO
                 || workingArg.tresp.rType == Tresp.RTYPE_DACCE
                 || workingArg.tresp.rType == Tresp.RTYPE_MDISP
                 || workingArg.tresp.rType == Tresp.RTYPE_MVELO
                 || workingArg.tresp.rType == Tresp.RTYPE_MACCE
                 || workingArg.tresp.rType == Tresp.RTYPE_RMSDISP
                 || workingArg.tresp.rType == Tresp.RTYPE_RMSVELO
                 || workingArg.tresp.rType == Tresp.RTYPE_RMSACCE
                 || workingArg.tresp.rType == Tresp.RTYPE_PSDDISP
                 || workingArg.tresp.rType == Tresp.RTYPE_PSDVELO
                 || workingArg.tresp.rType == Tresp.RTYPE_PSDACCE)
        {
          // The same reuse rule as for groups, applied to grid sets: a matching previous grid list
          // is kept, otherwise a private grid set is appended and the selection copied into it.
          if (listData > -1 && listDataType == Tresp.LISTDATATYPE_GRIDS
              && Model.compareGridSetSelection(listData))
          {
            workingArg.tresp.trListData = listData;
          }
          else
          {
            set.sclass = Set.SCLASS_PRIVGRID;
            workingArg.tresp.trListData = setAccessor.getCount();
            setAccessor.addItem(set);
            Model.modifyGridSelection(Model.SELECT_TOSET,
                                      workingArg.tresp.trListData);
          }
          // Only the first selected load case is kept; with none selected the no-load-case value
          // is stored.
          if (trespUI.isNoLoadcaseSelected())
          {
            workingArg.tresp.loadcase = -2;
          }
          else
          {
            int[] loadcases = trespUI.getLoadcases();
            workingArg.tresp.loadcase = loadcases[0];
          }
        }
        else if (workingArg.tresp.rType == Tresp.RTYPE_SENERGY)
        {
          // Only a loadcase is used.
          if (trespUI.isNoLoadcaseSelected())
          {
            workingArg.tresp.loadcase = -2;
          }
          else
          {
            int[] loadcases = trespUI.getLoadcases();
            workingArg.tresp.loadcase = loadcases[0];
          }
        }
        else if (// Each of these has modes and an optional loadcase.
                 workingArg.tresp.rType == Tresp.RTYPE_FREQ
                 || workingArg.tresp.rType == Tresp.RTYPE_LAMA)
        {
          // Only the first selected mode is kept, in pType; with no modes selected pType falls
          // back to 1.
          int[] modes = trespUI.getModes();
          if (trespUI.isNoLoadcaseSelected())
          {
            workingArg.tresp.loadcase = -2;
          }
          else
          {
            int[] loadcases = trespUI.getLoadcases();
            workingArg.tresp.loadcase = loadcases[0];
          }
          if (modes.length > 0)
            workingArg.tresp.pType = modes[0];
          else
            workingArg.tresp.pType = 1;
        }

        // For a real load case its user ID is stored alongside the index; the no-load-case value
        // skips this lookup.
        if (workingArg.tresp.loadcase > -1)
        {
          Loadcase loadcase =
            Model.getLoadcaseAccessor().getLoadcase(workingArg.tresp.loadcase);
          workingArg.tresp.loadcaseID = loadcase.userID;
        }
      }

      // An edited row is updated in place; a new argument is copied into the list and its name
      // registered with the equation panel.
      if (workingArgIndex > -1)
      {
        Argument argument = (Argument)editListModel.get(workingArgIndex);
        argument.type = workingArg.type;
        argument.argName = workingArg.argName;
        argument.index = workingArg.index;
        workingArg.tresp.copyTo(argument.tresp);
      }
      else
      {
        addArgument(workingArg);
        equationPanel.addArg(workingArg.argName);
      }
      editList.contentsChanged(false);
    }

    //-------------------------------------------------------------------
    // removeArgument.
    //-------------------------------------------------------------------
    private void removeArgument()
    {
      // The row comes from the active cell editor, and editing is cancelled because that row no
      // longer exists.
      int index = editList.getEditor().getCellEditorIndex();
      editListModel.remove(index);
      editList.cancelEditing();
      editList.contentsChanged(false);
      // The equation argument at the same position is removed so equation names stay aligned with
      // list rows.
      equationPanel.removeArg(index);
    }

    //-------------------------------------------------------------------
    // addArgument.
    //-------------------------------------------------------------------
    public void addArgument(Argument source)
    {
      // Deep copy, so list entries do not share state with the scratch objects argumentq and
      // workingArg.
      Argument argument = new Argument();
      argument.argName = source.argName;
      argument.type = source.type;
      argument.index = source.index;
      source.tresp.copyTo(argument.tresp);
      editListModel.add(argument);
    }

    //-------------------------------------------------------------------
    // editArgument.
    //-------------------------------------------------------------------
    private void editArgument(EditListCellEditor editor)
    {
      // A rename updates the argument, its response name and the equation argument at the same
      // position, so the description and equation stay in step.
      Argument newArgument = (Argument)editor.getCellEditorValue();
      int index = editor.getCellEditorIndex();
      Argument oldArgument = (Argument)editListModel.get(index);
      oldArgument.argName = newArgument.argName;
      oldArgument.tresp.name = newArgument.argName;
      equationPanel.replaceArg(index, newArgument.argName);
    }

    //********************************************************************
    // Panel that is used to both render and edit the name of an Argument.
    //********************************************************************
    private class ArgumentPanel extends Responder
      implements ActionListener, EditListCell, EditListCellRenderer
    {
      private ArgField argField;
      private JButton removeButton;
      private JButton editButton;
      private JLabel argLabel;

      public ArgumentPanel()
      {
        super(new BorderLayout());
        JPanel panel1 = new JPanel(new BorderLayout());
        {
          panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
          panel1.setOpaque(false);

          JPanel panel2 = new Responder(new FlowLayout(FlowLayout.LEFT, 0, 0));
          {
            panel2.setOpaque(false);
            argField = new ArgField();
            argField.setFont(FontGlobals.dialog11);
            argField.addActionListener(this);
            panel2.add(argField);
            argLabel = new JLabel();
            argLabel.setFont(FontGlobals.dialog11);
            panel2.add(argLabel);
          }
          panel1.add(panel2, BorderLayout.CENTER);

          // Add the edit button.
          editButton = new JButton();
          editButton.setText(EnvGlobals.editText);
          editButton.setFont(FontGlobals.dialog11);
          editButton.addActionListener(this);
          panel1.add(editButton, BorderLayout.EAST);
        }
        add(panel1, BorderLayout.CENTER);

        // Add the remove button.
        removeButton = new JButton();
        removeButton.setIcon(IconCache.getMinusIcon());
        removeButton.setToolTipText("Remove Argument");
        removeButton.setPreferredSize(new Dimension(20, 20));
        removeButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.add(removeButton);
        add(buttonPanel, BorderLayout.EAST);

        add(new JSeparator(), BorderLayout.SOUTH);
      }

      /**
       * Remove deletes the row, Edit opens the row's argument on page 2, and any other event,
       * which comes from the name field, applies a rename.
       */
      public void actionPerformed(ActionEvent ev)
      {
        if (ev.getSource() == removeButton)
          removeArgument();
        else if (ev.getSource() == editButton)
          argumentStarting(editList.getEditor().getCellEditorIndex());
        else
          editArgument(editList.getEditor());
      }

      /**
       * The label describes the target: the extra variable, the table entry, or the fundamental
       * response's own description.
       */
      private void setCell(Object object, int row)
      {
        if (object instanceof Argument)
        {
          Argument argument = (Argument)object;
          argField.setText(argument.argName);
          String text;
          if (argument.type == TSynthRespData.ARG_TVAR)
          {
            TopologyVar topologyVar =
              Model.getTopologyVarAccessor().getTopologyVar(argument.index);
            text = "TVAR=" + topologyVar.toString();
          }
          else if (argument.type == TSynthRespData.ARG_DTABLE)
          {
            text = Model.getDtableAccessor().getDtable(argument.index).toString();
          }
          else
            text = argument.tresp.getDescription();
          argLabel.setText(text);
        }
      }

      /**
       * Writes the edited name back into the argument held by the list.
       */
      public void getCell(Object object)
      {
        if (object instanceof Argument)
        {
          Argument argument = (Argument)object;
          argument.argName = argField.getText();
        }
      }

      public void editCell(EditListCellEditor editor)
      {
        TSynthRespTrail.this.editArgument(editor);
      }

      public void listUpdated()
      {}

      public void prepareCell(EditList editList, Object value,
                              int index, boolean isSelected)
      {
        setCell(value, index + 1);
        // Remove is disabled while only one argument is left, so this button can never empty the
        // list.
        removeButton.setEnabled(editListModel.size() > 1);
        if (isSelected)
          setBackground(editList.getSelectionBackground());
        else
          setBackground(editList.getBackground());
      }

      public Component getCellComponent()
      {
        return this;
      }

      public Component getRendererComponent(EditList editList, Object value,
                                            int index, boolean isSelected)
      {
        prepareCell(editList, value, index , isSelected);
        return getCellComponent();
      }
    }

    /**
     * True when TrespUI allows Finish but not Next, so pressing Next on a response page completes
     * the argument instead of moving on.
     */
    private boolean nextIsFinish = false;
    /**
     * visiblePage - UIOFFSET turns the trail page into a TrespUI page; trail page 4 is TrespUI
     * page 1. The Next button is enabled when either moving on or finishing is allowed.
     */
    public void setCanNext()
    {
      boolean nextAllowed =
        trespUI.shouldEnableNext(visiblePage - UIOFFSET);
      boolean finishAllowed = trespUI.shouldEnableFinish();
      setNextEnabled(nextAllowed || finishAllowed);
      nextIsFinish = (finishAllowed && !nextAllowed);
    }

    public void trespChanged(TrespEvent ev)
    {
      setCanNext();
    }

    //***************************************************************************
    // Inner class to represent page 0.
    //***************************************************************************

    private class Page0 extends AbstractTrailPage
    {
      public Page0()
      {
        super(new AnnoBorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(namePanel, BorderLayout.NORTH);
        add(annoPanel, BorderLayout.SOUTH);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(page0Panel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
      }

      public void willShow()
      {
        super.willShow();
        setBackEnabled(false);
        setNextEnabled(true);
        // Finish is only offered once the response has at least one argument.
        setFinishEnabled(editListModel.size() > 0);
      }

      public void leaving(int dir)
      {}
    }

    //***************************************************************************
    // Inner class to represent page 1.
    //***************************************************************************

    private class Page1 extends AbstractTrailPage
    {
      public Page1()
      {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(page1Panel, BorderLayout.CENTER);
      }

      public void willShow()
      {
        super.willShow();
        setBackEnabled(true);
        // Next stays disabled here; arguments are opened through the plus and edit buttons, which
        // jump to page 2.
        setNextEnabled(false);
        setFinishEnabled(editListModel.size() > 0);
      }

      public void leaving(int dir)
      {}
    }

    //***************************************************************************
    // Inner class to represent page 2.
    //***************************************************************************

    private class Page2 extends AbstractTrailPage
    {
      public Page2()
      {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(page2Panel, BorderLayout.NORTH);
      }

      public void willShow()
      {
        super.willShow();
        // The table choices are refreshed each time the page appears, so newly added variables or
        // tables can be picked.
        tvarDtable.listUpdated();
        setBackEnabled(true);
        setNextEnabled(true);
        setFinishEnabled(false);
      }

      public void leaving(int dir)
      {
        // Forward on an extra variable or table completes the argument and returns to the list; a
        // fundamental response goes on to the first TrespUI page. Back always returns to the list
        // page.
        if (dir > 0)
        {
          if (workingArg.type == TSynthRespData.ARG_TVAR
              || workingArg.type == TSynthRespData.ARG_DTABLE)
          {
            argumentFinished();
            gotoPage(1);
          }
          else
            gotoPage(UIOFFSET);
        }
        else if (dir < 0)
          gotoPage(1);
      }
    }

    //***************************************************************************
    // Inner class to represent page 0 in the TrespUI.
    //***************************************************************************

    private class TrespUIPage0 extends AbstractTrailPage
    {
      public TrespUIPage0()
      {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(trespUI.getPagePanel(0), BorderLayout.NORTH);
      }

      public void willShow()
      {
        // TrespUI prepares its page 0 before the Next state is computed from it.
        trespUI.willShow(0);
        setBackEnabled(true);
        setCanNext();
        setFinishEnabled(false);
      }

      public void leaving(int dir)
      {
        // Back returns to the argument-type page; forward either completes the argument or moves
        // to the TrespUI page that trespUI.leaving chooses, shifted by UIOFFSET.
        if (dir < 0)
        {
          gotoPage(2);
        }
        else if (nextIsFinish && dir > 0)
        {
          argumentFinished();
          gotoPage(1);
        }
        else
        {
          int target = trespUI.leaving(0, dir);
          // A negative target from TrespUI means no page change is made here.
          if (target > -1)
            gotoPage(target + UIOFFSET);
        }
      }
    }

    //***************************************************************************
    // Inner class to represent remaining pages in the TrespUI.
    //***************************************************************************

    private class TrespUIPageI extends AbstractTrailPage
    {
      private final int page;
      public TrespUIPageI(int p)
      {
        super(new BorderLayout());
        page = p;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(trespUI.getPagePanel(page), BorderLayout.CENTER);
      }

      public void willShow()
      {
        trespUI.willShow(page);
        setBackEnabled(true);
        setCanNext();
        setFinishEnabled(false);
      }

      public void leaving(int dir)
      {
        // Forward completes the argument when only Finish is allowed; otherwise TrespUI picks the
        // target page, and Back is handled by TrespUI too.
        if (nextIsFinish && dir > 0)
        {
          argumentFinished();
          gotoPage(1);
        }
        else
        {
          int target = trespUI.leaving(page, dir);
          if (target > -1)
            gotoPage(target + UIOFFSET);
        }
      }
    }

  }
}
