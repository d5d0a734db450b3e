/*
 * Provides a card-switched panel that lists domains and walks the user through creating or editing
 * them. The main card holds a domain selector, and its edit-menu callbacks handle deletion. New,
 * edit and double-click swap the card layout to one of two trail panels, each built on first use.
 * The edit trail runs four pages (name, annotation and type; group; ordered control grids;
 * interior grids), and they share the dclass, multiple, elem and gset fields. starting() loads
 * those fields from the first hilited domain, or defaults them when makingNew is set. finished()
 * writes them into the shared scratch domain, element, element data and set objects and stores
 * these through the model accessors.
 */
package evneria.ds50;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FloatField;
import evneria.ds04.FontGlobals;
import evneria.ds04.ListSelectorOwner;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.DomainAccessor;
import evneria.ds10.ElementAccessor;
import evneria.ds10.GridAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.Grid;
import evneria.ds21.GridSelectPanel;
import evneria.ds21.GroupSelectPanel;
import evneria.ds21.OrderedGridChoosePanel;
import evneria.ds21.Set;

/**
 * Cards are found by the string names below. The four scratch objects are created once and given
 * to NewDomainTrail, and DomainTrail.finished() refills and stores the same instances on every
 * finish.
 */
public class DomainRealmPanel extends AbstractRealmPanel {

   /**
    * Receives selection notifications forwarded from the main panel and from both trails.
    */
   private SelectorOwner owner;

   /**
    * Card name for the new-domain trail; add() and show() must use the same string.
    */
   private final String NEWDOMAINTRAIL = "newDomainTrail";
   private NewDomainTrail newDomainTrail = null;
 
   private final String DOMAINTRAIL = "domainTrail";
   private DomainTrail domainTrail = null;

   /**
    * Fetched once in the constructor and used by the main panel and the edit trail.
    */
   private final DomainAccessor domainAccessor;

   /**
    * Scratch objects overwritten on each finish; the same instances are passed to
    * addItem/modifyItem every time.
    */
   private Domain domainq;
   private Element elemq;
   private ElementData edata;
   private Set setq;

   /**
    * The trails are not built here; each is added as a card the first time it is started.
    */
   public DomainRealmPanel(SelectorOwner owner, ResourceBundle appBundle) {
      super();
      this.owner = owner;

      domainAccessor = Model.getDomainAccessor();

      domainq = new Domain();
      elemq = new Element();
      edata = new ElementData();
      setq = new Set();
      
      addMainPanel(new MainPanel());
   }

   /**
    * Builds the edit trail and adds it as a card on the first call only. Later calls reuse it, so
    * widget state such as the chosen type button carries over between runs.
    */
   public void startDomainTrail(boolean makingNew) {
      if (domainTrail == null) {
         domainTrail = new DomainTrail(this);
         add(domainTrail, DOMAINTRAIL);
      }

      ((CardLayout) getLayout()).show(this, DOMAINTRAIL);

      // Must be stored before start(), because starting() reads this flag to pick the edit or
      // creation branch.
      this.makingNew = makingNew;

      domainTrail.start();
   }

   /**
    * Builds the creation trail on first use, handing it the shared scratch objects, then shows and
    * starts it.
    */
   public void startNewDomainTrail(boolean makingNew) {
      if (newDomainTrail == null) {
         newDomainTrail = new NewDomainTrail(this, owner, domainq, elemq, edata, setq);
         add(newDomainTrail, NEWDOMAINTRAIL);
      }

      ((CardLayout) getLayout()).show(this, NEWDOMAINTRAIL);
      newDomainTrail.start();
   }

   /**
    * Cancels whichever trail is currently visible; a trail never built is skipped by its null
    * check.
    */
   public void cancelTrail() {
      if (domainTrail != null && domainTrail.isVisible())
         domainTrail.pushCancel();
      if (newDomainTrail != null && newDomainTrail.isVisible())
         newDomainTrail.pushCancel();
   }

   //
   // ==== implementations and overrides

   private boolean makingNew = false;

