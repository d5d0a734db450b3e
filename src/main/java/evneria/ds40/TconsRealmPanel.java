package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ResourceBundle;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds10.TconsAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Set;

/**
 * A panel providing access to the "Constraints" function.
 */
public class TconsRealmPanel extends AbstractRealmPanel
{
	// GUI constants
	private final String TCONSTRAIL = "TconsTrail";
	
	// Generic GUI elements
	private SelectorOwner owner;
	
	// Specific GUI elements
	private TconsTrail tconsTrail = null;
	
	// Working data
	private Tcons tconsq;
	private Set setq;
	private GroupSet groupsetq;
	
	/**
	 * Constructor for use with the TconsRealmPanel.
	 *
	 * @param	owner		The owner of this panel.
	 */
	public TconsRealmPanel(SelectorOwner owner, ResourceBundle rb)
	{
		super();
		this.owner = owner;
		
		// Create structures to use
		tconsq = new Tcons();
		setq = new Set();
		groupsetq = new GroupSet();
		
		// Create the main panel for the realm and add it as the
		//	default card of the RealmPanel
		addMainPanel(new MainPanel(tconsq, rb));
	}
	
	/**
	 * Start the TconsTrail.
	 */
	public void startTconsTrail(int index)
	{
		// The trail card is created once and reused for every new item or edit.
		if (tconsTrail == null)
		{
			tconsTrail = new TconsTrail(this, tconsq, setq, groupsetq);
			add(tconsTrail, TCONSTRAIL);
		}
		((CardLayout) getLayout()).show(this, TCONSTRAIL);
		// An index of -1 starts a new constraint; otherwise it is the model index of the item to
		// edit.
		tconsTrail.start(index);
	}
	
	/**
	 * Cancels any trails that are currently active.
	 */
	public void cancelTrail()
	{
		if (tconsTrail != null && tconsTrail.isVisible())
			tconsTrail.pushCancel();
	}
	
	/**
	 * Defines the panel that implements the "Constraints" module.
	 */
	private class MainPanel extends ModulePanel implements ListPickListener
	{
		// User interface widgets
		private GenericListPanel listPanel1;
		
		// Editing
		private final TconsAccessor tconsAccessor;
		/**
		 * Holds a model (mapped) index, not a list row; -1 means nothing selected.
		 */
		private int selectedIndex = -1;
		
		/**
		 * Constructor.
		 */
		public MainPanel(Tcons tcons, ResourceBundle rb)
		{
			super(new BorderLayout());
			tconsAccessor = Model.getTconsAccessor();
			
			initComponents();
			
			// Construct the list panel
			selectedIndex = -1;
			listPanel1 = new GenericListPanel(
										this,
										tconsAccessor,
										GenericListCellRenderer.getShared(),
										tcons);
			listPanel1.listUpdated();
			add(listPanel1, BorderLayout.CENTER);
		}
		
		public void willShow()
		{
			super.willShow();
			listPanel1.listUpdated();
			setButtonsEnabled();
		}
		
		//******************************************************************
		// Interface methods
		//******************************************************************
		
		// ListPickListener methods
		
		public void pickItem(int modelIndex) {}
		public void unpickItem(int modelIndex) {}
		
		public void pickSequenceDone()
		{
			// Note that setting the object selected while picking
			//	in the List is the equivalent of simply selecting.
			if (listPanel1.isSelectionEmpty())
				selectedIndex = -1;
			else
				selectedIndex = listPanel1.getSelectedMappedIndex();
			setButtonsEnabled();
		}
		
		public void doubleClickItem(int modelIndex)
		{
			editItem();
		}
		
		// Module action menu
		
		private void setButtonsEnabled()
		{
			MainWindow.setEditMenuItemsEnabled(
											editItemText(),
											true,
											canEditItem(),
											canCopy(),
											canPaste(),
											canDelete());
		}
		
		public String editItemText()
		{
			return "Topology Constraint";
		}
		
		public boolean canCopy()
		{
			return !listPanel1.isSelectionEmpty();
		}
		
		public void copy()
		{
			if (!canCopy())
				return;
			// 14 is the clipboard category shared by copy, canPaste and paste for topology
			// constraints.
			Model.getClipboard().copyRefs(
								14,
								listPanel1.getSelectedMappedIndices());
			setButtonsEnabled();
		}
		
		public boolean canPaste()
		{
			return Model.getClipboard().isDataAvail(14);
		}
		
		public void paste()
		{
			if (!canPaste())
				return;
			int[] indices =
				Model.getClipboard().getRefs(14);
			// Each pasted item is duplicated inside one undo group, so a single undo removes the
			// whole paste.
			if (indices.length > 1)
				Model.undoOpen("Paste Topology Constraints");
			else
				Model.undoOpen("Paste Topology Constraint");
			for (int i = 0; i < indices.length; ++i)
				tconsAccessor.dupItem(indices[i]);
			Model.undoClose();
			listPanel1.listUpdated();
			listPanel1.clearSelection();
		}
		
		public boolean canDelete()
		{
			return !listPanel1.isSelectionEmpty();
		}
		
		public void delete()
		{
			if (!canDelete())
				return;
			int numSelected = listPanel1.getSelectedIndices().length;
			if (numSelected > 1)
			{
				// Delete in the model
				int[] indices = listPanel1.getSelectedMappedIndices();
				
				// The selection is cleared before deleting, so the list never holds indices that
				// the deletion has made stale.
				listPanel1.clearSelection();
				Model.undoOpen("Delete Topology Constraints");
				// Mapped indices are deleted in selection order; this depends on deleteItem not
				// shifting the indices still to come.
				for (int i = 0; i < indices.length; ++i)
					tconsAccessor.deleteItem(indices[i]);
				Model.undoClose();
				listPanel1.listUpdated();
			}
			else if (numSelected == 1)
			{
				// Delete in the model
				int index = listPanel1.getSelectedMappedIndex();
				int listIndex = listPanel1.getSelectedIndex();
				listPanel1.clearSelection();
				Model.undoOpen("Delete Topology Constraint");
				tconsAccessor.deleteItem(index);
				Model.undoClose();
				listPanel1.listUpdated();
				// The same list row is reselected so the next item below takes the deleted item's
				// place as the selection.
				listPanel1.setSelectedIndex(listIndex);
			}
		}

		public void newItem()
		{
			startTconsTrail(-1);
		}
		
		public boolean canEditItem()
		{
			return selectedIndex > -1;
		}
		
		public void editItem()
		{
			if (!canEditItem())
				return;
			startTconsTrail(selectedIndex);
		}
		
		//**********************************************************
		// Interface Construction Code
		//**********************************************************
		
		private void initComponents()
		{
		}
	}
}
