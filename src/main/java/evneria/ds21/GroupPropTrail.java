package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.GroupTypeValue;
import evneria.ds04.IntValue;
import evneria.ds04.ListPickListener;
import evneria.ds04.Responder;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds20.ColorListCellRenderer;
import evneria.ds22.Pcomp;

/**
 * Trail of the Properties realm. It creates a property group (name, type, color and annotation,
 * then its property data) or edits the property data of the selected groups. PCOMP data has its
 * own page, run by ds22/Pcomp; any other card gets a page of its values R1..R8 and I1..I8, of
 * which only those changed are written, so one page can edit several groups at once.
 */
public class GroupPropTrail extends AbstractTrail {
	private final GroupAccessor groupAccessor;
	private boolean makingNew = false;
	/**
	 * True when several groups are edited, so the card label and the PCOMP page cover all of them.
	 */
	private boolean multiple = false;
	/**
	 * Property class of the data pages: the new group's type, or the first selected group's.
	 */
	private int pclass;

	private final JPanel namePanel = new Responder(new FlowLayout(FlowLayout.LEFT));
	private final JTextField nameTextField;
	private final JPanel typePanel;
	private final GroupTypeValue groupType;
	private final GenericListPanel colorList;
	private final AnnotationPanel annoPanel;

	private Pcomp pcomp;

	private final JLabel cardLabel;
	private final JPanel valuesPanel;
	private final FloatValue[] rvals = new FloatValue[8];
	private final IntValue[] ivals = new IntValue[8];
	/**
	 * The values the generic page was loaded with.
	 */
	private final PropertyData shown = new PropertyData();
	/**
	 * oldData holds what a group had and newData what is written back; the PCOMP page uses both
	 * too.
	 */
	private final PropertyData oldData = new PropertyData();
	private final PropertyData newData = new PropertyData();

