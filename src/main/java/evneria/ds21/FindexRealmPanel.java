/*
 * Lists the FINDEX failure equations and lets the user copy, paste, delete, create and edit them,
 * with a trail page for editing. Copy and paste share clipboard slot 25, and each model change is
 * bracketed by Model.undoOpen and Model.undoClose. newItem and editItem set trailIndex and then
 * open the trail, and finished() uses trailIndex again to store the result. The findexq object is
 * the one edit model for every trail run.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.ArgField;
import evneria.ds04.EquationPanel;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.SelectorOwner;
import evneria.ds10.FindexAccessor;
import evneria.ds10.Model;

/**
 * This panel allows you to create and modify FINDEX data.
 */
public class FindexRealmPanel extends AbstractRealmPanel {

	private SelectorOwner owner;

	/**
	 * The same card name is used when the trail is added and when it is shown.
	 */
	private final String FINDEXTRAIL = "findexTrail";
	/**
	 * Created on the first call to startFindexTrail and then reused for later runs.
	 */
	private FindexTrail findexTrail = null;

	private final FindexAccessor findexAccessor;

	//
	// Instance variables used in trail
	//
	private Findex findexq; // edit model used by the trail

	public FindexRealmPanel(SelectorOwner owner, ResourceBundle res) {
		this.owner = owner;
		findexAccessor = Model.getFindexAccessor();
		// This one Findex is reused for every trail run, and finished() overwrites its name and
		// class before handing it to the accessor.
		findexq = new Findex();

		addMainPanel(new MainPanel());
	}

	/**
	 * Goes into Findex definition mode.
	 */
	public void startFindexTrail() {
		// The trail is added to the card layout only once, so later calls just switch to its card.
		// The cast requires this panel's layout to be a CardLayout.
		if (findexTrail == null) {
			findexTrail = new FindexTrail(this);
			add(findexTrail, FINDEXTRAIL);
		}
		((CardLayout)getLayout()).show(this, FINDEXTRAIL);
		// Callers set trailIndex before this call, and starting() reads it to choose between
		// creating and editing.
		findexTrail.start();
	}

	/**
	 * Does nothing unless the trail exists and is currently showing.
	 */
	public void cancelTrail() {
		if (findexTrail != null && findexTrail.isVisible())
			findexTrail.pushCancel();
	}

	//================================================================

	/**
	 * In case of a call to newItem(), this points to -1.
	 * Otherwise, it points to a valid edit index.
	 */
	private int trailIndex = -1;

	private class MainPanel extends ModulePanel implements ListPickListener {
		GenericListPanel listPanel;

		public MainPanel() {
			super(new BorderLayout());
			initComponents();
			listPanel = new GenericListPanel(this, findexAccessor);
			FindexFilter filter = new FindexFilter(false);
			filter.setFClassFilter(Findex.FCLASS_BUILTIN, true);
			listPanel.setListFilter(filter);
			listPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			add(listPanel, BorderLayout.CENTER);
		}

		private void initComponents() {
		}

		public String editItemText() {
			return "Findex";
		}

		public boolean canCopy() {
			return !listPanel.isSelectionEmpty();
		}

		public void copy() {
			if (!canCopy())
				return;
			// Copy references to the selected findexes to the clipboard.
			Model.getClipboard().copyRefs(25, listPanel.getSelectedMappedIndices());
			// Refreshing the menu right after the copy lets Paste become enabled as soon as slot
			// 25 holds data.
			setButtonsEnabled();
		}

		public boolean canPaste() {
			return Model.getClipboard().isDataAvail(25);
		}

		public void paste() {
			if (!canPaste())
				return;

			// All duplicates go into one undo group, so a single undo removes the whole paste. The
			// title is plural only when more than one reference was copied.
			int[] refs = Model.getClipboard().getRefs(25);
			if (refs.length > 1) {
				Model.undoOpen("Paste Findexes");
			} else {
				Model.undoOpen("Paste Findex");
			}
			for (int i = 0; i < refs.length; i++) {
				findexAccessor.dupItem(refs[i]);
			}
			Model.undoClose();

			listPanel.listUpdated();
		}

		public boolean canDelete() {
			return !listPanel.isSelectionEmpty();
		}

		public void delete() {
			if (!canDelete())
				return;

			// The number of selected rows picks the path, and nothing happens when none are
			// selected.
			int count = listPanel.getSelectedIndices().length;
			if (count > 1) {
				int[] refs = listPanel.getSelectedMappedIndices();
				// The selection is cleared first because the selected indices become stale once
				// items are deleted.
				listPanel.clearSelection();
				Model.undoOpen("Delete Findexes");
				// Note: Must delete in reverse order!  Otherwise deletion of a lower
				//       index would change the identity of a higher index!
				for (int i = refs.length - 1; i >= 0; i--) {
					findexAccessor.deleteItem(refs[i]);
				}
				Model.undoClose();
				listPanel.listUpdated();
			} else if (count == 1) {
				// The mapped index addresses the accessor, while the plain index is the row in the
				// filtered list. After the refresh the same row is selected again, so deleting row
				// 2 of 5 selects the item that moved up into row 2.
				int mappedOldIndex = listPanel.getSelectedMappedIndex();
				int oldIndex = listPanel.getSelectedIndex();
				listPanel.clearSelection();
				Model.undoOpen("Delete Findex");
				findexAccessor.deleteItem(mappedOldIndex);
				Model.undoClose();
				listPanel.listUpdated();
				listPanel.setSelectedIndex(oldIndex);
			}
		}

