/*
 * Presents the element realm as a set of Swing cards: a main card with an element selector and
 * buttons for vectors and highlights, plus an edit trail and a create trail that are built on
 * first use and then shown as further cards. Each trail is a multi-page wizard. Its first page
 * records an operation code from radio buttons, and later pages pick the next page in leaving()
 * from that code. Pages pass selection changes up through selectionMaybeChanged, first to the
 * trail and then to the realm's owner, and they set their Next and Finish buttons from the model's
 * selection counts. On Finish, finished() reads the collected field values, packs them into shared
 * arrays where the accessor needs them, and applies them to Model, mostly between undoOpen and
 * undoClose so that each change is one undo step.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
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

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.BooleanValue;
import evneria.ds04.ChooseOwner;
import evneria.ds04.CoordValue;
import evneria.ds04.CoordValueListener;
import evneria.ds04.EditItemAltTrail;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.IntValue;
import evneria.ds04.ItemIterator;
import evneria.ds04.ListSelectorOwner;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GridAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds20.Phantom;
import evneria.ds20.PhantomSelectPanel;
import evneria.ds22.Cbush;
import evneria.ds22.Cemd;
import evneria.ds22.Conm2;
import evneria.ds22.Crbe;
import evneria.ds22.MaterialValue;
import evneria.ds22.SpecialValue;

/**
 * The start methods cast getLayout() to CardLayout, so the layout installed by the base class must
 * be a CardLayout. Each trail card is added under a fixed name and shown by that name.
 */
public class ElementRealmPanel extends AbstractRealmPanel {

  // constructor

  public ElementRealmPanel(SelectorOwner owner, ResourceBundle resources) {
    // Kept for the inner panels, which forward selection notices to it so the realm's owner can
    // refresh after model changes.
    this.owner = owner;
    // One scratch Element shared by the realm. The create trail hands it to the crbe, cbush, cemd
    // and conm2 helpers when they finish.
    elemq = new Element();
    addMainPanel(new MainPanel());
  }

  // command

  public void startCreateElem() {
    // The trail is built once and then reused, so its fields keep the values from the previous
    // run. starting() resets only a zero copy count, a zero scale factor and the list of chosen
    // grids.
    if (createElem == null) {
      createElem = new CreateElem(this);
      add(createElem, CREATEELEM);
    }
    ((CardLayout) getLayout()).show(this, CREATEELEM);
    createElem.start();
  }

  public void startEditElem() {
    if (editElem == null) {
      // Built on first use like the create trail. Later calls reuse the same instance, together
      // with the operation it last had selected.
      editElem = new EditElem(this);
      add(editElem, EDITELEM);
    }
    ((CardLayout) getLayout()).show(this, EDITELEM);
    editElem.start();
  }

  public void startEditItemAlt() {
    if (editItemAltTrail == null) {
      editItemAltTrail = new EditItemAltTrail(this);
      // The literal card name here must match the one passed to show below, because CardLayout
      // finds cards by this string.
      add(editItemAltTrail, "editItemAlt");
    }
    ((CardLayout) getLayout()).show(this, "editItemAlt");
    editItemAltTrail.start();
  }

  // trail

  public void editItemAltFinished(int returnCode) {

    // Any return code other than APPLY leaves the element IDs as they were.
    if (returnCode == EditItemAltTrail.APPLY) {

      // renumber the selected elements starting at the base ID

      int elemSelectedCount = Model.getElemSelectCount();
      int idBase = editItemAltTrail.getBaseID();

      // Clamps the base so that IDs start at 1 or higher and the last renumbered ID stays within
      // 100000000. With 5 elements selected and a base of 99999998, the sum 99999998 + 5 passes
      // the limit, so the base becomes 99999995.
      if (idBase < 1) {
        idBase = 1;
      }
      if (idBase + elemSelectedCount > 100000000) {
        idBase = 100000000 - elemSelectedCount;
      }

      // The bracket makes the whole renumbering a single undo step labelled "Change Element IDs".
      Model.undoOpen("Change Element IDs");
      Model.getElementAccessor().resetUserIDs(idBase);
      Model.undoClose();
    }
  }

  // trail

  public void cancelTrail() {
    // Cancels only a trail that has been built and whose card is visible. The null checks are
    // needed because each trail is created on first use.
    if (createElem != null && createElem.isVisible()) {
      createElem.pushCancel();
    }
    if (editElem != null && editElem.isVisible()) {
      editElem.pushCancel();
    }
    if (editItemAltTrail != null && editItemAltTrail.isVisible()) {
      editItemAltTrail.pushCancel();
    }
  }

  ///////////////////////////////////////// privates --- main panel