	public GroupPropTrail(AbstractRealmPanel realm) {
		super(realm);
		groupAccessor = Model.getGroupAccessor();

		JLabel label = new JLabel();
		label.setFont(FontGlobals.dialog11);
		label.setText("Name:");
		namePanel.add(label);
		nameTextField = new JTextField();
		nameTextField.setColumns(32);
		nameTextField.setFont(FontGlobals.dialog11);
		nameTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pushNext();
			}
		});
		namePanel.add(nameTextField);
		typePanel = new JPanel(new GridLayout(0, 2, 5, 5));
		typePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		groupType = new GroupTypeValue("Type:", GroupTypeValue.TYPE_PROP);
		typePanel.add(groupType.getLabelComponent());
		typePanel.add(groupType.getValueComponent());
		colorList = new GenericListPanel(new ListPickListener() {
			public void pickItem(int index) {}
			public void unpickItem(int index) {}
			public void pickSequenceDone() {
				// Next stays off until a color is chosen, as finished() reads its index.
				setNextEnabled(!colorList.isSelectionEmpty());
			}
			public void doubleClickItem(int index) {}
		}, Model.getColorAccessor(), ColorListCellRenderer.getShared(), new Color(0, 0, 0));
		annoPanel = new AnnotationPanel(true);
		annoPanel.setRows(10);

		cardLabel = new JLabel();
		cardLabel.setFont(FontGlobals.dialog12);
		valuesPanel = new Responder(new GridLayout(0, 2, 0, 2));
		// R1..R8 fill the first rows and I1..I8 follow, a label and a field each.
		for (int i = 0; i < 8; i++) {
			rvals[i] = new FloatValue("R" + (i + 1) + ":");
			valuesPanel.add(rvals[i].getLabelComponent());
			valuesPanel.add(rvals[i].getValueComponent());
		}
		for (int i = 0; i < 8; i++) {
			ivals[i] = new IntValue("I" + (i + 1) + ":");
			valuesPanel.add(ivals[i].getLabelComponent());
			valuesPanel.add(ivals[i].getValueComponent());
		}

		trailLabel.setText("Group Property");
		// Page indices: 0 new group, 1 PCOMP data, 2 other property data.
		addTrailPage(new Page0(), "Choose Name, Type and Color");
		addTrailPage(new DataPage(true), "Edit PCOMP Data");
		addTrailPage(new DataPage(false), "Edit Property Data");
	}

	public void start(boolean doCreate) {
		makingNew = doCreate;
		start();
	}

	protected void starting() {
		if (makingNew) {
			multiple = false;
			nameTextField.setText("");
			annoPanel.setText("");
			// A new group gets the color after the last one used, wrapping to the first.
			if (colorList.isLastSelected())
				colorList.setSelectedIndex(0);
			else
				colorList.setSelectedIndex(colorList.getSelectedIndex() + 1);
			nameTextField.selectAll();
			nameTextField.requestFocus();
		} else {
			// The first selected group decides the page; groups of other types are left alone.
			int[] selected = Model.getSelectedGroups();
			// An edit needs at least one selected group, as selected[0] is read without a check.
			multiple = Model.getGroupSelectCount() > 1;
			Group group = groupAccessor.getGroup(selected[0]);
			pclass = group.pclass;
			// Class 6 (PCOMP) uses page 1; every other class uses the generic page 2.
			if (pclass == 6) {
				pcomp.start(oldData, multiple);
				gotoPage(1);
			} else {
				// e.g. "PSHELL 12 and the other selected PSHELL groups".
				cardLabel.setText(multiple ? group.name + " and the other selected " + typeName(group.name)
					+ " groups" : group.name);
				// shown keeps the loaded values, so writeData can tell which fields were changed.
				groupAccessor.getPropertyData(selected[0], shown);
				showValues();
				gotoPage(2);
			}
		}
	}

	/**
	 * The card name of a group description such as "PSHELL 12".
	 */
	private static String typeName(String description) {
		int blank = description.indexOf(' ');
		// A description without a blank is taken whole.
		return (blank < 0) ? description : description.substring(0, blank);
	}

	private void showValues() {
		for (int i = 0; i < 8; i++) {
			rvals[i].setValue(shown.rval[i]);
			ivals[i].setValue(shown.ival[i]);
		}
	}

	protected void canceled() {
	}

	protected void finished() {
		if (makingNew) {
			// The new group's index is the count before the add.
			int index = groupAccessor.getCount();
			Group group = new Group();
			group.pclass = pclass;
			group.name2 = nameTextField.getText();
			// The mapped index of the chosen row is stored as the palette index.
			group.c = colorList.getSelectedMappedIndex();
			String anno = annoPanel.getText();
			group.annotated = anno.length() > 0;
			// The control string is set only when there is text; an empty annotation leaves
			// annotated false.
			if (group.annotated)
				Model.setControlString(anno);
			// The add and the data write form one undo step, so undo removes the group with its
			// data.
			Model.undoOpen("New Group");
			groupAccessor.addItem(group);
			// A one-entry list, so writeData handles a new group like an edited one.
			writeData(1, new int[] { index });
			Model.undoClose();
		} else {
			int count = Model.getGroupSelectCount();
			Model.undoOpen(count > 1 ? "Edit Group Properties" : "Edit Group Property");
			// All selected groups are passed; writeData skips those of another class.
			writeData(count, Model.getSelectedGroups());
			Model.undoClose();
		}
	}

	/**
	 * Writes the data page to those of the first num listed groups that have the page's property
	 * class. On the generic page only the values changed from those shown are written, and the
	 * card's further chunks are kept.
	 */
	private void writeData(int num, int[] list) {
		if (pclass == 6) {
			pcomp.finish(oldData, newData, num, list);
			return;
		}
		for (int i = 0; i < num; i++) {
			// Groups of another property class keep their data.
			if (groupAccessor.getGroup(list[i]).pclass != pclass)
				continue;
			boolean more = groupAccessor.getPropertyData(list[i], oldData);
			oldData.copyTo(newData);
			for (int j = 0; j < 8; j++) {
				// A field equal to what was shown counts as unchanged, so each group keeps its own
				// value there, e.g. R1 shown 0.5 and left alone keeps another group's 0.7.
				if (rvals[j].getValue() != shown.rval[j])
					newData.rval[j] = rvals[j].getValue();
				if (ivals[j].getValue() != shown.ival[j])
					newData.ival[j] = ivals[j].getValue();
			}
			groupAccessor.setPropertyData(list[i], newData);
			// Each further chunk is read and written back as it was, so the card keeps its full
			// length.
			while (more) {
				more = groupAccessor.getMorePropertyData(list[i], oldData);
				oldData.copyTo(newData);
				groupAccessor.setMorePropertyData(list[i], newData);
			}
		}
	}

	private class Page0 extends AbstractTrailPage {
		public Page0() {
			super(new AnnoBorderLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			add(namePanel, BorderLayout.NORTH);
			JPanel panel0 = new JPanel(new BorderLayout());
			panel0.add(typePanel, BorderLayout.NORTH);
			panel0.add(colorList, BorderLayout.CENTER);
			add(panel0, BorderLayout.CENTER);
			add(annoPanel, BorderLayout.SOUTH);
		}

		/**
		 * A new group needs a color before it can go on to its data.
		 */
		public void willShow() {
			super.willShow();
			colorList.listUpdated();
			// Back is off on the first page, and Finish waits for the data page.
			setBackEnabled(false);
			setNextEnabled(!colorList.isSelectionEmpty());
			setFinishEnabled(false);
		}

		/**
		 * Next goes to the page for the chosen type. A generic page starts from zero values, a
		 * PCOMP page from the first selected PCOMP group, or else from one default layer.
		 */
		public void leaving(int direction) {
			if (direction > 0) {
				// The type is read when leaving, so the type chosen last before Next decides the
				// data page.
				pclass = groupType.getValue();
				if (pclass == 6) {
					// A new group is a single group, so multiple is false.
					pcomp.start(oldData, false);
					gotoPage(1);
				} else {
					cardLabel.setText("New " + ((JComboBox) groupType.getValueComponent()).getSelectedItem());
					// A fresh PropertyData gives zero values, and shown matches them, so untouched
					// fields count as unchanged.
					new PropertyData().copyTo(shown);
					showValues();
					gotoPage(2);
				}
			}
		}
	}

	/**
	 * Page 1 holds the PCOMP data and page 2 the other cards' values; Back returns to the new
	 * group's first page.
	 */
	private class DataPage extends AbstractTrailPage {
		public DataPage(boolean pcompPage) {
			super(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			if (pcompPage) {
				// pcomp exists only once this page is built, which the constructor does before any
				// start.
				pcomp = new Pcomp(this);
			} else {
				JPanel panel = new JPanel(new BorderLayout(0, 5));
				panel.add(cardLabel, BorderLayout.NORTH);
				panel.add(valuesPanel, BorderLayout.CENTER);
				add(panel, BorderLayout.NORTH);
			}
		}

		public void willShow() {
			super.willShow();
			if (pclass == 6)
				pcomp.listUpdated();
			// Back is offered only when creating, as an edit starts on the data page.
			setBackEnabled(makingNew);
			setNextEnabled(false);
			setFinishEnabled(true);
		}

		public void leaving(int direction) {
			// Back always goes to page 0, since pages 1 and 2 are alternatives, not steps.
			if (direction < 0)
				gotoPage(0);
		}
	}
}
