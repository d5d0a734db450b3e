package evneria.ds50;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FloatField;
import evneria.ds04.FontGlobals;
import evneria.ds04.ListPickListener;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.DomainAccessor;
import evneria.ds10.ElementAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.GridSelectPanel;
import evneria.ds21.Group;
import evneria.ds21.GroupListModel;
import evneria.ds21.GroupListPanel;
import evneria.ds21.OrderedGridChoosePanel;
import evneria.ds21.Set;

/**
 * Wizard that creates one shape domain, as the realm's own trail does when making a new one: its
 * name and class, its domain group, its ordered control grids and its interior grids. The group
 * may also be a new domain group, made on finish. The domain is stored as an element of class
 * 10000 + dclass whose data lists the control grids, a grid set (sclass 6) holding the interior
 * grids, and the domain record that refers to both.
 */
public class NewDomainTrail extends AbstractTrail implements SelectorOwner {

   private final SelectorOwner owner;
   private final DomainAccessor domainAccessor;
   private Domain domainq;
   private Element elemq;
   private ElementData edata;
   private Set setq;

   private int dclass;
   private JTextField nameTextField;
   private JComboBox typeCombo;
   private AnnotationPanel annoPanel;
   private final Page1 page1;
   private OrderedGridChoosePanel orderedGridChoosePanel;
   private FloatField pickRadius;
   /**
    * icntl[0] is the domain class and icntl[1..8] the control grids.
    */
   private int[] icntl = new int[9];
   /**
    * Filled from pickRadius just before pickInteriorGrids.
    */
   private float[] rcntl = new float[1];