		public void newItem() {
			// An index of -1 tells starting() and finished() that a new findex is being made.
			trailIndex = -1;
			startFindexTrail();
		}

		public boolean canEditItem() {
			return listPanel.getSelectedIndices().length == 1;
		}

		public void editItem() {
			if (!canEditItem())
				return;
			// The mapped index is stored rather than the row, because the filtered list rows need
			// not match accessor positions.
			trailIndex = listPanel.getSelectedMappedIndex();
			startFindexTrail();
		}

		private void setButtonsEnabled() {
			MainWindow.setEditMenuItemsEnabled(editItemText(), true, canEditItem(), canCopy(), canPaste(), canDelete());
		}

		public void willShow() {
			super.willShow();
			// The selection is saved as accessor indices, the list is rebuilt, and each saved
			// index is selected again. This keeps the selection across changes made while the
			// panel was hidden.
			int[] selMapped = listPanel.getSelectedMappedIndices();
			listPanel.clearSelection();
			listPanel.listUpdated();
			for (int i = 0; i < selMapped.length; i++)
				listPanel.setSelectedMappedIndex(selMapped[i]);
			setButtonsEnabled();
		}

		//
		// Methods required by ListPickListener
		//

		private void setStatusText() {
		}

		public void pickItem(int index) {
		}

		public void unpickItem(int index) {
		}

		public void pickSequenceDone() {
			setButtonsEnabled();
		}

		public void doubleClickItem(int index) {
			editItem();
		}
	}

	//================================================================
	// Contents of trail.

	private static String[] defaultArgs = { "S1", "S2", "S12", "XT", "XC", "YT", "YC", "S", "F12" };
	/**
	 * The labels match defaultArgs position by position, so entry i labels argument field i.
	 */
	private static String[] argLabels = {
			"Fiber Direction Value",
			"Transverse Direction Value",
			"Shear Value",
			"Fiber Direction Tension Limit",
			"Fiber Direction Compression Limit",
			"Transverse Direction Tension Limit",
			"Transverse Direction Compression Limit",
			"Shear Limit",
			"MAT8 Interaction Term"};

