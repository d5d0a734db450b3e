package evneria.ds50;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ListSelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.DomainAccessor;
import evneria.ds10.Model;

/**
 * The list of shape domains. Its selection is the model's domain selection: picks in the list add
 * or remove the domain there, and willShow() reloads the list selection from the model.
 */
public class DomainSelectPanel extends JPanel implements ListPickListener {

   private final ListSelectorOwner owner;
   private final DomainAccessor domainAccessor;
   private final GenericListPanel listPanel;
   /**
    * Set while the list is reloaded from the model, so those list changes are not sent back.
    */
   private boolean loading = false;

   public DomainSelectPanel(ListSelectorOwner owner) {
      super(new BorderLayout());
      this.owner = owner;
      domainAccessor = Model.getDomainAccessor();
      listPanel = new GenericListPanel(this, domainAccessor);
      listPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      add(listPanel, BorderLayout.CENTER);
   }

   /**
    * Installs domain picking on the canvas and reloads the list and its selection.
    */
   public void willShow() {
      // Pick mode 5 makes canvas picks choose domains.
      Canvas.setPickMode(5, null); // Model.ENTITY_DOMAIN
      // Stays set through the clear and reload, so the picks and unpicks these raise are not sent
      // back to the model.
      loading = true;
      listPanel.clearSelection();
      listPanel.listUpdated();
      int count = domainAccessor.getCount();
      // A domain's hilite flag is its model selection, so the list mirrors it.
      for (int i = 0; i < count; i++)
         if (domainAccessor.getHilite(i))
            listPanel.addSelectedMappedIndex(i);
      loading = false;
   }

   /**
    * The list row of the (first) selected domain, or -1.
    */
   public int getSelectedIndex() {
      return listPanel.getSelectedIndex();
   }

   /**
    * Selects the domain in the given list row alone; -1 selects none.
    */
   public void setSelectedIndex(int index) {
      // loading is not set here, so any pick the list reports is passed to the model.
      if (index < 0)
         listPanel.clearSelection();
      else
         listPanel.setSelectedIndex(index);
   }

   public void pickItem(int index) {
      if (!loading)
         Model.modifyDomainSelection(Model.SELECT_ADDONE, index);
   }

   public void unpickItem(int index) {
      if (!loading)
         Model.modifyDomainSelection(Model.SELECT_SUBONE, index);
   }

   public void pickSequenceDone() {
      // The owner is told once per pick sequence, not once per item.
      if (!loading)
         owner.selectionMaybeChanged();
   }

   public void doubleClickItem(int index) {
      // Passed on even while loading; the index is not used.
      owner.selectionDoubleClicked();
   }
}