   /**
    * Domain list card; it answers the window's edit-menu queries and forwards selection events to
    * the realm owner.
    */
   private class MainPanel extends ModulePanel implements ListSelectorOwner {
      DomainSelectPanel domainSelectPanel;

      public MainPanel() {
         super(new BorderLayout());
         initComponents();

         domainSelectPanel = new DomainSelectPanel(this);
         add(domainSelectPanel, BorderLayout.CENTER);
      }

      private void initComponents() {
      }

      //
      //  === interface ListSelectorOwner

      public String editItemText() {
         return "Domain";
      }
      public boolean canDelete() {
         // True whenever at least one domain is selected in the model.
         return (Model.getDomainSelectCount() > 0);
      }

      /**
       * Deletes every hilited domain inside a single undo step, then refreshes the list, restores
       * the selection and updates the menu items.
       */
      public void delete() {
         if (!canDelete())
            return;

         int count = domainAccessor.getCount();
         int itemIndex = domainSelectPanel.getSelectedIndex();

         // With several domains selected the step is titled "Delete Domains" and itemIndex becomes
         // -1, so no row is reselected afterwards. With one, the previous index is kept and
         // reselected.
         if (Model.getDomainSelectCount() > 1) {
            Model.undoOpen("Delete Domains");
            itemIndex = -1;
         } else
            Model.undoOpen("Delete Domain");

         for (int i = 0; i < count; i++)
            if (domainAccessor.getHilite(i)) {
               domainAccessor.deleteItem(i);
            }

         // The undo step must be closed before the list is refreshed.
         Model.undoClose();

         willShow();
         domainSelectPanel.setSelectedIndex(itemIndex);
         selectionMaybeChanged();
      }

      public void newItem() {
         // Creation runs through the separate NewDomainTrail card, not through DomainTrail.
         startNewDomainTrail(true);
      }
      public boolean canEditItem() {
         return (Model.getDomainSelectCount() > 0); // allow for multiple selections
      }
      public void editItem() {
         if (!canEditItem())
            return;
         // Passing false makes DomainTrail.starting() load the existing domain or domains.
         startDomainTrail(false);
      }

      public void willShow() {
         domainSelectPanel.willShow();
         selectionMaybeChanged();
      }

      private void setButtonsEnabled() {
         // New is always enabled and copy is always disabled; edit and delete follow the current
         // domain selection.
         MainWindow.
            setEditMenuItemsEnabled(
               editItemText(),
               true, canEditItem(),  // new, edit
               false,
               false, // copy
               canDelete() // delete
            );
      }

      //
      //  ==== interface SelectorOwner  (for ListSelectorOwner)
      public void selectionDone() {
         owner.selectionDone();
      }

      /**
       * Menu items are recomputed first, then the realm owner is told.
       */
      public void selectionMaybeChanged() {
         setButtonsEnabled();
         owner.selectionMaybeChanged();
      }

      public void selectionDoubleClicked() {
         // Double-click opens the edit trail directly, without the canEditItem() check that
         // editItem() makes.
         startDomainTrail(false);
      }
     
   }

   /**
    * Four-page edit wizard; the pages read and write the fields below and call setCanFinish()
    * whenever their state changes.
    */
   private class DomainTrail extends AbstractTrail implements SelectorOwner {

      /**
       * Index of the first hilited domain found by starting(); the target of modifyItem in
       * finished().
       */
      private int selectedIndex = -1;
      /**
       * True when more than one domain is selected; the trail then starts on the group page and
       * only regroups.
       */
      private boolean multiple;
      /**
       * Domain type code from 1 to 10, matching the radio buttons in list order and element
       * classes 10001 to 10010 in finished().
       */
      private int  dclass;
      private int  elem;
      /**
       * Grid set index of the edited domain, or -1 when it has none, in which case finished()
       * appends a new set.
       */
      private int  gset;
      /**
       * Page index passed to gotoPage(): 0 for one domain, 1 for several.
       */
      private int startPage;
      private String name;
      private JPanel namePanel;
      private JTextField nameTextField;
      private AnnotationPanel annoPanel;
      private JPanel page0Panel;
      private JRadioButton rigidButton;
      private JRadioButton barButton;
      private JRadioButton triaButton;
      private JRadioButton quadButton;
      private JRadioButton tetraButton;
      private JRadioButton pentaButton;
      private JRadioButton hexaButton;
      private JRadioButton axiBarButton;
      private JRadioButton axiTriaButton;
      private JRadioButton axiQuadButton;
      private OrderedGridChoosePanel orderedGridChoosePanel;
      private JPanel page3Panel;
      private JButton pickButton;
      private FloatField pickRadius;
      /**
       * Pick arguments: slot 0 holds the type code, and the control grids are written from slot 1
       * in chooser order.
       */
      private int[] icntl = new int[9];
      /**
       * Single slot holding the pick radius.
       */
      private float[] rcntl = new float[1];