  private class MainPanel extends ModulePanel
                          implements SelectorOwner {

    // constructor

    public MainPanel() {
      super(new BorderLayout());

      // left display

      elemSelectPanel = new ElementSelectPanel(this);
      add(elemSelectPanel, BorderLayout.CENTER);

      // The command grid sits at the north of leftBuffer, and leftBuffer goes into the selector
      // panel's centre at the end of the constructor, so the buttons stack at the top of that
      // area.
      JPanel leftBuffer = new JPanel(new BorderLayout());
      // Zero rows and two columns with 2-pixel gaps, so the three buttons fill two rows and the
      // second row is half empty.
      JPanel cmdPanel = new JPanel(new GridLayout(0, 2, 2, 2));

      // orient display

      makeOrientButton = new JButton();
      makeOrientButton.setText("Generate Orientation Vectors");
      makeOrientButton.setFont(FontGlobals.dialog11);
      // Clears any displayed vectors before generating orientation vectors, then notifies the
      // owner so that views and menus refresh.
      makeOrientButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Model.vectorClear();
          Model.getElementAccessor().showOrient();
          ElementRealmPanel.this.owner.selectionMaybeChanged();
        }
      });
      cmdPanel.add(makeOrientButton);

      // theta display

      makeThetaButton = new JButton();
      makeThetaButton.setText("Generate Theta Vectors");
      makeThetaButton.setFont(FontGlobals.dialog11);
      // Uses the same clear-then-generate order as the orientation button, so pressing it replaces
      // vectors drawn by the other button.
      makeThetaButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Model.vectorClear();
          Model.getElementAccessor().showTheta();
          ElementRealmPanel.this.owner.selectionMaybeChanged();
        }
      });
      cmdPanel.add(makeThetaButton);

      // free edge hilites

      JButton freeEdgeButton = new JButton();
      freeEdgeButton.setText("Generate Free Edge Hilites");
      freeEdgeButton.setFont(FontGlobals.dialog11);
      freeEdgeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Clears no vectors and is not touched by setButtonsEnabled, so it stays enabled even
          // when no element is selected.
          Model.modifyAdhocHilite(3, 0);
          ElementRealmPanel.this.owner.selectionMaybeChanged();
        }
      });
      cmdPanel.add(freeEdgeButton);

      // finish

      leftBuffer.add(cmdPanel, BorderLayout.NORTH);
      elemSelectPanel.add(leftBuffer, BorderLayout.CENTER);
    }

    // enable buttons and edit menu items

    private void setButtonsEnabled() {
      // The buttons and the edit menu are both derived from the same element selection count, so
      // they agree. With zero elements selected, the two vector buttons are off and canEditItem
      // and canDelete report false to the menu.
      int elemSelectedCount = Model.getElemSelectCount();
      makeOrientButton.setEnabled(elemSelectedCount > 0);
      makeThetaButton.setEnabled(elemSelectedCount > 0);
      MainWindow.setEditMenuItemsEnabled(
          editItemText(), true, canEditItem(), false, false, canDelete());
    }

    // publics

    public void willShow() {
      // Runs when the main card is about to show. It refreshes the selector, then recomputes the
      // buttons and the edit menu from the current selection.
      elemSelectPanel.willShow();
      setButtonsEnabled();
    }

    /**
     * Deletion is offered whenever at least one element is selected, and the same test guards
     * delete() itself.
     */
    public boolean canDelete() {
      return Model.getElemSelectCount() > 0;
    }

    public void delete() {
      // The guard turns a call with nothing selected into a no-op, so no empty undo step is
      // recorded.
      if (!canDelete()) {
        return;
      }

      // The deletion is one undo step. Afterwards every canvas is repainted and willShow runs
      // again, so the buttons and the menu reflect the selection left after the delete.
      Model.undoOpen("Delete Elements");
      Model.getElementAccessor().deleteSelectedItems();
      Model.undoClose();
      MainWindow.repaintAllCanvases();
      willShow();
    }

    public String editItemText() {
      return "Elements";
    }

    public void newItem() {
      // Opens the create trail without checking the selection, because its first page only asks
      // which operation to run.
      startCreateElem();
    }

    public boolean canEditItem() {
      return Model.getElemSelectCount() > 0;
    }

    public void editItem() {
      // Editing needs a selection. Without one the call returns before the edit trail is built or
      // shown.
      if (!canEditItem()) {
        return;
      }
      startEditElem();
    }

    public void editItemAlt() {
      // Uses the same guard as editItem, then opens the ID renumbering trail whose result
      // editItemAltFinished applies.
      if (!canEditItem()) {
        return;
      }
      startEditItemAlt();
    }

    // model selector

    public void selectionDone() {
      owner.selectionDone();
    }

    public void selectionMaybeChanged() {
      // Updates this panel's buttons before passing the notice upward, so both levels work from
      // the same selection.
      setButtonsEnabled();
      owner.selectionMaybeChanged();
    }

    // members

    private ElementSelectPanel elemSelectPanel;
    private JButton makeOrientButton;
    private JButton makeThetaButton;
  }

  ///////////////////////////////////////// privates --- edit element

  private class EditElem extends AbstractTrail
                          implements ActionListener {

    // constructor

    public EditElem(AbstractRealmPanel baseOwner) {
      // Field initialisers of this class run after the super call and before the rest of this
      // body. That is why groupButton and page0Panel already exist here, while the other radio
      // buttons are created below.
      super(baseOwner);

      groupButton.setFont(FontGlobals.dialog11);
      groupButton.setText("Change Elements' Group");
      // Selected to match the initial editType of EDIT_GROUP, so the first page's Next state
      // agrees with the visible choice.
      groupButton.setSelected(true);

      flipButton = new JRadioButton();
      flipButton.setFont(FontGlobals.dialog11);
      flipButton.setText("Flip 2-D Elements' Orientation");

      alignButton = new JRadioButton();
      alignButton.setFont(FontGlobals.dialog11);
      alignButton.setText("Align 2-D Elements' Orientation");

      thetaButton = new JRadioButton();
      thetaButton.setFont(FontGlobals.dialog11);
      thetaButton.setText("Change 2-D Elements' Theta");

      splitButton = new JRadioButton();
      splitButton.setFont(FontGlobals.dialog11);
      splitButton.setText("Split into Smaller Elements");

      // The group keeps exactly one operation selected at a time.
      ButtonGroup jg = new ButtonGroup();
      jg.add(groupButton);
      jg.add(flipButton);
      jg.add(alignButton);
      jg.add(thetaButton);
      jg.add(splitButton);

      // All five buttons share actionPerformed, which maps the event source to editType.
      groupButton.addActionListener(this);
      flipButton.addActionListener(this);
      alignButton.addActionListener(this);
      thetaButton.addActionListener(this);
      splitButton.addActionListener(this);

      page0Panel.add(groupButton);
      page0Panel.add(flipButton);
      page0Panel.add(alignButton);
      page0Panel.add(thetaButton);
      page0Panel.add(splitButton);

      trailLabel.setText("Edit Elements");
      // The gotoPage numbers used by the pages below follow this order of addTrailPage calls: 0 is
      // the operation page, 1 the group page, 2 the coordinate page.
      addTrailPage(new Page0(), "Choose Operation");
      addTrailPage(new Page1(), "Choose New Group");
      addTrailPage(new Page2(), "Choose Theta Coordinate System");
    }

    // actionlistener

    public void actionPerformed(ActionEvent e) {
      // Each radio button sets one editType, and an event from any other source leaves it
      // unchanged.
      if (e.getSource() == groupButton) {
        editType = EDIT_GROUP;
      }
      else if (e.getSource() == flipButton) {
        editType = FLIP_ORIENT;
      }
      else if (e.getSource() == alignButton) {
        editType = AUTO_ORIENT;
      }
      else if (e.getSource() == thetaButton) {
        editType = EDIT_THETA;
      }
      else if (e.getSource() == splitButton) {
        editType = EDIT_SPLIT;
      }
      // Runs willShow again after the choice changes, because Page0 derives its Next and Finish
      // state from editType.
      willShow();
    }

    // trail

    protected void canceled() {
    }

    // trail

    protected void finished() {
      // EDIT_GROUP reads the first selected group, and Page1 enables Finish only when exactly one
      // group is selected. The group selection is cleared after the undo bracket closes, so the
      // clearing is not part of the undo step.
      if (editType == EDIT_GROUP) {
        int group = Model.getSelectedGroups()[0];
        Model.undoOpen("Change Elements' Group");
        Model.modifyElemSelection(Model.SELECT_TOGROUP,  group);
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (editType == FLIP_ORIENT) {
        // Flip and align both clear the displayed vectors before changing orientations, then
        // notify the owner.
        Model.vectorClear();
        Model.getElementAccessor().flipOrient();
        owner.selectionMaybeChanged();
      }
      else if (editType == AUTO_ORIENT) {
        Model.vectorClear();
        Model.getElementAccessor().autoOrient();
        owner.selectionMaybeChanged();
      }
      else if (editType == EDIT_THETA) {
        // The mapped index comes from Page2's list. Page2 accepts any value above -2, so -1 is
        // also passed to setTheta.
        int coordIndex = coordSelectPanel.getSelectedMappedIndex();
        Model.getElementAccessor().setTheta(coordIndex);
      }
      else if (editType == EDIT_SPLIT) {
        // Splitting is one undo step. It is followed by a selection notice because the set of
        // elements changes.
        Model.undoOpen("Split Elements");
        Model.getElementAccessor().splitSelectedElements();
        Model.undoClose();
        owner.selectionMaybeChanged();
      }
    }

    // trail

    protected void starting() {
    }

    // pages

    private class Page0 extends AbstractTrailPage {

      public Page0() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel topBuffer = new JPanel(new BorderLayout());
        topBuffer.add(page0Panel, BorderLayout.NORTH);
        add(topBuffer, BorderLayout.CENTER);
      }

      /**
       * Back is off on the first page. Next is on for the operations that need another page (group
       * and theta), and Finish is on for those that need no further input (flip, align and split).
       */
      public void willShow() {
        super.willShow();
        setBackEnabled(false);
        setNextEnabled(editType == EDIT_GROUP ||
                       editType == EDIT_THETA);
        setFinishEnabled(editType == FLIP_ORIENT ||
                         editType == AUTO_ORIENT ||
                         editType == EDIT_SPLIT);
      }

      public void leaving(int direction) {
        // Only the group and theta operations have a follow-up page. Theta skips page 1 and goes
        // straight to page 2.
        if (direction > 0) {
          if (editType == EDIT_GROUP) {
            gotoPage(1);
          }
          else if (editType == EDIT_THETA) {
            gotoPage(2);
          }
        }
      }
    }

    private class Page1 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page1() {
        super(new BorderLayout());
        // groupSelectPanel is initialised at its declaration below, and such initialisers run
        // before this body, so it is non-null here.
        add(groupSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        groupSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        // Finish needs exactly one group, because finished() moves the elements into
        // selectedGroups[0].
        setFinishEnabled(Model.getGroupSelectCount() == 1);
      }

      public void leaving(int direction) {
      }

      // selector owner

      public void selectionDone() {
        // A completed selection finishes the trail only when exactly one group is chosen.
        // Otherwise it beeps and stays on the page.
        if (Model.getGroupSelectCount() == 1) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(Model.getGroupSelectCount() == 1);
        // Passes the notice on so that the realm's owner can refresh its displays.
        owner.selectionMaybeChanged();
      }

      // member

      private GroupSelectPanel groupSelectPanel =
          new GroupSelectPanel(this, -1);
    }

    private class Page2 extends AbstractTrailPage
                        implements ListSelectorOwner {

      public Page2() {
        super(new BorderLayout());
        // Assigned to the EditElem field rather than a local, because finished() reads the chosen
        // coordinate system from it.
        coordSelectPanel = new CoordSelectPanel(this);
        add(coordSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        coordSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        // -2 is the rejection threshold, so any mapped index of -1 or above enables Finish.
        setFinishEnabled(coordSelectPanel.getSelectedMappedIndex() > -2);
      }

      public void leaving(int direction) {
        // Back jumps straight to page 0, skipping page 1, which belongs to the group operation.
        if (direction < 0) {
          gotoPage(0);
        }
      }

      // selector owner

      public void selectionDone() {
        if (coordSelectPanel.getSelectedMappedIndex() > -2) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      /**
       * A double click finishes at once when the choice is acceptable. Unlike selectionDone, it
       * gives no beep when the choice is not acceptable.
       */
      public void selectionDoubleClicked() {
        if (coordSelectPanel.getSelectedMappedIndex() > -2) {
          pushFinish();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(coordSelectPanel.getSelectedMappedIndex() > -2);
        owner.selectionMaybeChanged();
      }
    }

    // members

    private int editType = EDIT_GROUP;
    /**
     * Created at its declaration so that it exists when the constructor adds the radio buttons.
     */
    private JPanel page0Panel = new JPanel(new GridLayout(0, 1));
    private JRadioButton groupButton = new JRadioButton();
    private JRadioButton flipButton;
    private JRadioButton alignButton;
    private JRadioButton thetaButton;
    private JRadioButton splitButton;
    /**
     * Set by Page2's constructor and read by finished() for the theta operation.
     */
    private CoordSelectPanel coordSelectPanel;
  }

  ///////////////////////////////////////// privates --- create element

  private class CreateElem extends AbstractTrail
                           implements SelectorOwner,
                                      ActionListener {

    // constructor

    public CreateElem(AbstractRealmPanel baseOwner) {
      // After the super call, builds the option panels that the pages share, then adds 18 pages.
      // Their positions, 0 to 17, are the numbers used by gotoPage and by the CREATE_*_PAGE
      // constants.
      super(baseOwner);

      // edata and elemq are handed to the finish calls of the connection helpers.
      edata = new ElementData();
      // Scratch parameter arrays passed to the group accessor. ival[0] carries the operation code
      // and later slots hold counts, the coordinate system and the axis. rval holds origins,
      // offsets, angles or tolerances, depending on the operation, as laid out in finished().
      ival = new int[5];
      rval = new float[6];
      // Scratch grid reused by the coordinate conversions in finished(). Its x, y and z fields are
      // overwritten in place.
      gridq = new Grid();
      // Fetched once, and every later grid read in this trail goes through this accessor.
      gridAccessor = Model.getGridAccessor();

      page0Panel = new JPanel(new GridLayout(0, 1));

      dupElemsButton = new JRadioButton();
      dupElemsButton.setFont(FontGlobals.dialog11);
      dupElemsButton.setText("Duplicate Selected Elements (use same grids)");
      // Preselected to match the initial createType of DUP_SELECTION.
      dupElemsButton.setSelected(true);

      dupGroupsButton = new JRadioButton();
      dupGroupsButton.setFont(FontGlobals.dialog11);
      dupGroupsButton.setText("Duplicate Whole Groups (use same grids)");

      translateButton = new JRadioButton();
      translateButton.setFont(FontGlobals.dialog11);
      translateButton.setText(
          "Duplicate Selected Elements (use new translated grids)");

      rotateButton = new JRadioButton();
      rotateButton.setFont(FontGlobals.dialog11);
      rotateButton.setText(
          "Duplicate Selected Elements (use new rotated grids)");

      surfaceButton = new JRadioButton();
      surfaceButton.setFont(FontGlobals.dialog11);
      surfaceButton.setText("Surface Elements from Selected Solid Elements");

      originalButton = new JRadioButton();
      originalButton.setFont(FontGlobals.dialog11);
      originalButton.setText("Define New Original Elements");

      autoribButton = new JRadioButton();
      autoribButton.setFont(FontGlobals.dialog11);
      autoribButton.setText("Generate Autorib Elements");

      mirrorButton = new JRadioButton();
      mirrorButton.setFont(FontGlobals.dialog11);
      mirrorButton.setText(
          "Duplicate Selected Elements (use new mirrored grids)");

      ButtonGroup jg = new ButtonGroup();
      jg.add(dupElemsButton);
      jg.add(dupGroupsButton);
      jg.add(translateButton);
      jg.add(rotateButton);
      jg.add(surfaceButton);
      jg.add(originalButton);
      jg.add(autoribButton);
      jg.add(mirrorButton);

      dupElemsButton.addActionListener(this);
      dupGroupsButton.addActionListener(this);
      translateButton.addActionListener(this);
      rotateButton.addActionListener(this);
      surfaceButton.addActionListener(this);
      originalButton.addActionListener(this);
      autoribButton.addActionListener(this);
      mirrorButton.addActionListener(this);

      // Display order here differs from the ButtonGroup order. Only the event source decides
      // createType, not the position.
      page0Panel.add(dupGroupsButton);
      page0Panel.add(dupElemsButton);
      page0Panel.add(translateButton);
      page0Panel.add(rotateButton);
      page0Panel.add(mirrorButton);
      page0Panel.add(surfaceButton);
      page0Panel.add(autoribButton);
      page0Panel.add(originalButton);

      commandPanel = new JPanel(new GridLayout(0, 2));
      // The copy count is the only field on Page1, and starting() raises a zero count to 1.
      nCopy = new IntValue("Number of copies:");
      commandPanel.add(nCopy.getLabelComponent());
      commandPanel.add(nCopy.getValueComponent());

      transPanel = new JPanel(new GridLayout(0, 2));
      // This trail is the selector owner, so every change in the chosen grids runs
      // selectionMaybeChanged. That method reads the first two chosen grids to fill the base point
      // and the offset.
      lineChoosePanel = new OrderedGridChoosePanel(this, 2);

      // The adapter records CREATE_TRANSLATE_PAGE so that the trail returns to the translate page
      // after the coordinate page. The starting system is -1, and the type and info labels below
      // are filled for it.
      baseCoord = new CoordValue("Ref. Coord. System:",
                                 new CoordValueAdapter(CREATE_TRANSLATE_PAGE));
      baseCoord.setValue(-1);
      transPanel.add(baseCoord.getLabelComponent());
      transPanel.add(baseCoord.getValueComponent());

      baseCoordType = new JLabel();
      baseCoordType.setFont(FontGlobals.dialog11);
      baseCoordInfo = new JLabel();
      baseCoordInfo.setFont(FontGlobals.dialog11);
      baseCoordType.setText(CoordUtils.getCoordTypeString(-1));
      baseCoordInfo.setText(CoordUtils.getCoordInfoString(-1));
      transPanel.add(baseCoordType);
      transPanel.add(baseCoordInfo);

      // The base point fields are not placed on the panel, and two blank panels fill that grid row
      // instead. They are still set from the first chosen grid and read in finished().
      baseX = new FloatValue("Base X1", 0.0f);
      baseY = new FloatValue("Base X2", 0.0f);
      baseZ = new FloatValue("Base X3", 0.0f);
      transPanel.add(new JPanel());
      transPanel.add(new JPanel());

      lineX = new FloatValue("Offset U1", 0.0f);
      lineY = new FloatValue("Offset U2", 0.0f);
      lineZ = new FloatValue("Offset U3", 0.0f);
      // Starts at 0, and starting() raises a zero scale to 1 each time the trail starts.
      lineScale = new FloatValue("Offset Scale Factor", 0.0f);
      transPanel.add(lineX.getLabelComponent());
      transPanel.add(lineX.getValueComponent());
      transPanel.add(lineY.getLabelComponent());
      transPanel.add(lineY.getValueComponent());
      transPanel.add(lineZ.getLabelComponent());
      transPanel.add(lineZ.getValueComponent());
      transPanel.add(lineScale.getLabelComponent());
      transPanel.add(lineScale.getValueComponent());

      rotatePanel = new JPanel(new GridLayout(0, 2));

      axisCoord = new CoordValue("Ref. Coord. System:",
                                 new CoordValueAdapter(CREATE_ROTATE_PAGE));
      axisCoord.setValue(-1);
      rotatePanel.add(axisCoord.getLabelComponent());
      rotatePanel.add(axisCoord.getValueComponent());

      axisCoordType = new JLabel();
      axisCoordType.setFont(FontGlobals.dialog11);
      axisCoordInfo = new JLabel();
      axisCoordInfo.setFont(FontGlobals.dialog11);
      axisCoordType.setText(CoordUtils.getCoordTypeString(-1));
      axisCoordInfo.setText(CoordUtils.getCoordInfoString(-1));
      rotatePanel.add(axisCoordType);
      rotatePanel.add(axisCoordInfo);

      axisX = new FloatValue("Center X1", 0.0f);
      axisY = new FloatValue("Center X2", 0.0f);
      axisZ = new FloatValue("Center X3", 0.0f);
      rotatePanel.add(axisX.getLabelComponent());
      rotatePanel.add(axisX.getValueComponent());
      rotatePanel.add(axisY.getLabelComponent());
      rotatePanel.add(axisY.getValueComponent());
      rotatePanel.add(axisZ.getLabelComponent());
      rotatePanel.add(axisZ.getValueComponent());

      // finished() sends the selected index as ival[4], so Z is 0, X is 1 and Y is 2. Reordering
      // these items changes the axis that is sent.
      axisCombo = new JComboBox();
      axisCombo.setFont(FontGlobals.dialog11);
      axisCombo.addItem("Z");
      axisCombo.addItem("X");
      axisCombo.addItem("Y");
      JLabel axisLabel = new JLabel();
      axisLabel.setFont(FontGlobals.dialog11);
      axisLabel.setText("Rotational Axis");
      rotatePanel.add(axisLabel);
      rotatePanel.add(axisCombo);

      angleInc = new FloatValue("Angle Increment", 0.0f);
      rotatePanel.add(angleInc.getLabelComponent());
      rotatePanel.add(angleInc.getValueComponent());

      mirrorPanel = new JPanel(new GridLayout(0, 2));

      // Follows the same coordinate pattern as the translate and rotate panels, returning to the
      // mirror page after a system is chosen.
      mirrorCoord = new CoordValue("Ref. Coord. System:",
                                   new CoordValueAdapter(CREATE_MIRROR_PAGE));
      mirrorCoord.setValue(-1);
      mirrorPanel.add(mirrorCoord.getLabelComponent());
      mirrorPanel.add(mirrorCoord.getValueComponent());

      mirrorCoordType = new JLabel();
      mirrorCoordType.setFont(FontGlobals.dialog11);
      mirrorCoordInfo = new JLabel();
      mirrorCoordInfo.setFont(FontGlobals.dialog11);
      mirrorCoordType.setText(CoordUtils.getCoordTypeString(-1));
      mirrorCoordInfo.setText(CoordUtils.getCoordInfoString(-1));
      mirrorPanel.add(mirrorCoordType);
      mirrorPanel.add(mirrorCoordInfo);

      mirrorX = new FloatValue("Center X1", 0.0f);
      mirrorY = new FloatValue("Center X2", 0.0f);
      mirrorZ = new FloatValue("Center X3", 0.0f);
      mirrorPanel.add(mirrorX.getLabelComponent());
      mirrorPanel.add(mirrorX.getValueComponent());
      mirrorPanel.add(mirrorY.getLabelComponent());
      mirrorPanel.add(mirrorY.getValueComponent());
      mirrorPanel.add(mirrorZ.getLabelComponent());
      mirrorPanel.add(mirrorZ.getValueComponent());

      // Index 0 is XY, 1 is YZ and 2 is XZ, and finished() sends this index as ival[4].
      mirrorCombo = new JComboBox();
      mirrorCombo.setFont(FontGlobals.dialog11);
      mirrorCombo.addItem("XY");
      mirrorCombo.addItem("YZ");
      mirrorCombo.addItem("XZ");
      JLabel mirrorLabel = new JLabel();
      mirrorLabel.setFont(FontGlobals.dialog11);
      mirrorLabel.setText("Mirror Plane");
      mirrorPanel.add(mirrorLabel);
      mirrorPanel.add(mirrorCombo);

      // Shown on Page9 and read by finished() into rval[0] when meshing from phantoms.
      phantomTol = new FloatValue("Grid Merge Tolerance:");

      splitPanel = new JPanel(new GridLayout(0, 2));

      // The split fields appear on Page10. Page9's Subdivide action loads them from the chosen
      // phantom and hides those beyond its dimensions.
      xDivisions = new IntValue("Elements in 1st Dimension:");
      splitPanel.add(xDivisions.getLabelComponent());
      splitPanel.add(xDivisions.getValueComponent());
      xBias = new FloatValue("Bias:", 1.0f);
      splitPanel.add(xBias.getLabelComponent());
      splitPanel.add(xBias.getValueComponent());
      // The boolean carries the bias sign. Page10 stores a negative bias when it is true, and
      // Page9 sets it to true when the stored bias is negative.
      xBiasType = new BooleanValue("Bias Type:", "Center", "Edge");
      splitPanel.add(xBiasType.getLabelComponent());
      splitPanel.add(xBiasType.getValueComponent());

      yDivisions = new IntValue("Elements in 2nd Dimension:");
      splitPanel.add(yDivisions.getLabelComponent());
      splitPanel.add(yDivisions.getValueComponent());
      yBias = new FloatValue("Bias:", 1.0f);
      splitPanel.add(yBias.getLabelComponent());
      splitPanel.add(yBias.getValueComponent());
      yBiasType = new BooleanValue("Bias Type:", "Center", "Edge");
      splitPanel.add(yBiasType.getLabelComponent());
      splitPanel.add(yBiasType.getValueComponent());

      zDivisions = new IntValue("Elements in 3rd Dimension:");
      splitPanel.add(zDivisions.getLabelComponent());
      splitPanel.add(zDivisions.getValueComponent());
      zBias = new FloatValue("Bias:", 1.0f);
      splitPanel.add(zBias.getLabelComponent());
      splitPanel.add(zBias.getValueComponent());
      zBiasType = new BooleanValue("Bias Type:", "Center", "Edge");
      splitPanel.add(zBiasType.getLabelComponent());
      splitPanel.add(zBiasType.getValueComponent());

      // Reruns the autorib Finish check whenever the thickness or height field turns empty or
      // non-empty.
      FieldListener autoribFieldListener = new FieldListener() {
        public void fieldEmpty(boolean isEmpty) {
          setAutoribCanFinish();
        }
      };

      autoribPanel = new JPanel(new GridLayout(0, 2));
      ribMat1 = new MaterialValue("Rib Material:", 0);
      autoribPanel.add(ribMat1.getLabelComponent());
      autoribPanel.add(ribMat1.getValueComponent());

      ribThick = new FloatValue("Rib Thickness:", autoribFieldListener);
      autoribPanel.add(ribThick.getLabelComponent());
      autoribPanel.add(ribThick.getValueComponent());

      ribHeight = new FloatValue("Rib Height:", autoribFieldListener);
      autoribPanel.add(ribHeight.getLabelComponent());
      autoribPanel.add(ribHeight.getValueComponent());

      ribNelht = new SpecialValue("Elements Through Rib Height:", 9);
      autoribPanel.add(ribNelht.getLabelComponent());
      autoribPanel.add(ribNelht.getValueComponent());

      trailLabel.setText("Create New Elements");

      // The page constants (translate 3, rotate 4, coordinate 6, phantom 9, RBE 11, BUSH 12,
      // scalar 13, CONM2 14, mirror 17) must keep matching this order of pages.
      addTrailPage(new Page0(), "Choose Operation");
      addTrailPage(new Page1(), "Choose Options");
      addTrailPage(new Page2(), "Select Elements");
      addTrailPage(new Page3(), "Choose End Points");
      addTrailPage(new Page4(), "Choose Center and Angle");
      addTrailPage(new Page5(), "Choose Group for New Elements");
      addTrailPage(new Page6(), "Choose Coordinate System");
      addTrailPage(new Page7(), "Select Groups to Duplicate");
      addTrailPage(new Page8(), "Choose Group for New Elements");
      addTrailPage(new Page9(), "Define Regions for New Elements");
      addTrailPage(new Page10(), "Choose Number of Divisions");
      addTrailPage(new Page11(), "Choose RBE Element Connections");
      addTrailPage(new Page12(), "Choose BUSH Element Connections");
      addTrailPage(new Page13(), "Choose Scalar Element Connections");
      addTrailPage(new Page14(), "Choose CONM2 Element Connections");
      addTrailPage(new Page15(), "Choose Groups to Cover with Ribs");
      addTrailPage(new Page16(), "Choose Rib Values");
      addTrailPage(new Page17(), "Choose Center and Mirror Plane");
    }

    // actionlistener

    public void actionPerformed(ActionEvent e) {
      // Only records the operation. Page0 keeps Next enabled for every choice, so nothing needs
      // recomputing here.
      if (e.getSource() == dupElemsButton) {
        createType = DUP_SELECTION;
      }
      else if (e.getSource() == dupGroupsButton) {
        createType = DUP_GROUP;
      }
      else if (e.getSource() == translateButton) {
        createType = TRANSLATE_SELECTION;
      }
      else if (e.getSource() == rotateButton) {
        createType = ROTATE_SELECTION;
      }
      else if (e.getSource() == surfaceButton) {
        createType = SURFACE_SELECTION;
      }
      else if (e.getSource() == originalButton) {
        createType = CREATE_ORIGINAL;
      }
      else if (e.getSource() == autoribButton) {
        createType = CREATE_AUTORIB;
      }
      else if (e.getSource() == mirrorButton) {
        createType = MIRROR_SELECTION;
      }
    }

    // trail

    protected void canceled() {
      // phantomSelectPanel is built in Page9's constructor, which runs inside this trail's
      // constructor, so it exists even if the phantom page was never shown. deleteItem(-1) is
      // called only when at least one phantom exists.
      phantomSelectPanel.cancel();
      if (Model.getPhantomAccessor().getCount() > 0) {
        Model.getPhantomAccessor().deleteItem(-1);
      }
    }

    // trail

    protected void finished() {
      // The group selection is read once here. Branches that use selectedGroups[0] rely on their
      // last page enabling Finish only when exactly one group is selected.
      GroupAccessor groupAccessor = Model.getGroupAccessor();
      int selectedCount = Model.getGroupSelectCount();
      int selectedGroups[] = Model.getSelectedGroups();
      int sourceGroupIndex;
      int i;

      // Tells the accessor which operation the arrays describe. The autorib branch later
      // overwrites this slot with its element count.
      ival[0] = createType;

      if (createType == DUP_SELECTION) {
        Model.undoOpen("New Elements");
        groupAccessor.dupSelElem(selectedGroups[0], ival, rval);
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (createType == DUP_GROUP) {
        Model.undoOpen("New Elements");
        // Duplicates each selected group, all within one undo step.
        for (i = 0; i < selectedCount; ++i) {
          sourceGroupIndex = selectedGroups[i];
          groupAccessor.dupSelGroup(sourceGroupIndex);
        }
        Model.undoClose();
      }
      else if (createType == TRANSLATE_SELECTION) {

        // A negative copy count becomes 1. The local variable shadows the field of the same name,
        // which is why the field is read as this.nCopy.
        int nCopy = this.nCopy.getValue();
        if (nCopy < 0) {
          nCopy = 1;
        }

        int coord = baseCoord.getValue();
        float x = baseX.getValue();
        float y = baseY.getValue();
        float z = baseZ.getValue();
        gridq.x = lineX.getValue();
        gridq.y = lineY.getValue();
        gridq.z = lineZ.getValue();
        // The offset is entered in the reference system. Converting it as a vector at the base
        // point puts its basic components into gridq.
        CoordUtils.vectorCoordToBasic(x, y, z, gridq, coord);
        float scale = lineScale.getValue();
        // A zero scale with more than one copy becomes 1, and a zero offset forces a single copy.
        // Offset (2, 0, 0) with scale 0 and 3 copies gives scale 1 and offset (2, 0, 0) with 3
        // copies, while offset (0, 0, 0) cuts any count to 1.
        if (scale  == 0.0f && nCopy > 1) {
          scale = 1.0f;
        }
        float offsetX = scale * gridq.x;
        float offsetY = scale * gridq.y;
        float offsetZ = scale * gridq.z;
        if (offsetX == 0.0f && offsetY == 0.0f && offsetZ == 0.0f) {
          nCopy = 1;
        }

        gridq.x = x;
        gridq.y = y;
        gridq.z = z;
        CoordUtils.gridCoordToBasic(gridq, coord);

        // Layout for translation: ival[1] holds the copies and ival[2] and ival[3] are zero;
        // rval[0] to rval[2] are zero and rval[3] to rval[5] hold the basic offset.
        ival[1] = nCopy;
        ival[2] = 0;
        ival[3] = 0;
        rval[0] = 0.0f;
        rval[1] = 0.0f;
        rval[2] = 0.0f;
        rval[3] = offsetX;
        rval[4] = offsetY;
        rval[5] = offsetZ;

        Model.undoOpen("New Elements");
        groupAccessor.dupSelElem(selectedGroups[0], ival, rval);
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (createType == ROTATE_SELECTION) {

        // Applies the same clamp as translation, turning a negative count into 1.
        int nCopy = this.nCopy.getValue();
        if (nCopy < 0) {
          nCopy = 1;
        }

        int coord = axisCoord.getValue();
        int axis = axisCombo.getSelectedIndex();
        float x = axisX.getValue();
        float y = axisY.getValue();
        float z = axisZ.getValue();
        gridq.x = x;
        gridq.y = y;
        gridq.z = z;
        // The centre is entered in the reference system and converted in place to basic
        // coordinates before packing.
        CoordUtils.gridCoordToBasic(gridq, coord);
        float originX = gridq.x;
        float originY = gridq.y;
        float originZ = gridq.z;

        float increment = angleInc.getValue();
        // A zero angle increment forces a single copy.
        if (increment == 0.0f) {
          nCopy = 1;
        }

        // Layout for rotation: ival[1] holds the copies, ival[3] the reference system and ival[4]
        // the axis index; rval[0] to rval[2] hold the basic centre and rval[3] the angle
        // increment.
        ival[1] = nCopy;
        ival[2] = 0;
        ival[3] = coord;
        ival[4] = axis;
        rval[0] = originX;
        rval[1] = originY;
        rval[2] = originZ;
        rval[3] = increment;

        Model.undoOpen("New Elements");
        groupAccessor.dupSelElem(selectedGroups[0], ival, rval);
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (createType == MIRROR_SELECTION) {

        int coord = mirrorCoord.getValue();
        int mirrorType = mirrorCombo.getSelectedIndex();
        float x = mirrorX.getValue();
        float y = mirrorY.getValue();
        float z = mirrorZ.getValue();
        gridq.x = x;
        gridq.y = y;
        gridq.z = z;
        CoordUtils.gridCoordToBasic(gridq, coord);
        float originX = gridq.x;
        float originY = gridq.y;
        float originZ = gridq.z;

        // Mirroring always makes one copy, whatever the copy field holds.
        int nCopy = 1;

        // Layout for mirroring: ival[3] holds the reference system and ival[4] the mirror plane
        // index, and rval[0] to rval[2] hold the basic centre.
        ival[1] = nCopy;
        ival[2] = 0;
        ival[3] = coord;
        ival[4] = mirrorType;
        rval[0] = originX;
        rval[1] = originY;
        rval[2] = originZ;

        Model.undoOpen("New Elements");
        groupAccessor.dupSelElem(selectedGroups[0], ival, rval);
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (createType == SURFACE_SELECTION) {
        // Page8 enables Finish only when exactly one group is selected, so a finish from there
        // runs this loop once.
        Model.undoOpen("New Elements");
        for (i = 0; i < selectedCount; ++i) {
          sourceGroupIndex = selectedGroups[i];
          groupAccessor.surfSelSolid(sourceGroupIndex);
        }
        Model.undoClose();
        Model.modifyGroupSelection(Model.SELECT_NONE, 0);
        owner.selectionMaybeChanged();
      }
      else if (createType == CREATE_ORIGINAL) {
        Model.undoOpen("New Elements");
        // Page5 sets createOriginalType and createOriginalGroup when it leaves forward, based on
        // the chosen group's property class.
        switch (createOriginalType) {

        case CREATE_ORIGINAL_PHANTOM:
          // The phantom path passes the merge tolerance in rval[0] and the operation code in
          // ival[0].
          rval[0] = phantomTol.getValue();
          groupAccessor.meshElems(createOriginalGroup, ival, rval);
          break;

        case CREATE_ORIGINAL_CRBE:
          // Each connection helper finishes with the shared scratch element and data object and
          // targets the chosen group. A type not listed here does nothing inside the undo bracket.
          crbe.finish(elemq, edata, createOriginalGroup);
          break;

        case CREATE_ORIGINAL_CBUSH:
          cbush.finish(elemq, edata, createOriginalGroup);
          break;

        case CREATE_ORIGINAL_CEMD:
          cemd.finish(elemq, edata, createOriginalGroup);
          break;

        case CREATE_ORIGINAL_CONM2:
          conm2.finish(elemq, edata, createOriginalGroup);
          break;
        }
        Model.undoClose();
        owner.selectionMaybeChanged();
      }
      else if (createType == CREATE_AUTORIB) {
        int nelht = ribNelht.getValue();
        float thick = ribThick.getValue();
        float height = ribHeight.getValue();
        int matIndex = ribMat1.getValue();
        // A thickness or height that is zero or negative falls back to 1, so a thickness of -0.5
        // is sent as 1.0.
        if (thick <= 0.0f) {
          thick = 1.0f;
        }
        if (height <= 0.0f) {
          height = 1.0f;
        }
        // Read before addItem. The property calls and meshAutorib then address the new group by
        // this index, which relies on addItem appending it at the old count.
        int groupIndex = groupAccessor.getCount();
        Group newGroup = new Group();
        // The property class depends only on whether the element count through the rib height is
        // 0; any other count takes the second class.
        if (nelht == 0) {
          newGroup.pclass = 3;
        }
        else {
          newGroup.pclass = 13;
        }
        newGroup.name2 = "Autorib";
        newGroup.c = 0;
        // The text is a non-empty literal, so annotated is always true here and the control string
        // is always set, before the undo bracket opens.
        String txt = "Automatically generated rib candidate elements";
        newGroup.annotated = txt.length() > 0;
        if (newGroup.annotated) {
          Model.setControlString(txt);
        }
        Model.undoOpen("Autorib");
        groupAccessor.addItem(newGroup);
        // Both branches start from the new group's current property data. They override the
        // material only when one was chosen, meaning an index above -1.
        if (nelht == 0) {
          PropertyData pdata = new PropertyData();
          groupAccessor.getPropertyData(groupIndex, pdata);
          if (matIndex > -1) {
            pdata.ival[0] = matIndex;
          }
          // setPropertyData runs before setMorePropertyData with the same object. The second call
          // therefore also carries the height in rval[0] and the thickness in rval[1].
          pdata.ival[1] = 1;
          pdata.ival[3] = 1;
          pdata.ival[5] = 2;
          pdata.rval[6] = 0;
          groupAccessor.setPropertyData(groupIndex, pdata);
          pdata.rval[0] = height;
          pdata.rval[1] = thick;
          pdata.rval[2] = 0;
          pdata.rval[3] = 0;
          pdata.rval[4] = 0;
          pdata.rval[5] = 0;
          groupAccessor.setMorePropertyData(groupIndex, pdata);
        }
        else {
          PropertyData pdata = new PropertyData();
          groupAccessor.getPropertyData(groupIndex, pdata);
          if (matIndex > -1) {
            pdata.ival[0] = matIndex;
          }
          // In this branch the thickness goes into rval[1], and ival[2] and ival[4] copy the
          // material index from ival[0], so all three slots name the same material.
          pdata.rval[1] = thick;
          pdata.rval[6] = 0;
          pdata.ival[2] = pdata.ival[0];
          pdata.rval[3] = 1.0f;
          pdata.ival[4] = pdata.ival[0];
          pdata.rval[5] = 0.833333f;
          groupAccessor.setPropertyData(groupIndex, pdata);
        }
        // ival[0] now carries the element count instead of the operation code, and rval[0] carries
        // the height. The next finish resets ival[0] at its start.
        ival[0] = nelht;
        rval[0] = height;
        groupAccessor.meshAutorib(groupIndex, ival, rval);
        Model.undoClose();
        owner.selectionMaybeChanged();
      }
    }

    // trail

    protected void starting() {
      // Raises zero defaults to usable values at each start and clears the chosen grids. Other
      // fields keep their values from the previous run.
      if (nCopy.getValue() == 0) {
        nCopy.setValue(1);
      }
      lineChoosePanel.clear();
      if (lineScale.getValue() == 0.0f) {
        lineScale.setValue(1.0f);
      }
    }

    // selector owner

    public void selectionDone() {
      // A completed grid choice on the translate page moves the trail to the next page.
      pushNext();
    }

    public void selectionMaybeChanged() {
      // Fills the translate fields from the chosen grids. The first grid sets the base point,
      // converted to the reference system, and the second sets the offset from the first.
      int listSize = lineChoosePanel.getListSize();
      if (listSize > 0) {

        // base point from the first chosen grid

        int firstIndex = lineChoosePanel.getListAt(0);
        Grid grid = gridAccessor.getGrid(firstIndex);
        CoordUtils.gridBasicToCoord(grid, baseCoord.getValue());
        baseX.setValue(grid.x);
        baseY.setValue(grid.y);
        baseZ.setValue(grid.z);

        // offset from the first to the second chosen grid

        if (listSize > 1) {
          int secondIndex = lineChoosePanel.getListAt(1);
          // The offset is the second grid minus the first in basic coordinates, converted as a
          // vector at the first grid. Grids at (1, 2, 3) and (4, 2, 3) give (3, 0, 0) before
          // conversion.
          Grid startGrid = gridAccessor.getGrid(firstIndex);
          float x = startGrid.x;
          float y = startGrid.y;
          float z = startGrid.z;
          Grid offset = gridAccessor.getGrid(secondIndex);
          offset.x -= x;
          offset.y -= y;
          offset.z -= z;
          CoordUtils.vectorBasicToCoord(x, y, z, offset, baseCoord.getValue());
          lineX.setValue(offset.x);
          lineY.setValue(offset.y);
          lineZ.setValue(offset.z);
        }
      }
      // Repaints every canvas after each change, even when no grid is chosen.
      MainWindow.repaintAllCanvases();
    }

    // pages

    private class Page0 extends AbstractTrailPage {

      public Page0() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(page0Panel, BorderLayout.NORTH);
      }

      /**
       * Next is always on because every operation has a following page, and Finish stays off.
       */
      public void willShow() {
        super.willShow();
        setBackEnabled(false);
        setNextEnabled(true);
        setFinishEnabled(false);
      }

      public void leaving(int direction) {
        // Routes by operation. Duplicate, surface and mirror go to element selection (2), group
        // duplication to 7, translate and rotate to the copy count (1), new originals to group
        // choice (5) and autorib to 15.
        if (direction > 0) {
          if (createType == DUP_SELECTION) {
            gotoPage(2);
          }
          else if (createType == SURFACE_SELECTION) {
            gotoPage(2);
          }
          else if (createType == DUP_GROUP) {
            gotoPage(7);
          }
          else if (createType == TRANSLATE_SELECTION) {
            gotoPage(1);
          }
          else if (createType == ROTATE_SELECTION) {
            gotoPage(1);
          }
          else if (createType == CREATE_ORIGINAL) {
            gotoPage(5);
          }
          else if (createType == CREATE_AUTORIB) {
            gotoPage(15);
          }
          else if (createType == MIRROR_SELECTION) {
            gotoPage(2);
          }
        }
      }
    }

    private class Page1 extends AbstractTrailPage {

      public Page1() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(commandPanel, BorderLayout.NORTH);
      }

      /**
       * Shows only the copy count, with Next always on and Finish off.
       */
      public void willShow() {
        super.willShow();
        setBackEnabled(true);
        setNextEnabled(true);
        setFinishEnabled(false);
      }

      public void leaving(int direction) {
      }
    }

    private class Page2 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page2() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        elementSelectPanel = new ElementSelectPanel(this);
        add(elementSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        elementSelectPanel.willShow();
        setBackEnabled(true);
        // Next needs at least one selected element. Finish also needs exactly one group, because
        // finished() writes into selectedGroups[0].
        setNextEnabled(Model.getElemSelectCount() > 0);
        setFinishEnabled(Model.getElemSelectCount() > 0 &&
                         Model.getGroupSelectCount() == 1);
      }

      public void leaving(int direction) {
        // Going forward, translate, rotate and mirror go to their parameter pages, surface goes to
        // 8 and every other operation to the group page 5. Going back, translate and rotate return
        // to the copy count and the others to page 0.
        if (direction > 0) {
          if (createType == TRANSLATE_SELECTION) {
            gotoPage(CREATE_TRANSLATE_PAGE);
          }
          else if (createType == ROTATE_SELECTION) {
            gotoPage(CREATE_ROTATE_PAGE);
          }
          else if (createType == MIRROR_SELECTION) {
            gotoPage(CREATE_MIRROR_PAGE);
          }
          else if (createType == SURFACE_SELECTION) {
            gotoPage(8);
          }
          else {
            gotoPage(5);
          }
        }
        else {
          if (createType == TRANSLATE_SELECTION ||
              createType == ROTATE_SELECTION) {
            gotoPage(1);
          }
          else {
            gotoPage(0);
          }
        }
      }

      // selector owner

      public void selectionDone() {
        // A completed selection advances only when elements are selected. Otherwise it beeps and
        // stays.
        if (Model.getElemSelectCount() > 0) {
          pushNext();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        int elemSelectedCount = Model.getElemSelectCount();
        setNextEnabled(elemSelectedCount > 0);
        setFinishEnabled(elemSelectedCount > 0 &&
                         Model.getGroupSelectCount() == 1);
        owner.selectionMaybeChanged();
      }

      // members

      private ElementSelectPanel elementSelectPanel;
    }

    private class Page3 extends AbstractTrailPage {

      public Page3() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The translate fields sit in the centre of the grid chooser, so choosing grids and
        // editing the offset happen on one page.
        add(lineChoosePanel, BorderLayout.CENTER);
        JPanel xlatePanel = new JPanel(new BorderLayout());
        xlatePanel.add(transPanel, BorderLayout.NORTH);
        lineChoosePanel.add(xlatePanel, BorderLayout.CENTER);
      }

      public void willShow() {
        lineChoosePanel.willShow();
        setBackEnabled(true);
        setNextEnabled(true);
      }

      public void leaving(int direction) {
        // Forward goes to the group page 5, and back returns to element selection on page 2.
        if (direction > 0) {
          gotoPage(5);
        }
        else {
          gotoPage(2);
        }
      }
    }

    private class Page4 extends AbstractTrailPage
                        implements ChooseOwner {

      public Page4() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The rotation fields sit in the centre of the grid chooser, so a grid can be picked as
        // the centre beside the angle fields.
        gridChoosePanel = new GridChoosePanel(this);
        add(gridChoosePanel, BorderLayout.CENTER);
        JPanel xformPanel = new JPanel(new BorderLayout());
        xformPanel.add(rotatePanel, BorderLayout.NORTH);
        gridChoosePanel.add(xformPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        gridChoosePanel.willShow();
        setBackEnabled(true);
        setNextEnabled(true);
      }

      public void leaving(int direction) {
        // Clears the chooser text on every exit, before routing.
        gridChoosePanel.setText("");
        if (direction > 0) {
          gotoPage(5);
        }
        else if (direction < 0) {
          gotoPage(2);
        }
      }

      // choosepanel owner

      public boolean itemChosen(int index, ItemIterator iter) {
        // A chosen grid becomes the rotation centre, converted into the current axis reference
        // system. The method returns false for every chosen grid.
        Grid grid = gridAccessor.getGrid(index);
        CoordUtils.gridBasicToCoord(grid, axisCoord.getValue());
        axisX.setValue(grid.x);
        axisY.setValue(grid.y);
        axisZ.setValue(grid.z);
        return false;
      }

      public boolean itemUnchosen(int index, ItemIterator iter) {
        return false;
      }

      /**
       * No undo is offered here: canUndo reports 0 and undo does nothing.
       */
      public int canUndo() {
        return 0;
      }

      public void undo() {
      }

      public void chooseDone() {
        // Finishing the grid choice moves the trail to the next page.
        pushNext();
      }

      public void chooseNone() {
      }

      // members

      private GridChoosePanel gridChoosePanel;
    }

    private class Page5 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page5() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        groupSelectPanel = new GroupSelectPanel(this, -1);
        add(groupSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        groupSelectPanel.willShow();
        setBackEnabled(true);
        // For copies, the group chosen here is the target and Finish applies. For new originals,
        // the group decides which connection page follows, so Next is used instead.
        if (createType != CREATE_ORIGINAL) {
          setNextEnabled(false);
          setFinishEnabled(Model.getElemSelectCount() > 0 &&
                           Model.getGroupSelectCount() == 1);
        }
        else {
          setNextEnabled(Model.getGroupSelectCount() == 1);
          setFinishEnabled(false);
        }
      }

      public void leaving(int direction) {
        // Back returns to the page that led here for each operation, and new originals return to
        // page 0.
        if (direction < 0) {
          if (createType == DUP_SELECTION) {
            gotoPage(1);
          }
          else if (createType == TRANSLATE_SELECTION) {
            gotoPage(CREATE_TRANSLATE_PAGE);
          }
          else if (createType == ROTATE_SELECTION) {
            gotoPage(CREATE_ROTATE_PAGE);
          }
          else if (createType == MIRROR_SELECTION) {
            gotoPage(CREATE_MIRROR_PAGE);
          }
          else if (createType == CREATE_ORIGINAL) {
            gotoPage(0);
          }
        }
        else if (direction > 0) {
          // Only new originals move forward from this page. The other operations end here with
          // Finish.
          if (createType == CREATE_ORIGINAL) {
            int sourceGroupIndex = Model.getSelectedGroups()[0];
            GroupAccessor groupAccessor = Model.getGroupAccessor();
            Group g = groupAccessor.getGroup(sourceGroupIndex);

            // the group's property class decides which connection page follows
            switch (g.pclass) {

            // Class 5 leads to the BUSH page, and 8, 9, 10 and 1002 lead to the scalar page, which
            // also sets createNeedStart so that Page13 restarts its helper. Class 1001 leads to
            // the CONM2 page, 1004 to the RBE page, and any other class to the phantom page.
            case 5:
              createOriginalType = CREATE_ORIGINAL_CBUSH;
              createOriginalGroup = sourceGroupIndex;
              gotoPage(CREATE_BUSH_PAGE);
              break;

            case 8:
            case 9:
            case 10:
            case 1002:
              createOriginalType = CREATE_ORIGINAL_CEMD;
              createOriginalGroup = sourceGroupIndex;
              createNeedStart = true;
              gotoPage(CREATE_EMD_PAGE);
              break;

            case 1001:
              createOriginalType = CREATE_ORIGINAL_CONM2;
              createOriginalGroup = sourceGroupIndex;
              gotoPage(CREATE_CONM2_PAGE);
              break;

            case 1004:
              createOriginalType = CREATE_ORIGINAL_CRBE;
              createOriginalGroup = sourceGroupIndex;
              gotoPage(CREATE_RBE_PAGE);
              break;

            default:
              createOriginalType = CREATE_ORIGINAL_PHANTOM;
              createOriginalGroup = sourceGroupIndex;
              gotoPage(CREATE_PHANTOM_PAGE);
              break;
            }
          }
        }
      }

      // selector owner

      public void selectionDone() {
        // For originals, a selection of exactly one group advances. For copies, selected elements
        // plus one group finish the trail. Anything else beeps.
        if (createType == CREATE_ORIGINAL) {
          if (Model.getGroupSelectCount() == 1) {
            pushNext();
            return;
          }
        }
        else {
          if (Model.getElemSelectCount() > 0 &&
                Model.getGroupSelectCount() == 1) {
            pushFinish();
            return;
          }
        }
        Toolkit.getDefaultToolkit().beep();
      }

      public void selectionMaybeChanged() {
        if (createType != CREATE_ORIGINAL) {
          setFinishEnabled(Model.getElemSelectCount() > 0 &&
                           Model.getGroupSelectCount() == 1);
        }
        else {
          setNextEnabled(Model.getGroupSelectCount() == 1);
        }
        owner.selectionMaybeChanged();
      }

      // members

      private GroupSelectPanel groupSelectPanel;
    }

    private class Page6 extends AbstractTrailPage
                        implements ListSelectorOwner {

      public Page6() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        coordSelectPanel = new CoordSelectPanel(this);
        add(coordSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        // Seeds the list with the value being edited. currentCoordValue is set by
        // CoordValueAdapter.changeCoord, which is the call that jumps here.
        coordSelectPanel.setSelectedMappedIndex(currentCoordValue.getValue());
        coordSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(true);
        setFinishEnabled(false);
      }

      public void leaving(int direction) {
        // Both Next and Back return to the page that opened the coordinate choice.
        if (direction != 0) {
          gotoPage(coordReturnPage);
        }
      }

      // selector owner

      public void selectionDone() {
        // A completed choice returns to the calling page through pushNext.
        pushNext();
      }

      public void selectionDoubleClicked() {
        pushNext();
      }

      public void selectionMaybeChanged() {
        // Writes the selection straight into the CoordValue being edited. The type and info labels
        // are updated only for the base, axis or mirror value, matched by identity, so a value
        // from any other panel gets no label update here.
        int coord = coordSelectPanel.getSelectedMappedIndex();
        currentCoordValue.setValue(coord);
        if (currentCoordValue == baseCoord) {
          baseCoordType.setText(CoordUtils.getCoordTypeString(coord));
          baseCoordInfo.setText(CoordUtils.getCoordInfoString(coord));
        }
        else if (currentCoordValue == axisCoord) {
          axisCoordType.setText(CoordUtils.getCoordTypeString(coord));
          axisCoordInfo.setText(CoordUtils.getCoordInfoString(coord));
        }
        else if (currentCoordValue == mirrorCoord) {
          mirrorCoordType.setText(CoordUtils.getCoordTypeString(coord));
          mirrorCoordInfo.setText(CoordUtils.getCoordInfoString(coord));
        }
        MainWindow.repaintAllCanvases();
      }

      // member

      private CoordSelectPanel coordSelectPanel;
    }

    private class Page7 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page7() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        groupSelectPanel = new GroupSelectPanel(this, -1);
        add(groupSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        groupSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        // Group duplication needs one or more groups, and finished() loops over all of them.
        setFinishEnabled(Model.getGroupSelectCount() > 0);
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(0);
        }
      }

      // modelselector methods

      public void selectionDone() {
        if (Model.getGroupSelectCount() > 0) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(Model.getGroupSelectCount() > 0);
        owner.selectionMaybeChanged();
      }

      // members

      private GroupSelectPanel groupSelectPanel;
    }

    private class Page8 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page8() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        groupSelectPanel = new GroupSelectPanel(this, -12);
        add(groupSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        groupSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        // Surfacing needs selected elements and exactly one group, which is the group passed to
        // surfSelSolid.
        setFinishEnabled(Model.getElemSelectCount() > 0 &&
                         Model.getGroupSelectCount() == 1);
      }

      public void leaving(int direction) {
        // Back returns to element selection on page 2.
        if (direction < 0) {
          gotoPage(2);
        }
      }

      // selector owner

      public void selectionDone() {
        if (Model.getElemSelectCount() > 0 &&
              Model.getGroupSelectCount() == 1) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(Model.getElemSelectCount() > 0 &&
                         Model.getGroupSelectCount() == 1);
        owner.selectionMaybeChanged();
      }

      // members

      private GroupSelectPanel groupSelectPanel;
    }

    private class Page9 extends AbstractTrailPage
                        implements SelectorOwner,
                                   ActionListener {

      // constructor

      public Page9() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Assigned to the trail field because canceled() and Page10 also use it.
        phantomSelectPanel = new PhantomSelectPanel(this);
        add(phantomSelectPanel, BorderLayout.CENTER);
        phantomList = phantomSelectPanel.getPhantomListPanel();
        // Moves the phantom list into a Responder panel with the Subdivide button and the merge
        // tolerance below it. That panel then becomes the centre of the selector.
        JPanel phantomPanel = new Responder(new BorderLayout());
        phantomPanel.add(phantomList, BorderLayout.CENTER);

        splitButton = new JButton();
        splitButton.setText("Subdivide");
        splitButton.setFont(FontGlobals.dialog11);
        splitButton.addActionListener(this);
        JPanel subPanel = new JPanel(new GridLayout(0, 2));
        subPanel.add(splitButton);
        subPanel.add(new JPanel());
        subPanel.add(phantomTol.getLabelComponent());
        subPanel.add(phantomTol.getValueComponent());

        phantomPanel.add(subPanel, BorderLayout.SOUTH);
        phantomSelectPanel.add(phantomPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        int selectedGroups[] = Model.getSelectedGroups();
        int selectedCount = Model.getGroupSelectCount();
        // With no group selected, the panel keeps the phantom type it already had.
        if (selectedCount > 0) {
          int sourceGroupIndex = selectedGroups[0];
          GroupAccessor groupAccessor = Model.getGroupAccessor();
          Group g = groupAccessor.getGroup(sourceGroupIndex);

          // the group's property class decides the phantom type
          switch (g.pclass) {

          case 2:
          case 3:
          case 4:
          case 11:
          case 16:
          case 19:
          case 1003:
            phantomSelectPanel.setPhantomType(2);
            break;

          case 6:
          case 12:
          case 13:
            phantomSelectPanel.setPhantomType(4);
            break;

          case 7:
            phantomSelectPanel.setPhantomType(1);
            break;

          case 14:
            phantomSelectPanel.setPhantomType(8);
            break;

          default:
            phantomSelectPanel.setPhantomType(1);
            break;
          }
        }
        phantomSelectPanel.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        // Finish needs getAcount to report more than zero.
        setFinishEnabled(Model.getPhantomAccessor().getAcount() > 0);
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(5);
        }
      }

      // sel

      public void selectionDone() {
        if (Model.getPhantomAccessor().getAcount() > 0) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(Model.getPhantomAccessor().getAcount() > 0);
        // Subdivide is enabled only for a selected phantom whose draw class splits in at least one
        // dimension. The index is kept for actionPerformed and Page10.
        if (!phantomList.isSelectionEmpty()) {
          phantomIndex = phantomList.getSelectedMappedIndex();
          int drawClass = Model.getPhantomAccessor().getPhantom(phantomIndex).drawClass;
          int dimensions = Element.drawClassSplitDimension(drawClass);
          splitButton.setEnabled(dimensions > 0);
        }
        else {
          splitButton.setEnabled(false);
        }

        owner.selectionMaybeChanged();
      }

      // action

      public void actionPerformed(ActionEvent e) {

        // Loads the phantom's divisions and biases into the split fields, so a stored bias of -2.5
        // shows as 2.5 with the bias type set to true.
        Phantom phantom = Model.getPhantomAccessor().getPhantom(phantomIndex);
        int drawClass = phantom.drawClass;
        int dimensions = Element.drawClassSplitDimension(drawClass);
        int biasFilter = Element.drawClassSplitBiasable(drawClass);

        xDivisions.setValue(phantom.divisions[0]);
        yDivisions.setValue(phantom.divisions[1]);
        zDivisions.setValue(phantom.divisions[2]);
        xBias.setValue(Math.abs(phantom.bias[0]));
        yBias.setValue(Math.abs(phantom.bias[1]));
        zBias.setValue(Math.abs(phantom.bias[2]));
        xBiasType.setValue(phantom.bias[0] < 0.0f);
        yBiasType.setValue(phantom.bias[1] < 0.0f);
        zBiasType.setValue(phantom.bias[2] < 0.0f);

        // Hides the fields beyond the phantom's dimension count. A bias field also needs its bit
        // set in biasFilter: 1, 2 and 4 for the three dimensions. With 2 dimensions and biasFilter
        // 1, both division fields show but only the first bias field does.
        xDivisions.setVisible(dimensions > 0);
        yDivisions.setVisible(dimensions > 1);
        zDivisions.setVisible(dimensions > 2);

        xBias.setVisible(dimensions > 0 && (biasFilter & 1) != 0);
        yBias.setVisible(dimensions > 1 && (biasFilter & 2) != 0);
        zBias.setVisible(dimensions > 2 && (biasFilter & 4) != 0);

        xBiasType.setVisible(dimensions > 0 && (biasFilter & 1) != 0);
        yBiasType.setVisible(dimensions > 1 && (biasFilter & 2) != 0);
        zBiasType.setVisible(dimensions > 2 && (biasFilter & 4) != 0);

        // Opens the division page directly, without going through the trail's Next button.
        gotoPage(10);
      }

      // members

      private GenericListPanel phantomList;
      private JButton splitButton;
    }

    private class Page10 extends AbstractTrailPage {

      public Page10() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(splitPanel, BorderLayout.NORTH);
      }

      public void willShow() {
        // Refreshes the phantom panel and disables every edit menu item while divisions are being
        // edited.
        phantomSelectPanel.willShow();
        MainWindow.disableAllEditMenuItems();
        setBackEnabled(true);
        setNextEnabled(true);
        setFinishEnabled(false);
      }

      public void leaving(int direction) {
        if (direction > 0) {
          // Counts below 1 become 1, and a dimension with fewer than 2 elements gets a bias of 1.
          // The sign is then applied from the bias type. Divisions 4 with bias 2 and type true
          // store -2, and divisions 0 store 1 with bias 1.
          int xm = xDivisions.getValue();
          if (xm < 1) {
            xm = 1;
          }
          int ym = yDivisions.getValue();
          if (ym < 1) {
            ym = 1;
          }
          int zm = zDivisions.getValue();
          if (zm < 1) {
            zm = 1;
          }
          float xbias = Math.abs(xBias.getValue());
          float ybias = Math.abs(yBias.getValue());
          float zbias = Math.abs(zBias.getValue());
          if (xm < 2) {
            xbias = 1.0f;
          }
          if (ym < 2) {
            ybias = 1.0f;
          }
          if (zm < 2) {
            zbias = 1.0f;
          }
          xbias = xbias * (xBiasType.getValue() ? -1.0f : 1.0f);
          ybias = ybias * (yBiasType.getValue() ? -1.0f : 1.0f);
          zbias = zbias * (zBiasType.getValue() ? -1.0f : 1.0f);
          Model.getPhantomAccessor().setDivisions(phantomIndex, xm, ym, zm, xbias, ybias, zbias);
          owner.selectionMaybeChanged();
        }

        // Both directions return to the phantom page. Going back skips setDivisions, so the edits
        // are dropped, while going forward stores them first.
        gotoPage(CREATE_PHANTOM_PAGE);
      }
    }

    private class Page11 extends AbstractTrailPage
                         implements SelectorOwner {

      // constructor

      public Page11() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      }

      public void willShow() {
        // Builds the helper on the first show with this page as its owner, then refreshes it on
        // every show. Finish follows its canFinish.
        if (crbe == null) {
          crbe = new Crbe(this, this);
        }
        crbe.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        setFinishEnabled(crbe.canFinish());
      }

      public void leaving(int direction) {
        if (direction < 0) {
          // Back returns to group choice, where the property class picked this page.
          gotoPage(5);
        }
      }

      // called from sub-panel to tell finish status might have changed

      public void selectionDone() {
        if (crbe.canFinish()) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(crbe.canFinish());
        owner.selectionMaybeChanged();
      }
    }

    private class Page12 extends AbstractTrailPage
                         implements SelectorOwner {

      // constructor

      public Page12() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      }

      public void willShow() {
        if (cbush == null) {
          // The helper's coordinate adapter returns to this page after a system is chosen.
          cbush = new Cbush(this, new CoordValueAdapter(CREATE_BUSH_PAGE), this);
        }
        cbush.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        setFinishEnabled(cbush.canFinish());
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(5);
        }
      }

      // selector owner

      public void selectionDone() {
        if (cbush.canFinish()) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(cbush.canFinish());
        owner.selectionMaybeChanged();
      }
    }

    private class Page13 extends AbstractTrailPage
                         implements SelectorOwner {

      // constructor

      public Page13() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      }

      public void willShow() {
        if (cemd == null) {
          cemd = new Cemd(this, this);
        }
        // start runs only after Page5 has set the flag. The flag is then cleared, so later shows
        // keep the helper's progress.
        if (createNeedStart) {
          cemd.start(createOriginalGroup);
          createNeedStart = false;
        }
        cemd.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        setFinishEnabled(cemd.canFinish());
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(5);
        }
      }

      // called from sub-panel to tell finish status might have changed

      public void selectionDone() {
        if (cemd.canFinish()) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(cemd.canFinish());
        owner.selectionMaybeChanged();
      }
    }

    private class Page14 extends AbstractTrailPage
                         implements SelectorOwner {

      // constructor

      public Page14() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      }

      public void willShow() {
        if (conm2 == null) {
          // As on the BUSH page, the coordinate adapter returns to this page after a system is
          // chosen.
          conm2 = new Conm2(this, new CoordValueAdapter(CREATE_CONM2_PAGE), this);
        }
        conm2.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        setFinishEnabled(conm2.canFinish());
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(5);
        }
      }

      // called from sub-panel to tell finish status might have changed

      public void selectionDone() {
        if (conm2.canFinish()) {
          pushFinish();
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }

      public void selectionMaybeChanged() {
        setFinishEnabled(conm2.canFinish());
        owner.selectionMaybeChanged();
      }
    }

    private class Page15 extends AbstractTrailPage
                        implements SelectorOwner {

      public Page15() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        groupSelectPanel = new GroupSelectPanel(this, -12);
        add(groupSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
        groupSelectPanel.willShow();
        setBackEnabled(true);
        // Next needs one or more groups. This page shares its Finish rule with Page16 through
        // setAutoribCanFinish.
        setNextEnabled(Model.getGroupSelectCount() > 0);
        setAutoribCanFinish();
      }

      public void leaving(int direction) {
        if (direction < 0) {
          gotoPage(0);
        }
      }

      // selector owner

      public void selectionDone() {
        // Advances on a completed selection without checking the group count.
        pushNext();
      }

      public void selectionMaybeChanged() {
        setNextEnabled(Model.getGroupSelectCount() > 0);
        setAutoribCanFinish();
        owner.selectionMaybeChanged();
      }

      // members

      private GroupSelectPanel groupSelectPanel;
    }

    private class Page16 extends AbstractTrailPage {

      public Page16() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(autoribPanel, BorderLayout.NORTH);
      }

      public void willShow() {
        super.willShow();
        // Tells the material field that its list may have changed before the page shows.
        ribMat1.listUpdated();
        setBackEnabled(true);
        setNextEnabled(false);
        setAutoribCanFinish();
      }

      public void leaving(int direction) {
      }
    }

    private class Page17 extends AbstractTrailPage
                        implements ChooseOwner {

      public Page17() {
        super(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        gridChoosePanel = new GridChoosePanel(this);
        add(gridChoosePanel, BorderLayout.CENTER);
        JPanel mirrorXY = new JPanel(new BorderLayout());
        mirrorXY.add(mirrorPanel, BorderLayout.NORTH);
        gridChoosePanel.add(mirrorXY, BorderLayout.CENTER);
      }

      public void willShow() {
        gridChoosePanel.willShow();
        setBackEnabled(true);
        setNextEnabled(true);
      }

      public void leaving(int direction) {
        // Clears the chooser text on every exit. Forward goes to the group page and back to
        // element selection.
        gridChoosePanel.setText("");
        if (direction > 0) {
          gotoPage(5);
        }
        else if (direction < 0) {
          gotoPage(2);
        }
      }

      // choosepanel owner

      public boolean itemChosen(int index, ItemIterator iter) {
        Grid grid = gridAccessor.getGrid(index);
        // A chosen grid becomes the mirror centre, expressed in the mirror reference system.
        CoordUtils.gridBasicToCoord(grid, mirrorCoord.getValue());
        mirrorX.setValue(grid.x);
        mirrorY.setValue(grid.y);
        mirrorZ.setValue(grid.z);
        return false;
      }

      public boolean itemUnchosen(int index, ItemIterator iter) {
        return false;
      }

      public int canUndo() {
        return 0;
      }

      public void undo() {
      }

      public void chooseDone() {
        pushNext();
      }

      public void chooseNone() {
      }

      // members

      private GridChoosePanel gridChoosePanel;
    }

    // coord value adapter

    private class CoordValueAdapter implements CoordValueListener {

      /**
       * Each adapter is bound to the page that created it and returns there after a coordinate
       * system is chosen.
       */
      public CoordValueAdapter(int coordReturnPage) {
        this.returnPage = coordReturnPage;
      }

      public void changeCoord(CoordValue cv) {
        // Records which value is being edited and which page to return to, then jumps to the
        // coordinate page, which reads both.
        currentCoordValue = cv;
        coordReturnPage = returnPage;
        gotoPage(CREATE_COORD_PAGE);
      }

      private int returnPage;
    }

    // methods

    private void setAutoribCanFinish() {
      // Checks in order and reports only the first gap: groups, then thickness, then height. With
      // no groups and both fields empty, only "Need groups to rib" is shown.
      if (Model.getGroupSelectCount() == 0) {
        setFinishEnabled(false, "Need groups to rib");
      }
      else if (ribThick.isEmpty()) {
        setFinishEnabled(false, "Need rib thickness");
      }
      else if (ribHeight.isEmpty()) {
        setFinishEnabled(false, "Need rib height");
      }
      else {
        setFinishEnabled(true);
      }
    }

    // members

    private ElementData edata;

    /**
     * Starts at DUP_SELECTION to match the preselected duplicate-elements button.
     */
    private int createType = DUP_SELECTION;

    private int createOriginalType = CREATE_ORIGINAL_PHANTOM;
    /**
     * Stays -1 until Page5 picks a group for a new original element.
     */
    private int createOriginalGroup = -1;
    /**
     * Set by Page5 for scalar groups and cleared by Page13 after cemd.start runs.
     */
    private boolean createNeedStart = false;

    private JPanel page0Panel;
    private JRadioButton dupElemsButton;
    private JRadioButton dupGroupsButton;
    private JRadioButton translateButton;
    private JRadioButton rotateButton;
    private JRadioButton surfaceButton;
    private JRadioButton originalButton;
    private JRadioButton autoribButton;
    private JRadioButton mirrorButton;
    private JPanel commandPanel;
    private IntValue nCopy;
    /**
     * Final and set once in the constructor.
     */
    private final GridAccessor gridAccessor;

    /**
     * Page index that the coordinate page returns to, written by CoordValueAdapter.changeCoord.
     */
    private int coordReturnPage;

    /**
     * The CoordValue that the coordinate page edits, written by CoordValueAdapter.changeCoord.
     */
    private CoordValue currentCoordValue;

    private JPanel transPanel;
    private OrderedGridChoosePanel lineChoosePanel;
    private CoordValue baseCoord;
    private JLabel baseCoordType;
    private JLabel baseCoordInfo;
    private FloatValue baseX;
    private FloatValue baseY;
    private FloatValue baseZ;
    private FloatValue lineX;
    private FloatValue lineY;
    private FloatValue lineZ;
    private FloatValue lineScale;
    private JPanel rotatePanel;
    private CoordValue axisCoord;
    private JLabel axisCoordType;
    private JLabel axisCoordInfo;
    private FloatValue axisX;
    private FloatValue axisY;
    private FloatValue axisZ;
    private JComboBox axisCombo;
    private FloatValue angleInc;
    private JPanel mirrorPanel;
    private CoordValue mirrorCoord;
    private JLabel mirrorCoordType;
    private JLabel mirrorCoordInfo;
    private FloatValue mirrorX;
    private FloatValue mirrorY;
    private FloatValue mirrorZ;
    private JComboBox mirrorCombo;
    private PhantomSelectPanel phantomSelectPanel;
    private FloatValue phantomTol;
    private JPanel splitPanel;
    private IntValue xDivisions;
    private IntValue yDivisions;
    private IntValue zDivisions;
    private FloatValue xBias;
    private FloatValue yBias;
    private FloatValue zBias;
    private BooleanValue xBiasType;
    private BooleanValue yBiasType;
    private BooleanValue zBiasType;
    /**
     * The connection helpers stay null until their pages first show, and they are reused after
     * that.
     */
    private Crbe crbe = null;
    private Cbush cbush = null;
    private Cemd cemd = null;
    private Conm2 conm2 = null;
    private JPanel autoribPanel;
    private MaterialValue ribMat1;
    private SpecialValue ribNelht;
    private FloatValue ribThick;
    private FloatValue ribHeight;
    private int ival[];
    private float rval[];
    private Grid gridq;

    /**
     * Stays -1 until a phantom is selected on Page9. actionPerformed and Page10 use it.
     */
    private int phantomIndex = -1;
  }

  ///////////////////////////////////////// privates --- common

  private SelectorOwner owner;
  /**
   * Each trail stays null until its start method first runs, and cancelTrail checks for that.
   */
  private CreateElem createElem = null;

  /**
   * Card names for the two trails. They must match between add and show.
   */
  private final String CREATEELEM = "createElem";
  private EditElem editElem = null;
  private final String EDITELEM = "editElem";
  private Element elemq;

  /**
   * Edit operation codes held in EditElem.editType.
   */
  private static final int EDIT_GROUP = 1;
  private static final int FLIP_ORIENT = 2;
  private static final int AUTO_ORIENT = 3;
  private static final int EDIT_THETA = 4;
  private static final int EDIT_SPLIT = 5;

  /**
   * Create operation codes held in CreateElem.createType and sent to the group accessor in
   * ival[0].
   */
  private static final int DUP_SELECTION = 1;
  private static final int DUP_GROUP = 2;
  private static final int TRANSLATE_SELECTION = 3;
  private static final int ROTATE_SELECTION = 4;
  private static final int SURFACE_SELECTION = 5;
  private static final int EXTRUDE_SELECTION = 6;
  private static final int CREATE_ORIGINAL = 7;
  private static final int CREATE_AUTORIB = 8;
  private static final int MIRROR_SELECTION = 9;

  /**
   * Kinds of new original elements, chosen by Page5 from the group's property class.
   */
  private static final int CREATE_ORIGINAL_PHANTOM = 1;
  private static final int CREATE_ORIGINAL_CRBE = 2;
  private static final int CREATE_ORIGINAL_CBUSH = 3;
  private static final int CREATE_ORIGINAL_CEMD = 4;
  private static final int CREATE_ORIGINAL_CONM2 = 5;

  /**
   * Page indices into the create trail. Each one must equal its page's position in the
   * constructor's order of addTrailPage calls.
   */
  private static final int CREATE_TRANSLATE_PAGE = 3;
  private static final int CREATE_ROTATE_PAGE = 4;
  private static final int CREATE_COORD_PAGE = 6;
  private static final int CREATE_PHANTOM_PAGE = 9;
  private static final int CREATE_RBE_PAGE = 11;
  private static final int CREATE_BUSH_PAGE = 12;
  private static final int CREATE_EMD_PAGE = 13;
  private static final int CREATE_CONM2_PAGE = 14;
  private static final int CREATE_MIRROR_PAGE = 17;
}