	private class FindexTrail extends AbstractTrail
			implements ActionListener, FocusListener {

		public FindexTrail(AbstractRealmPanel p) {
			super(p);

			// Construct a page with the name
			JLabel l = new JLabel();
			l.setFont(FontGlobals.dialog11);
			l.setText("Name:");
			namePanel.add(l);

			nameTextField = new JTextField();
			nameTextField.setColumns(32);
			nameTextField.setFont(FontGlobals.dialog11);
			namePanel.add(nameTextField);

			// Construct a page with the selection type.
			page0Panel = new Responder(new BorderLayout());

			JPanel p0 = new JPanel(new GridLayout(0, 1));

			l = new JLabel();
			l.setFont(FontGlobals.dialog11);
			l.setText("Type:");
			stressButton = new javax.swing.JRadioButton();
			stressButton.setFont(FontGlobals.dialog11);
			stressButton.setText("Stress-based (FINDEX)");
			stressButton.setSelected(true);
			strainButton = new javax.swing.JRadioButton();
			strainButton.setFont(FontGlobals.dialog11);
			strainButton.setText("Strain-based (FINDEXN)");
			ButtonGroup typeGroup = new ButtonGroup();
			typeGroup.add(stressButton);
			typeGroup.add(strainButton);

			p0.add(l);

			JPanel pt = new JPanel(new GridLayout(0, 2));
			pt.add(stressButton);
			pt.add(strainButton);
			p0.add(pt);

			l = new JLabel();
			l.setFont(FontGlobals.dialog11);
			l.setText("Equation Parameters:");
			p0.add(l);
			page0Panel.add(p0, BorderLayout.NORTH);

			JPanel p00 = new Responder(new GridLayout(0, 1));
			// There are nine fields, one per equation argument, and field i edits argument i in
			// the equation panel.
			argFields = new ArgField[9];
			for (int i = 0; i < 9; i++) {
				JPanel p1 = new Responder(new FlowLayout(FlowLayout.LEFT, 0, 0));
				argFields[i] = new ArgField();
				argFields[i].setFont(FontGlobals.dialog11);
				argFields[i].addActionListener(this);
				argFields[i].addFocusListener(this);
				p1.add(argFields[i]);
				l = new JLabel();
				l.setFont(FontGlobals.dialog11);
				l.setText(argLabels[i]);
				p1.add(l);
				p00.add(p1);
			}

			l = new JLabel();
			l.setFont(FontGlobals.dialog11);
			l.setText("Equation:");
			p00.add(l);
			page0Panel.add(p00, BorderLayout.CENTER);

			equationPanel = new EquationPanel();

			trailLabel.setText("Edit a Composite Failure Equation");

			addTrailPage(new Page0(), "");
		}

		public void actionPerformed(ActionEvent e) {
			// The field is found by event source, and id stays 0 if no field matches.
			int id = 0;
			for (int i = 0; i < 9; i++) {
				if (e.getSource() == argFields[i]) {
					id = i;
					break;
				}
			}

			String newArg = argFields[id].getText();
			equationPanel.replaceArg(id, newArg);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			// Text typed without pressing Enter still reaches the equation when the field loses
			// focus.
			int id = 0;
			for (int i = 0; i < 9; i++) {
				if (e.getSource() == argFields[i]) {
					id = i;
					break;
				}
			}

			String newArg = argFields[id].getText();
			equationPanel.replaceArg(id, newArg);
		}

		protected void canceled() {
		}

		protected void finished() {
			// Store new data into the model
			findexq.name = nameTextField.getText();

			if (stressButton.isSelected()) {
				findexq.fclass = Findex.FCLASS_STRESS;
			} else {
				findexq.fclass = Findex.FCLASS_STRAIN;
			}

			// For a new item, trailIndex is set to the count taken before addItem, and
			// setEquationData then uses that index.
			if (makingNew) {
				trailIndex = findexAccessor.getCount();
				Model.undoOpen("New Findex");
				findexAccessor.addItem(findexq);
				Model.undoClose();
			} else {
				findexAccessor.modifyItem(trailIndex, findexq);
			}

			// The equation text is stored after the item is added or modified, on both paths.
			findexAccessor.setEquationData(trailIndex, equationPanel.getText());
		}

		/**
		 * Set by starting() and read by finished().
		 */
		private boolean makingNew = false;
		private JTextField nameTextField;
		private JRadioButton stressButton;
		private JRadioButton strainButton;
		private JPanel page0Panel;
		/**
		 * This field is initialised before the constructor body runs, so the constructor can
		 * already add components to it.
		 */
		private JPanel namePanel = new Responder(new FlowLayout(FlowLayout.LEFT));
		private EquationPanel equationPanel;
		private ArgField[] argFields;

		protected void starting() {
			String name = null;
			String[] args = null;
			if (trailIndex > -1) {
				Findex findex = findexAccessor.getFindex(trailIndex);
				name = findex.name;
				args = equationPanel.setText(findexAccessor.getEquationData(trailIndex));
				if (findex.fclass == Findex.FCLASS_STRESS) {
					stressButton.setSelected(true);
				} else {
					strainButton.setSelected(true);
				}
				makingNew = false;
			} else {
				// The default name is the count minus 4, so a count of 6 gives "Findex 2".
				int findexNumber = findexAccessor.getCount() - 4;
				name = "Findex " + findexNumber;
				// This template supplies nine arguments in the same order as defaultArgs.
				args = equationPanel.setText("F(S1,S2,S12,XT,XC,YT,YC,S,F12)=");
				makingNew = true;
			}
			// fill in data.

			nameTextField.setText(name);

			// make sure there are exactly 9 arguments
			if (args.length > 9) {
				// Extra arguments are removed from the end, so with 11 arguments indices 10 and
				// then 9 are removed.
				for (int i = args.length; i > 9; i--) {
					equationPanel.removeArg(i - 1);
				}
				args = equationPanel.getArgs();
			} else if (args.length < 9) {
				// Missing arguments are filled from defaultArgs at their own positions, so with 7
				// arguments "S" and "F12" are added.
				for (int i = args.length; i < 9; i++) {
					equationPanel.addArg(defaultArgs[i]);
				}
				args = equationPanel.getArgs();
			}
			// args is re-read after any trim or padding so that the nine fields show the panel's
			// current arguments.
			for (int i = 0; i < 9; i++) {
				argFields[i].setText(args[i]);
			}
		}

		//============================================================
		// Page 0

		private class Page0 extends AbstractTrailPage {
			public Page0() {
				super(new BorderLayout());
				setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				add(namePanel, BorderLayout.NORTH);
				JPanel p = new JPanel(new BorderLayout());
				p.add(page0Panel, BorderLayout.NORTH);
				p.add(equationPanel, BorderLayout.CENTER);
				add(p, BorderLayout.CENTER);
			}

			public void willShow() {
				super.willShow();
				// The trail has only this page, so only Finish is enabled.
				setBackEnabled(false);
				setNextEnabled(false);
				setFinishEnabled(true);
			}

			public void leaving(int direction) {
			}
		}
	}
}