      public DomainTrail(AbstractRealmPanel realmPanel) {
         super(realmPanel);

         namePanel = new Responder(new FlowLayout(FlowLayout.LEFT));
            JLabel label = new JLabel();
            label.setFont(FontGlobals.dialog11);
            label.setText("Name:");
            namePanel.add(label);
            nameTextField = new JTextField();
            nameTextField.setColumns(32);
            nameTextField.setFont(FontGlobals.dialog11);
            namePanel.add(nameTextField);
         annoPanel = new AnnotationPanel(true);
         annoPanel.setRows(10);
         page0Panel = new JPanel(new GridLayout(0, 1));
         JLabel typeLabel = new JLabel();
         typeLabel.setFont(FontGlobals.dialog11);
         typeLabel.setText("Type:");
         rigidButton = new JRadioButton();
         rigidButton.setFont(FontGlobals.dialog11);
         rigidButton.setText("Rigid");
         barButton = new JRadioButton();
         barButton.setFont(FontGlobals.dialog11);
         barButton.setText("Bar");
         triaButton = new JRadioButton();
         triaButton.setFont(FontGlobals.dialog11);
         triaButton.setText("Tria");
         quadButton = new JRadioButton();
         quadButton.setFont(FontGlobals.dialog11);
         quadButton.setText("Quad");
         tetraButton = new JRadioButton();
         tetraButton.setFont(FontGlobals.dialog11);
         tetraButton.setText("Tetra");
         pentaButton = new JRadioButton();
         pentaButton.setFont(FontGlobals.dialog11);
         pentaButton.setText("Penta");
         hexaButton = new JRadioButton();
         hexaButton.setFont(FontGlobals.dialog11);
         hexaButton.setText("Hexa");
         // Hexa is preselected, so a first creation-mode start gives dclass 7 unless another
         // button is chosen.
         hexaButton.setSelected(true);
         axiBarButton = new JRadioButton();
         axiBarButton.setFont(FontGlobals.dialog11);
         axiBarButton.setText("Axisymmetric Bar");
         axiTriaButton = new JRadioButton();
         axiTriaButton.setFont(FontGlobals.dialog11);
         axiTriaButton.setText("Axisymmetric Tria");
         axiQuadButton = new JRadioButton();
         axiQuadButton.setFont(FontGlobals.dialog11);
         axiQuadButton.setText("Axisymmetric Quad");

         // One group keeps the buttons mutually exclusive, so each if-chain that reads them
         // matches a single button.
         ButtonGroup group = new ButtonGroup();
         group.add(rigidButton);
         group.add(barButton);
         group.add(triaButton);
         group.add(quadButton);
         group.add(tetraButton);
         group.add(pentaButton);
         group.add(hexaButton);
         group.add(axiBarButton);
         group.add(axiTriaButton);
         group.add(axiQuadButton);

         page0Panel.add(typeLabel);
         page0Panel.add(rigidButton);
         page0Panel.add(barButton);
         page0Panel.add(triaButton);
         page0Panel.add(quadButton);
         page0Panel.add(tetraButton);
         page0Panel.add(pentaButton);
         page0Panel.add(hexaButton);
         page0Panel.add(axiBarButton);
         page0Panel.add(axiTriaButton);
         page0Panel.add(axiQuadButton);

         // This trail owns the chooser, so chooser events reach the selectionDone and
         // selectionMaybeChanged methods below.
         orderedGridChoosePanel = new OrderedGridChoosePanel(this, 8);

         page3Panel = new Responder(new GridLayout(0, 2));
         JLabel radiusLabel = new JLabel();
         radiusLabel.setFont(FontGlobals.dialog11);
         radiusLabel.setText("Radius for non-3D Domains:");
         pickRadius = new FloatField();
         page3Panel.add(radiusLabel);
         page3Panel.add(pickRadius);
         pickButton = new JButton();
         pickButton.setFont(FontGlobals.dialog11);
         pickButton.setText("Select Interior Grids");
         // For a type needing n control grids, icntl[1..n] get the chooser entries in order and
         // rcntl[0] gets the radius. The model then picks interior grids, and the grid selection
         // is reset to none before the SELECT_ADDPL change.
         pickButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               icntl[0] = dclass;
               int ncg = Domain.getNumControlGrids(dclass);
               for (int i=0; i<ncg; i++)
                  icntl[i+1] = orderedGridChoosePanel.getListAt(i);
               rcntl[0] = pickRadius.toFloat();
               Model.getDomainAccessor().pickInteriorGrids(icntl, rcntl);
               Model.modifyGridSelection(Model.SELECT_NONE, 0);
               Model.modifyGridSelection(Model.SELECT_ADDPL, 0);

               willShow();
               // The realm owner is told too, since the grid selection changed outside any
               // selector.
               DomainRealmPanel.this.owner.selectionMaybeChanged();
            }
         });
         page3Panel.add(pickButton);

         // Pages are added in this order, so the indices 0 and 1 used as startPage mean name/type
         // and group.
         super.trailLabel.setText("Edit Domain Attributes");
         addTrailPage(new Page0(), "Edit Name and Type");
         addTrailPage(new Page1(), "Select Domain Group");
         addTrailPage(new Page2(), "Choose Control Grids");
         addTrailPage(new Page3(), "Select Interior Grids");
      }

      //
      //  ==== interface SelectorOwner
      public void selectionDone() {
         // Finishing the chooser advances only once it holds enough grids for the current type;
         // otherwise it beeps.
         if (orderedGridChoosePanel.getListSize() >= Domain.getNumControlGrids(dclass))
            pushNext();
         else
            Toolkit.getDefaultToolkit().beep();
      }

      /**
       * Each chooser change re-gates Next and Finish and redraws the phantom preview for the
       * current grids and type.
       */
      public void selectionMaybeChanged() {
         setNextEnabled(orderedGridChoosePanel.getListSize() >= Domain.getNumControlGrids(dclass));
         setCanFinish();
         Domain.drawPhantomDomain(orderedGridChoosePanel, dclass);
      }

      // 
      // === overridables

      protected void starting() {
         GridAccessor gridAccessor;
         String annoText = "";

         // Edit branch: the first hilited domain seeds the pages, even when several are selected.
         if (!makingNew) {
            //
            // editing mode
            //
            
            selectedIndex = -1;
            int count = domainAccessor.getCount();
            for (int i = 0; i < count; i++)
               if (domainAccessor.getHilite(i)) {
                  selectedIndex = i;
                  break;
               }

            ElementAccessor elementAccessor = Model.getElementAccessor();
            gridAccessor = Model.getGridAccessor();
            int ige;
            Domain domain = domainAccessor.getDomain(selectedIndex);
            name = domain.name;
            if (domain.annotated)
               annoText = domainAccessor.getAnnotation(selectedIndex);
            dclass = domain.dclass;
            elem = domain.elem;

            Element element = elementAccessor.getElement(elem);

            // The group selection is reset to exactly the domain's element group, so the group
            // page opens on it and setCanFinish() sees one group.
            Model.modifyGroupSelection(Model.SELECT_NONE, 0);
            Model.modifyGroupSelection(Model.SELECT_ADDONE, element.group);

            // With several domains, type and control grids are not edited, so the trail starts on
            // the group page.
            if (Model.getDomainSelectCount() > 1) {
               multiple = true;
               startPage = 1;
            } else {
               multiple = false;
               startPage = 0;
               // Type codes 1 to 9 select their buttons in list order; any other code selects
               // Axisymmetric Quad.
               if (dclass == 1)      rigidButton.setSelected(true);
               else if (dclass == 2) barButton.setSelected(true);
               else if (dclass == 3) triaButton.setSelected(true);
               else if (dclass == 4) quadButton.setSelected(true);
               else if (dclass == 5) tetraButton.setSelected(true);
               else if (dclass == 6) pentaButton.setSelected(true);
               else if (dclass == 7) hexaButton.setSelected(true);
               else if (dclass == 8) axiBarButton.setSelected(true);
               else if (dclass == 9) axiTriaButton.setSelected(true);
               else                  axiQuadButton.setSelected(true);

               // edata is refilled from the element, and the chooser is reloaded with its control
               // grids in stored order, each grid's userID paired with its index.
               elementAccessor.getElementData(elem, edata);
               orderedGridChoosePanel.clear();
               int ncg = Domain.getNumControlGrids(dclass);
               for (int i=0; i<ncg; i++) {
                  ige = edata.ival[i];
                  Grid grid = gridAccessor.getGrid(ige);
                  orderedGridChoosePanel.appendList(grid.userID, ige);
               }

               // The grid selection is preset from the domain's set so the interior-grid page
               // shows its current members; it is cleared when there is no set.
               gset = domain.gset;
               if (gset > -1)
                  Model.modifyGridSelection(Model.SELECT_FROMSET, gset);
               else {
                  Model.modifyGridSelection(Model.SELECT_NONE, 0);
               }
            }

            Domain.drawPhantomDomain(orderedGridChoosePanel, dclass);

         } else {
            //
            // creation mode
            //

            int inum = domainAccessor.getCount()+1;
            // The default name counts existing domains plus one; for example, 4 domains give
            // "Domain 5".
            name = "Domain "+inum;

            // Type is read from the buttons as the previous run left them, since the trail is
            // reused.
            if (rigidButton.isSelected()) dclass = 1;
            else if (barButton.isSelected()) dclass = 2;
            else if (triaButton.isSelected()) dclass = 3;
            else if (quadButton.isSelected()) dclass = 4;
            else if (tetraButton.isSelected()) dclass = 5;
            else if (pentaButton.isSelected()) dclass = 6;
            else if (hexaButton.isSelected()) dclass = 7;
            else if (axiBarButton.isSelected()) dclass = 8;
            else if (axiTriaButton.isSelected()) dclass = 9;
            else                                 dclass = 10;

            multiple = false;
            startPage = 0;
            orderedGridChoosePanel.clear();
         }

         nameTextField.setText(name);
         annoPanel.setText(annoText);

         // Both branches reach this point with name and annotation loaded, then open the chosen
         // start page.
         gotoPage(startPage);
      }

      //
      //  helpers 

      private void setCanFinish() {
         // Finish needs exactly one selected group whose pclass is 1005. In single mode it also
         // needs at least as many chooser entries as the type's control-grid count.
         if (Model.getGroupSelectCount() != 1) {
            setFinishEnabled(false, "Need to select one domain group");
            return;
         }

         int dgroup = Model.getSelectedGroups()[0];
         if (Model.getGroupAccessor().getGroup(dgroup).pclass != 1005) {
            setFinishEnabled(false, "Need to select one domain group");
            return;
         }
         if (!multiple) {
            if (orderedGridChoosePanel.getListSize() < Domain.getNumControlGrids(dclass)) {
               setFinishEnabled(false, "Need more control grids");
               return;
            }
         }
         setFinishEnabled(true);
      }

      //
      //  ==== overrides
      protected void canceled() {
         // Cancelling clears vector drawing, which also removes the phantom preview, and refreshes
         // the owner's selection state.
         Model.vectorClear();
         owner.selectionMaybeChanged();
      }

      /**
       * Writes the trail's state to the model; it relies on setCanFinish() having ensured exactly
       * one selected group.
       */
      protected void finished() {
         int dgroup;
   
         Model.getGroupAccessor();
         dgroup = Model.getSelectedGroups()[0];
   
         ElementAccessor elementAccessor = Model.getElementAccessor();
         elemq.group = dgroup;
         // Each type code maps to 10000 plus the code, so dclass 3 gives eclass 10003. Any other
         // code leaves eclass as the previous finish set it.
         switch (dclass) {
         case 1: elemq.eclass = 10001; break;
         case 2: elemq.eclass = 10002; break;
         case 3: elemq.eclass = 10003; break;
         case 4: elemq.eclass = 10004; break;
         case 5: elemq.eclass = 10005; break;
         case 6: elemq.eclass = 10006; break;
         case 7: elemq.eclass = 10007; break;
         case 8: elemq.eclass = 10008; break;
         case 9: elemq.eclass = 10009; break;
         case 10: elemq.eclass = 10010; break;
         default: break;
         }
   
         // Control grids are copied into edata only in single mode; edata keeps the length loaded
         // by starting().
         if (!multiple) {
            int num = Domain.getNumControlGrids(dclass);
            for (int i=0; i<num; i++)
               edata.ival[i] = orderedGridChoosePanel.getListAt(i);
         }
   
         SetAccessor setAccessor = Model.getSetAccessor();
         setq.sclass = Set.SCLASS_PRIVGRID;
   
         domainq.dclass = dclass;
         domainq.name = nameTextField.getText();
         String text = annoPanel.getText();
         // Annotation text is stored through setControlString only when it is non-empty.
         domainq.annotated = (text.length() > 0);
   
         if (makingNew) {
            Model.undoOpen("New Domain");
   
            // New indexes are taken as counts before addItem, so they point at the items about to
            // be appended; the count must come before the add.
            domainq.elem = elementAccessor.getCount();
            elementAccessor.addItem(elemq);
            elementAccessor.setElementData(domainq.elem, edata);
   
            domainq.gset = setAccessor.getCount();
            setAccessor.addItem(setq);
            // The current grid selection becomes the members of the domain's new set.
            Model.modifyGridSelection(Model.SELECT_TOSET, domainq.gset);
   
            if (domainq.annotated)
               Model.setControlString(text);

            domainAccessor.addItem(domainq);

            Model.undoClose();
         } else {
            // Every selected domain is moved to the chosen group; in multiple mode this is the
            // only change made.
            Model.modifyDomainSelection(Model.SELECT_TOGROUP, dgroup);
   
            if (!multiple) {
               domainq.elem = elem;
   
               // An existing set is reused; a domain without one (gset -1) gets a fresh set
               // appended.
               if (gset > -1)
                  domainq.gset = gset;
               else {
                  domainq.gset = setAccessor.getCount();
                  setAccessor.addItem(setq);
               }
   
               elementAccessor.modifyItem(domainq.elem, elemq);
               elementAccessor.setElementData(domainq.elem, edata);
               Model.modifyGridSelection(Model.SELECT_TOSET, domainq.gset);
   
               if (domainq.annotated)
                  Model.setControlString(text);

               // Single mode rewrites the domain at selectedIndex, the one whose fields starting()
               // loaded.
               domainAccessor.modifyItem(selectedIndex, domainq);
            }
         }
   
         // Same cleanup as canceled(), run after both the create and edit paths.
         Model.vectorClear();
   
         owner.selectionMaybeChanged();
      } // finished

      //
      //  === Trail Pages

      private class Page0 extends AbstractTrailPage {
         public Page0() {
            super(new AnnoBorderLayout());

            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            add(namePanel, BorderLayout.NORTH);
            add(annoPanel, BorderLayout.SOUTH);
            JPanel wrapperPanel = new JPanel(new BorderLayout());
            wrapperPanel.add(page0Panel, BorderLayout.NORTH);
            add(wrapperPanel, BorderLayout.CENTER);
         }

         public void willShow() {
            super.willShow();
            // First page, so Back is off; Next stays on because every field here has a value.
            setBackEnabled(false);
            setNextEnabled(true);
            setCanFinish();
            if (previousPage < 0) { // coming in from outside
               nameTextField.selectAll();
               nameTextField.requestFocus();
            }
         }

         /**
          * The type is captured on leaving, so later pages and setCanFinish() use the new type's
          * control-grid count.
          */
         public void leaving(int destination) {

            if (rigidButton.isSelected()) dclass = 1;
            else if (barButton.isSelected()) dclass = 2;
            else if (triaButton.isSelected()) dclass = 3;
            else if (quadButton.isSelected()) dclass = 4;
            else if (tetraButton.isSelected()) dclass = 5;
            else if (pentaButton.isSelected()) dclass = 6;
            else if (hexaButton.isSelected()) dclass = 7;
            else if (axiBarButton.isSelected()) dclass = 8;
            else if (axiTriaButton.isSelected()) dclass = 9;
            else                                dclass = 10;
         }
      } // Page0

      /**
       * Group page; in multiple mode it is the first and last page used, so Back and Next are both
       * off.
       */
      private class Page1 extends AbstractTrailPage implements SelectorOwner {
         private final GroupSelectPanel groupSelectPanel;

         public Page1() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            groupSelectPanel = new GroupSelectPanel(this, -19);
            add(groupSelectPanel, BorderLayout.CENTER);
         }

         //
         //  ==== overrides
         public void willShow() {
            groupSelectPanel.willShow();
            setBackEnabled(!multiple);
            setNextEnabled(!multiple && Model.getGroupSelectCount()==1);
            setCanFinish();
         }

         public void leaving(int destination) {
         }

         //
         //  ==== interface SelectorOwner
         public void selectionDone() {
            // Choosing a group advances only in single mode with exactly one group selected;
            // otherwise it beeps.
            if (multiple || Model.getGroupSelectCount() != 1) {
               Toolkit.getDefaultToolkit().beep();
               return;
            }
            pushNext();
         }

         public void selectionMaybeChanged() {
            setNextEnabled(!multiple && Model.getGroupSelectCount()==1);
            setCanFinish();
            // Group changes alter setCanFinish(), so Finish is rechecked before the owner is
            // notified.
            owner.selectionMaybeChanged();
         }

      } // Page1

      private class Page2 extends AbstractTrailPage {
         public Page2() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            add(orderedGridChoosePanel, BorderLayout.CENTER);
         }

         //
         //  ==== overrides
         public void willShow() {
            orderedGridChoosePanel.willShow();
            setBackEnabled(true);
            // Next is allowed only once the chooser holds the type's full count of control grids.
            setNextEnabled(orderedGridChoosePanel.getListSize() >= Domain.getNumControlGrids(dclass));
            setCanFinish();
         }

         public void leaving(int destination) {
         }
      } // Page2

      private class Page3 extends AbstractTrailPage implements SelectorOwner {
         private final GridSelectPanel gridSelectPanel;

         public Page3() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            gridSelectPanel = new GridSelectPanel(this);
            JPanel extraPanel = new JPanel(new BorderLayout());
            extraPanel.add(page3Panel, BorderLayout.NORTH);
            // The radius field and pick button sit inside the grid selector's center area.
            gridSelectPanel.add(extraPanel, BorderLayout.CENTER);
            add(gridSelectPanel, BorderLayout.CENTER);
         }

         //
         //  ==== overrides
         public void willShow() {
            gridSelectPanel.willShow();
            setBackEnabled(true);
            // Last page, so Next is always off; Finish still follows setCanFinish().
            setNextEnabled(false);
            setCanFinish();
         }

         public void leaving(int destination) {
         }

         //
         //  ==== interface SelectorOwner
         public void selectionDone() {
         }

         /**
          * Manual grid selection changes only the set stored on finish, but Finish is rechecked
          * and the owner notified.
          */
         public void selectionMaybeChanged() {
            setCanFinish();
            owner.selectionMaybeChanged();
         }

      } // Page3

   } // DomainTrail

}  // DomainRealmPanel