   /**
    * The Domain, Element, ElementData and Set are the realm's scratch records, refilled on every
    * finish.
    */
   public NewDomainTrail(AbstractRealmPanel realm, SelectorOwner owner, Domain domainq,
                         Element elemq, ElementData edata, Set setq) {
      super(realm);
      this.owner = owner;
      this.domainq = domainq;
      this.elemq = elemq;
      this.edata = edata;
      this.setq = setq;
      domainAccessor = Model.getDomainAccessor();

      JPanel page0Panel = new JPanel(new GridLayout(0, 2));
      JLabel label = new JLabel("Name:");
      label.setFont(FontGlobals.dialog11);
      nameTextField = new JTextField(32);
      nameTextField.setFont(FontGlobals.dialog11);
      page0Panel.add(label);
      page0Panel.add(nameTextField);
      // The entries are in dclass order, so dclass is the selected index plus one.
      typeCombo = new JComboBox(new String[] { "Rigid", "Bar", "Tria", "Quad", "Tetra", "Penta",
            "Hexa", "Axisymmetric Bar", "Axisymmetric Tria", "Axisymmetric Quad" });
      typeCombo.setFont(FontGlobals.dialog11);
      // Index 6 is Hexa, so the default dclass is 7.
      typeCombo.setSelectedIndex(6);
      label = new JLabel("Type:");
      label.setFont(FontGlobals.dialog11);
      page0Panel.add(label);
      page0Panel.add(typeCombo);
      annoPanel = new AnnotationPanel(true);
      annoPanel.setRows(10);

      // The 8 matches the eight control grid slots icntl[1..8].
      orderedGridChoosePanel = new OrderedGridChoosePanel(this, 8);

      JPanel page3Panel = new JPanel(new GridLayout(0, 2));
      label = new JLabel("Radius for non-3D Domains:");
      label.setFont(FontGlobals.dialog11);
      pickRadius = new FloatField();
      page3Panel.add(label);
      page3Panel.add(pickRadius);
      JButton pickButton = new JButton("Select Interior Grids");
      pickButton.setFont(FontGlobals.dialog11);
      pickButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // icntl and rcntl are rebuilt on every press, so they follow the class and grid list
            // as they stand.
            icntl[0] = dclass;
            int ncg = Domain.getNumControlGrids(dclass);
            for (int i = 0; i < ncg; i++)
               icntl[i+1] = orderedGridChoosePanel.getListAt(i);
            rcntl[0] = pickRadius.toFloat();
            domainAccessor.pickInteriorGrids(icntl, rcntl);
            // Clearing first keeps earlier picks out of the grid selection, which finished()
            // stores as the interior grids.
            Model.modifyGridSelection(Model.SELECT_NONE, 0);
            Model.modifyGridSelection(Model.SELECT_ADDPL, 0);
            willShow();
            NewDomainTrail.this.owner.selectionMaybeChanged();
         }
      });
      page3Panel.add(pickButton);

      page1 = new Page1();
      trailLabel.setText("Create New Domain");
      addTrailPage(new Page0(page0Panel), "Enter Name and Type");
      addTrailPage(page1, "Select Domain Group");
      addTrailPage(new Page2(), "Choose Control Grids");
      addTrailPage(new Page3(page3Panel), "Select Interior Grids");
   }

   // SelectorOwner of the control grid list

   public void selectionDone() {
      // Ending a pick sequence moves on only once the class has its control grids.
      if (hasControlGrids())
         pushNext();
      else
         Toolkit.getDefaultToolkit().beep();
   }

   public void selectionMaybeChanged() {
      setNextEnabled(hasControlGrids());
      setCanFinish();
      // The preview follows the grid list as it grows.
      Domain.drawPhantomDomain(orderedGridChoosePanel, dclass);
   }

   private boolean hasControlGrids() {
      // Extra grids are allowed; finished() stores only the first getNumControlGrids(dclass).
      return orderedGridChoosePanel.getListSize() >= Domain.getNumControlGrids(dclass);
   }

   /**
    * The group is chosen afresh, so neither groups picked elsewhere nor the last run's choice
    * count against the one domain group the trail needs.
    */
   protected void starting() {
      nameTextField.setText("Domain " + (domainAccessor.getCount() + 1));
      annoPanel.setText("");
      // Read here as well, so the grid count has a class before Page0 is ever left.
      dclass = typeCombo.getSelectedIndex() + 1;
      orderedGridChoosePanel.clear();
      Model.modifyGroupSelection(Model.SELECT_NONE, 0);
      page1.groupListPanel.clearSelection();
   }

   /**
    * Finish needs one domain group (pclass 1005), or Create New Domain Group alone, and enough
    * control grids for the class.
    */
   private void setCanFinish() {
      // The group is checked first, so a missing group is reported before missing control grids.
      if (!page1.hasGroup())
         setFinishEnabled(false, "Need to select one domain group");
      else if (!hasControlGrids())
         setFinishEnabled(false, "Need more control grids");
      else
         setFinishEnabled(true);
   }

   protected void canceled() {
      // The same cleanup that ends finished().
      Model.vectorClear();
      owner.selectionMaybeChanged();
   }

   protected void finished() {
      ElementAccessor elementAccessor = Model.getElementAccessor();
      SetAccessor setAccessor = Model.getSetAccessor();
      GroupAccessor groupAccessor = Model.getGroupAccessor();

      // Hexa, dclass 7, gives eclass 10007.
      elemq.eclass = 10000 + dclass;
      int num = Domain.getNumControlGrids(dclass);
      for (int i = 0; i < num; i++)
         edata.ival[i] = orderedGridChoosePanel.getListAt(i);
      setq.sclass = Set.SCLASS_PRIVGRID;
      domainq.dclass = dclass;
      domainq.name = nameTextField.getText();
      String text = annoPanel.getText();
      domainq.annotated = (text.length() > 0);

      // Every addition below falls between undoOpen and undoClose, under "New Domain".
      Model.undoOpen("New Domain");
      if (page1.isNewGroup()) {
         // A new domain group takes the next of the colours handed out to new domain groups.
         Group group = new Group();
         group.pclass = 1005;
         group.c = GroupListModel.getNewDomainColor();
         // The new group's index is the count read before its addItem.
         elemq.group = groupAccessor.getCount();
         groupAccessor.addItem(group);
      } else
         elemq.group = Model.getSelectedGroups()[0];
      // The new element and set take the indexes equal to the counts read before their addItem.
      domainq.elem = elementAccessor.getCount();
      elementAccessor.addItem(elemq);
      // The data is set after addItem, as it is addressed by the element's new index.
      elementAccessor.setElementData(domainq.elem, edata);
      domainq.gset = setAccessor.getCount();
      setAccessor.addItem(setq);
      // The interior grids are the current grid selection.
      Model.modifyGridSelection(Model.SELECT_TOSET, domainq.gset);
      // The control string is set only for annotated domains, before the domain record is added.
      if (domainq.annotated)
         Model.setControlString(text);
      domainAccessor.addItem(domainq);
      Model.undoClose();

      Model.vectorClear();
      owner.selectionMaybeChanged();
   }

   private class Page0 extends AbstractTrailPage {
      public Page0(JPanel panel) {
         super(new AnnoBorderLayout());
         setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         add(panel, BorderLayout.NORTH);
         add(annoPanel, BorderLayout.SOUTH);
      }

      public void willShow() {
         super.willShow();
         setBackEnabled(false);
         setNextEnabled(true);
         setCanFinish();
         if (previousPage < 0) {
            nameTextField.selectAll();
            nameTextField.requestFocus();
         }
      }

      /**
       * The class is read on leaving, before the later pages count its control grids.
       */
      public void leaving(int direction) {
         dclass = typeCombo.getSelectedIndex() + 1;
      }
   }

   /**
    * The domain groups, under a first entry, Create New Domain Group, that stands for a group made
    * on finish. Picks of groups are the model's group selection.
    */
   private class Page1 extends AbstractTrailPage implements ListPickListener {
      private final GroupListPanel groupListPanel;

      public Page1() {
         super(new BorderLayout());
         setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         groupListPanel = new GroupListPanel(this, null, new GroupAccessor() {
            public boolean isFiltered(int i) {
               // Only domain groups (pclass 1005) are listed.
               return super.isFiltered(i) || getGroup(i).pclass != 1005;
            }
         }, GroupListPanel.MARK_NONE, GroupListModel.LISTSTYLE_CREATE_NEW_DOMAIN);
         add(groupListPanel, BorderLayout.CENTER);
      }

      boolean isNewGroup() {
         // Index -1 stands for the Create New Domain Group entry.
         return groupListPanel.isSelectedGroup(-1);
      }

      /**
       * Either Create New Domain Group alone or one domain group.
       */
      boolean hasGroup() {
         int n = Model.getGroupSelectCount();
         // That entry is not part of the model's group selection, so any real group picked with it
         // blocks finish.
         if (isNewGroup())
            return n == 0;
         // The pclass is checked on the model's selection rather than on the filtered list.
         return n == 1 && Model.getGroupAccessor().getGroup(Model.getSelectedGroups()[0]).pclass == 1005;
      }

      public void willShow() {
         Canvas.setPickMode(4, null); // Model.ENTITY_GROUP
         groupListPanel.filterUpdated();
         setBackEnabled(true);
         setNextEnabled(hasGroup());
         setCanFinish();
      }

      public void leaving(int direction) {
      }

      public void pickItem(int index) {
         // List picks edit the model's group selection directly, so hasGroup sees them.
         Model.modifyGroupSelection(Model.SELECT_ADDONE, index);
      }

      public void unpickItem(int index) {
         Model.modifyGroupSelection(Model.SELECT_SUBONE, index);
      }

      public void pickSequenceDone() {
         setNextEnabled(hasGroup());
         setCanFinish();
         owner.selectionMaybeChanged();
      }

      public void doubleClickItem(int index) {
         if (hasGroup())
            pushNext();
         else
            Toolkit.getDefaultToolkit().beep();
      }
   }

   private class Page2 extends AbstractTrailPage {
      public Page2() {
         super(new BorderLayout());
         setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         add(orderedGridChoosePanel, BorderLayout.CENTER);
      }

      public void willShow() {
         orderedGridChoosePanel.willShow();
         setBackEnabled(true);
         setNextEnabled(hasControlGrids());
         setCanFinish();
         // The preview is redrawn on entry with the class read from page 0.
         Domain.drawPhantomDomain(orderedGridChoosePanel, dclass);
      }

      public void leaving(int direction) {
      }
   }

   private class Page3 extends AbstractTrailPage implements SelectorOwner {
      private final GridSelectPanel gridSelectPanel;

      public Page3(JPanel panel) {
         super(new BorderLayout());
         setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         gridSelectPanel = new GridSelectPanel(this);
         JPanel extraPanel = new JPanel(new BorderLayout());
         extraPanel.add(panel, BorderLayout.NORTH);
         gridSelectPanel.add(extraPanel, BorderLayout.CENTER);
         add(gridSelectPanel, BorderLayout.CENTER);
      }

      public void willShow() {
         gridSelectPanel.willShow();
         setBackEnabled(true);
         // This is the last page; only Finish goes on.
         setNextEnabled(false);
         setCanFinish();
      }

      public void leaving(int direction) {
      }

      public void selectionDone() {
      }

      public void selectionMaybeChanged() {
         // Picking interior grids changes nothing that setCanFinish checks, but the button state
         // is refreshed with each change.
         setCanFinish();
         owner.selectionMaybeChanged();
      }
   }
}
