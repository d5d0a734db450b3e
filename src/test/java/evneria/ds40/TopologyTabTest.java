package evneria.ds40;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds04.Describer;
import evneria.ds04.EditList;
import evneria.ds10.Model;
import evneria.ds10.TSynthRespAccessor;
import evneria.ds21.Coord;
import evneria.ds21.Grid;
import evneria.ds21.Group;
import evneria.ds21.Loadcase;
import evneria.ds21.Set;
import evneria.ds21.SetData;
import evneria.ds50.Dtable;

/**
 * The Topology tab's jobs, driven through its categories, the Edit menu and the trail
 * pages, with the model read back through Model's accessors.
 */
class TopologyTabTest {
	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
	}

	// The chosen groups become regions, with one strain energy objective and the mass
	// fraction constraint; only static loadcases are offered for strain energy.
	@Test
	void quickSetupOnChosenGroups() throws Exception {
		Gui.run(() -> {
			for (int i = 1; i <= 3; i++)
				addGroup(13);
			addLoadcase(3);
			addLoadcase(1);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Quick Setup");
		click(tab, "Quick Topology Setup");
		Gui.run(() -> select(tab, 0, 2));
		click(tab, "Next >");
		Gui.run(() -> after(tab, "Mass Fraction Bound:").setText("0.4"));
		click(tab, "Next >");
		Gui.run(() -> {
			// Only the second loadcase, of lclass 1, is offered. Picking row 0 stores its model
			// index 1.
			assertEquals(1, showingList(tab).getModel().getSize());
			select(tab, 0);
		});
		click(tab, "Finish");
		waitLabel(tab, "2 Topology Regions Defined");
		Gui.run(() -> {
			assertEquals(1, Model.getTobjAccessor().getCount());
			Tobj o = Model.getTobjAccessor().getTobj(0);
			assertEquals(Tresp.RTYPE_SENERGY, o.rType);
			assertEquals(1, o.loadcase);
			Tcons c = Model.getTconsAccessor().getTcons(0);
			assertEquals(Tresp.RTYPE_MASSFR, c.rType);
			assertEquals(0.4f, c.ub);
			for (int i = 0; i < 3; i++)
				assertEquals(i == 1 ? TpropData.RULE_NO_TPROP : TpropData.RULE_POWER, tprop(i).rule);
			// A chosen region's initial density takes the mass fraction bound, 0.4.
			assertEquals(0.4f, tprop(2).init);
			// Once regions exist, Quick Topology Setup is no longer offered.
			assertFalse(Gui.button(tab, "Quick Topology Setup").isEnabled());
		});
	}

	@Test
	void designRegionSetAndRemoved() throws Exception {
		Gui.run(() -> {
			for (int i = 1; i <= 3; i++)
				addGroup(13);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Design Regions");
		Gui.run(() -> select(tab, 0, 1));
		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Material Rule:");
		Gui.run(() -> {
			((JComboBox<?>) next(tab, "Material Rule:")).setSelectedIndex(1);
			after(tab, "Initial Density:").setText("0.5");
		});
		click(tab, "Next >");
		// The TSYM_MZX value doubles as its row in the combo.
		Gui.run(() -> ((JComboBox<?>) next(tab, "Constraint 1:")).setSelectedIndex(TpropData.TSYM_MZX));
		click(tab, "Finish");
		Gui.run(() -> {
			for (int i = 0; i < 2; i++) {
				assertEquals(TpropData.RULE_MIX, tprop(i).rule);
				assertEquals(0.5f, tprop(i).init);
				assertEquals(TpropData.TSYM_MZX, tprop(i).type1);
			}
			assertEquals(TpropData.RULE_NO_TPROP, tprop(2).rule);
			select(tab, 0);
		});
		Gui.clickMenu("Edit", "Delete");
		// Delete clears group 0 only; group 1 keeps MIX.
		Gui.waitFor("removed", () -> tprop(0).rule == TpropData.RULE_NO_TPROP);
		Gui.run(() -> assertEquals(TpropData.RULE_MIX, tprop(1).rule));
	}

	@Test
	void objectiveCreatedEditedCopiedReorderedDeleted() throws Exception {
		Gui.run(() -> {
			addLoadcase(1);
			addLoadcase(1);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Objectives");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Weight:");
		click(tab, "Strain Energy");
		click(tab, "Next >");
		Gui.run(() -> select(tab, 1));
		click(tab, "Finish");
		waitRows(tab, 1);
		Gui.run(() -> {
			Tobj o = Model.getTobjAccessor().getTobj(0);
			assertEquals("Obj1", o.name);
			assertEquals(Tresp.RTYPE_SENERGY, o.rType);
			assertEquals(1, o.loadcase);
			assertEquals(1f, o.weight);
			// The row shows LC=2 for the loadcase stored as index 1.
			assertEquals("SENERGY LC=2 T=Min W=1.0", row(tab, 0));
			select(tab, 0);
		});

		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Weight:");
		click(tab, "Max");
		Gui.run(() -> after(tab, "Weight:").setText("2.5"));
		click(tab, "Next >");
		click(tab, "Finish");
		waitRows(tab, 1);
		Gui.run(() -> {
			Tobj o = Model.getTobjAccessor().getTobj(0);
			// Max stores the weight negated: 2.5 typed reads -2.5.
			assertEquals(-2.5f, o.weight);
			assertEquals(1, o.loadcase);
			select(tab, 0);
		});

		Gui.clickMenu("Edit", "Copy");
		// The empty run lets Copy finish on the event thread before Paste is sent.
		Gui.run(() -> { });
		Gui.clickMenu("Edit", "Paste");
		waitRows(tab, 2);
		Gui.run(() -> {
			assertEquals(-2.5f, Model.getTobjAccessor().getTobj(1).weight);
			select(tab, 1);
		});
		// The copy's userID is read first so that its new place after Move Up can be checked.
		int copyID = Gui.edt(() -> Model.getTobjAccessor().getTobj(1).userID);
		click(tab, "Move Up");
		Gui.run(() -> assertEquals(copyID, Model.getTobjAccessor().getTobj(0).userID));

		Gui.run(() -> select(tab, 0));
		Gui.clickMenu("Edit", "Delete");
		waitRows(tab, 1);
		Gui.run(() -> {
			// The deleted copy keeps its place, inactive; the original stays.
			assertEquals(1, Model.getTobjAccessor().getAcount());
			assertEquals(0, Model.getTobjAccessor().getState(0));
			assertTrue(Model.getTobjAccessor().getTobj(1).userID != copyID);
		});
	}

	@Test
	void constraintsCreatedAndEdited() throws Exception {
		Gui.run(() -> {
			addGroup(13);
			for (int i = 0; i < 3; i++)
				Model.getGridAccessor().addItem(new Grid());
			addLoadcase(1);
			addLoadcase(1);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Constraints");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Upper Bound:");
		click(tab, "Mass Fraction:");
		Gui.run(() -> after(tab, "Upper Bound:").setText("0.3"));
		click(tab, "Finish");
		waitRows(tab, 1);

		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Upper Bound:");
		click(tab, "Displacement");
		Gui.run(() -> after(tab, "Upper Bound:").setText("1.5"));
		click(tab, "Next >");
		Gui.run(() -> after(tab, "Grid IDs:").setText("1,3"));
		click(tab, "Add");
		click(tab, "Next >");
		Gui.run(() -> select(tab, 1));
		click(tab, "Finish");
		waitRows(tab, 2);
		Gui.run(() -> {
			Tcons m = Model.getTconsAccessor().getTcons(0);
			assertEquals(Tresp.RTYPE_MASSFR, m.rType);
			assertEquals(0.3f, m.ub);
			// A mass fraction bound has no loadcase, so it reads -1.
			assertEquals(-1, m.loadcase);
			Tcons d = Model.getTconsAccessor().getTcons(1);
			assertEquals(Tresp.RTYPE_DISP, d.rType);
			assertEquals(1.5f, d.ub);
			assertEquals(1, d.loadcase);
			assertEquals("DISP T1 LC=2 UB=1.5", row(tab, 1));
			// trListData 0 points at set 0, a private grid set made for this constraint.
			assertEquals(0, d.trListData);
			assertEquals(Set.SCLASS_PRIVGRID, Model.getSetAccessor().getSClass(0));
			// Grid IDs 1 and 3 are stored as grid indices 0 and 2, and the entry after them reads
			// -1.
			assertArrayEquals(new int[] { 0, 2, -1 }, setData(0, 3));
			select(tab, 1);
		});

		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Upper Bound:");
		Gui.run(() -> after(tab, "Upper Bound:").setText("2.5"));
		click(tab, "Next >");
		click(tab, "Next >");
		click(tab, "Finish");
		waitRows(tab, 2);
		Gui.run(() -> {
			Tcons d = Model.getTconsAccessor().getTcons(1);
			assertEquals(2.5f, d.ub);
			assertEquals(1, d.loadcase);
			assertEquals(0, d.trListData);
			// Finishing an unchanged edit reuses set 0 rather than adding another set.
			assertEquals(1, Model.getSetAccessor().getCount());
			assertArrayEquals(new int[] { 0, 2, -1 }, setData(0, 3));
		});
	}

	@Test
	void syntheticResponseCreatedEditedDeleted() throws Exception {
		Gui.run(() -> addTvar("TV"));
		Container tab = (Container) Gui.selectTab("Topology", "Synthetic Responses");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Choose Name and Type");
		click(tab, "User Function (TRESP2)");
		click(tab, "Next >");
		addVariableArgument(tab, 0);
		equation(tab, "F(Arg1)=Arg1*2");
		click(tab, "Finish");
		waitRows(tab, 1);
		Gui.run(() -> {
			TSynthResp r = Model.getTSynthRespAccessor().getTSynthResp(0);
			assertEquals("Response 1", r.name);
			assertEquals(TSynthResp.SRCLASS_TRESP2, r.srClass);
			assertEquals("F(Arg1)=Arg1*2", Model.getTSynthRespAccessor().getEquationData(0));
			// The header is 0 with count 1, followed by type 1 with index 0, which is the first
			// variable, TV.
			assertArrayEquals(new int[] { 0, 1, 1, 0 }, arguments(0));
			select(tab, 0);
		});

		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Choose Name and Type");
		click(tab, "Next >");
		Gui.run(() -> assertEquals("F(Arg1)=Arg1*2", equationArea(tab).getText()));
		equation(tab, "F(Arg1)=Arg1*3");
		click(tab, "Finish");
		waitRows(tab, 1);
		Gui.run(() -> {
			assertEquals("F(Arg1)=Arg1*3", Model.getTSynthRespAccessor().getEquationData(0));
			// Changing the equation leaves the arguments as they were.
			assertArrayEquals(new int[] { 0, 1, 1, 0 }, arguments(0));
			select(tab, 0);
		});

		Gui.clickMenu("Edit", "Delete");
		waitRows(tab, 0);
		// After Delete no response is left active.
		Gui.run(() -> assertEquals(0, Model.getTSynthRespAccessor().getAcount()));
	}

	// TopologyQuickTrail: frequency offers the normal modes loadcases and writes one objective
	// per loadcase and mode.
	@Test
	void quickSetupFrequencyObjectivePerMode() throws Exception {
		Gui.run(() -> {
			addGroup(13);
			addLoadcase(1);
			addLoadcase(3);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Quick Setup");
		click(tab, "Quick Topology Setup");
		Gui.run(() -> select(tab, 0));
		click(tab, "Next >");
		click(tab, "Frequency Mode Number:");
		// The mode number field is found as the enabled one showing 1.
		Gui.run(() -> Gui.find(tab, JTextField.class, f -> f.isShowing() && f.isEnabled()
			&& "1".equals(f.getText())).setText("1,3"));
		click(tab, "Next >");
		Gui.run(() -> {
			// Only the second loadcase, of lclass 3, is offered for frequency.
			assertEquals(1, showingList(tab).getModel().getSize());
			select(tab, 0);
		});
		click(tab, "Finish");
		waitLabel(tab, "2 Objectives Defined");
		Gui.run(() -> {
			for (int i = 0; i < 2; i++) {
				Tobj o = Model.getTobjAccessor().getTobj(i);
				assertEquals(Tresp.RTYPE_FREQ, o.rType);
				assertEquals(1, o.loadcase);
				// Each mode gets its own objective: pType 1 and 3, both with weight -1.
				assertEquals(i == 0 ? 1 : 3, o.pType);
				assertEquals(-1f, o.weight);
			}
		});
	}

	// TpropTrail: the options of the first selected group are shown and written to every selected
	// group; the coordinate system list starts with the basic system.
	@Test
	void designOptionsOfFirstGroupGoToAllSelected() throws Exception {
		Gui.run(() -> {
			for (int i = 0; i < 3; i++)
				addGroup(13);
			Model.getCoordAccessor().addItem(new Coord());
			Model.getCoordAccessor().addItem(new Coord());
			// Group 1 already holds options, with coordinate 1 stored.
			TpropData t = new TpropData();
			t.rule = TpropData.RULE_MIX;
			t.init = 0.6f;
			t.coord = 1;
			t.type2 = TpropData.TSYM_S2Z;
			t.punch = 3;
			Model.getGroupAccessor().setTpropData(1, t);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Design Regions");
		// Group 1 is selected first, so its options fill the pages and are written to group 2 as
		// well.
		Gui.run(() -> select(tab, 1, 2));
		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Material Rule:");
		Gui.run(() -> {
			assertEquals("MIX", ((JComboBox<?>) next(tab, "Material Rule:")).getSelectedItem());
			assertEquals("0.6", after(tab, "Initial Density:").getText());
		});
		click(tab, "Next >");
		Gui.run(() -> {
			JComboBox<?> coord = (JComboBox<?>) next(tab, "Coordinate System:");
			// Basic leads the list of three, so coordinate 1 sits at index 2. Picking index 0
			// writes -1.
			assertEquals(3, coord.getItemCount());
			assertEquals(2, coord.getSelectedIndex());
			coord.setSelectedIndex(0);
		});
		click(tab, "Finish");
		Gui.run(() -> {
			for (int i = 1; i < 3; i++) {
				TpropData t = tprop(i);
				assertEquals(TpropData.RULE_MIX, t.rule);
				assertEquals(0.6f, t.init);
				assertEquals(-1, t.coord);
				assertEquals(TpropData.TSYM_S2Z, t.type2);
				assertEquals(3, t.punch);
			}
			assertEquals(TpropData.RULE_NO_TPROP, tprop(0).rule);
		});
	}

	// TSynthRespFilter: an objective's synthetic response list shows the TRESP2, TRESP3BI and
	// TRESP3SUB responses and hides the argument responses.
	@Test
	void synthResponseListHidesArguments() throws Exception {
		Gui.run(() -> {
			TSynthRespAccessor a = Model.getTSynthRespAccessor();
			for (int srClass : new int[] { TSynthResp.SRCLASS_ARG, TSynthResp.SRCLASS_TRESP2,
					TSynthResp.SRCLASS_TRESP3BI, TSynthResp.SRCLASS_ARG, TSynthResp.SRCLASS_TRESP3SUB }) {
				TSynthResp r = new TSynthResp();
				r.srClass = srClass;
				a.addItem(r);
			}
		});
		Container tab = (Container) Gui.selectTab("Topology", "Objectives");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Weight:");
		click(tab, "Synthetic Response");
		click(tab, "Next >");
		Gui.run(() -> {
			// Of ARG, TRESP2, TRESP3BI, ARG and TRESP3SUB, only three are listed. Row 2 is
			// TRESP3SUB, at model index 4.
			assertEquals(3, showingList(tab).getModel().getSize());
			select(tab, 2);
		});
		click(tab, "Finish");
		waitRows(tab, 1);
		Gui.run(() -> {
			Tobj o = Model.getTobjAccessor().getTobj(0);
			assertEquals(Tresp.RTYPE_SYNTH, o.rType);
			assertEquals(4, o.trListData);
		});
	}

	// TvarDtableValue: variables come before table entries, and each argument keeps its own
	// table and index there, also when it is opened again.
	@Test
	void variableArgumentsKeepTheirTable() throws Exception {
		Gui.run(() -> {
			addTvar("TV1");
			addTvar("TV2");
			for (String name : new String[] { "LEN", "WID" }) {
				Dtable d = new Dtable();
				d.name = name;
				Model.getDtableAccessor().addItem(d);
			}
		});
		Container tab = (Container) Gui.selectTab("Topology", "Synthetic Responses");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Choose Name and Type");
		click(tab, "Next >");
		// The list reads TV1, TV2, LEN, WID, so entry 3 is table WID and entry 1 is variable TV2.
		addVariableArgument(tab, 3);
		addVariableArgument(tab, 1);
		Gui.run(() -> {
			EditList list = Gui.find(tab, EditList.class, l -> l.isShowing());
			// The argument list is picked by a mouse press and release at 5,5, which lands on its
			// first row.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				list.dispatchEvent(new MouseEvent(list, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		click(tab, "Edit");
		waitLabel(tab, "Edit Argument");
		Gui.run(() -> assertEquals(3, variableCombo(tab).getSelectedIndex()));
		click(tab, "Next >");
		click(tab, "Finish");
		waitRows(tab, 1);
		// There are two arguments: WID as type 2 with index 1, then TV2 as type 1 with index 1.
		Gui.run(() -> assertArrayEquals(new int[] { 0, 2, 2, 1, 1, 1 }, arguments(0)));
	}

	// TrespUI.setGridSetFromOrderedSelection: an ordered grid set that is reused keeps its class
	// after another response has made a set of its own class.
	@Test
	void reusedOrderedGridSetKeepsItsClass() throws Exception {
		Gui.run(() -> {
			for (int i = 0; i < 3; i++)
				Model.getGridAccessor().addItem(new Grid());
			addLoadcase(1);
		});
		Container tab = (Container) Gui.selectTab("Topology", "Constraints");
		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Upper Bound:");
		click(tab, "Relative Displacement");
		Gui.run(() -> after(tab, "Upper Bound:").setText("1"));
		click(tab, "Next >");
		Gui.run(() -> {
			JTextField f = (JTextField) after(tab, "Grid IDs:");
			f.setText("3,1");
			// The action event enters the grids in the order typed, 3 then 1.
			f.postActionEvent();
		});
		click(tab, "Next >");
		Gui.run(() -> select(tab, 0));
		click(tab, "Finish");
		waitRows(tab, 1);

		Gui.clickMenu("Edit", "New");
		waitLabel(tab, "Upper Bound:");
		click(tab, "Displacement");
		Gui.run(() -> after(tab, "Upper Bound:").setText("1"));
		click(tab, "Next >");
		Gui.run(() -> after(tab, "Grid IDs:").setText("2"));
		click(tab, "Add");
		click(tab, "Next >");
		Gui.run(() -> select(tab, 0));
		click(tab, "Finish");
		waitRows(tab, 2);

		Gui.run(() -> select(tab, 0));
		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Upper Bound:");
		click(tab, "Next >");
		click(tab, "Next >");
		click(tab, "Finish");
		waitRows(tab, 2);
		Gui.run(() -> {
			assertEquals(0, Model.getTconsAccessor().getTcons(0).trListData);
			// The reused set stays ordered and keeps grid 3 before grid 1, as indices 2 and 0.
			assertEquals(Set.SCLASS_PRIVGRID_ORDERED, Model.getSetAccessor().getSClass(0));
			assertEquals(2, Model.getSetAccessor().getSet(0).userID);
			assertArrayEquals(new int[] { 2, 0 }, setData(0, 2));
		});
	}

	// TopologyPanel.cancelAllTrails: File > New closes the trails open in every category.
	@Test
	void fileNewCancelsEveryTrail() throws Exception {
		Gui.run(() -> addGroup(13));
		Container tab = (Container) Gui.selectTab("Topology", "Quick Setup");
		click(tab, "Quick Topology Setup");
		Gui.selectTab("Topology", "Design Regions");
		Gui.run(() -> select(tab, 0));
		Gui.clickMenu("Edit", "Edit");
		waitLabel(tab, "Material Rule:");
		for (String category : new String[] { "Objectives", "Constraints", "Synthetic Responses" }) {
			Gui.selectTab("Topology", category);
			Gui.clickMenu("Edit", "New");
			// Each New opens one trail, and a single showing Cancel means that trail is up.
			Gui.waitFor("trail", () -> Gui.findAll(tab, AbstractButton.class,
				b -> b.isShowing() && "Cancel".equals(b.getText())).size() == 1);
		}
		Gui.clickMenu("File", "New");
		Window confirm = Gui.waitWindow("Confirm");
		// Don't Save lets File > New go ahead without writing the model.
		click(confirm, "Don't Save");
		Gui.waitFor("new model", () -> Model.getGroupAccessor().getCount() == 0);
		for (String category : new String[] { "Quick Setup", "Design Regions", "Objectives", "Constraints",
				"Synthetic Responses" }) {
			Gui.selectTab("Topology", category);
			Gui.run(() -> assertTrue(Gui.findAll(tab, AbstractButton.class,
				b -> b.isShowing() && "Cancel".equals(b.getText())).isEmpty(), category));
		}
	}

	/**
	 * On page 1 of the synthetic response trail: adds an Extra Variable argument on the given
	 * entry of the variable list and comes back to page 1.
	 */
	private static void addVariableArgument(Container tab, int entry) throws Exception {
		click(tab, "Add Argument");
		waitLabel(tab, "Edit Argument");
		click(tab, "Extra Variable");
		Gui.run(() -> variableCombo(tab).setSelectedIndex(entry));
		click(tab, "Next >");
		waitLabel(tab, "Manage Function and Arguments");
	}

	private static JComboBox<?> variableCombo(Container tab) {
		return Gui.find(tab, JComboBox.class, c -> c.isShowing() && "Extra Variable".equals(c.getToolTipText()));
	}

	private static JTextArea equationArea(Container tab) {
		return Gui.find(tab, JTextArea.class, a -> a.isShowing() && a.getText().startsWith("F("));
	}

	private static void equation(Container tab, String text) throws Exception {
		Gui.run(() -> equationArea(tab).setText(text));
	}

	/**
	 * The argument records of a synthetic response as stored: the header (0, count), then type and
	 * index of each argument.
	 */
	private static int[] arguments(int index) {
		TSynthRespAccessor a = Model.getTSynthRespAccessor();
		TSynthRespData d = new TSynthRespData();
		// The first read gives the header and says whether an argument record follows. Each
		// further read fills one record and says whether another follows, so the record read with
		// false is still kept.
		boolean more = a.getTSynthRespData(index, d);
		int[] found = { d.ival[0], d.ival[1] };
		while (more) {
			more = a.getMoreTSynthRespData(index, d);
			int[] longer = java.util.Arrays.copyOf(found, found.length + 2);
			longer[found.length] = d.ival[0];
			longer[found.length + 1] = d.ival[1];
			found = longer;
		}
		return found;
	}

	private static int[] setData(int set, int n) {
		SetData d = new SetData();
		Model.getSetAccessor().getSetData(set, d);
		// Only the first n entries are compared.
		return java.util.Arrays.copyOf(d.ival, n);
	}

	private static TpropData tprop(int group) {
		TpropData t = new TpropData();
		Model.getGroupAccessor().getTpropData(group, t);
		return t;
	}

	private static JList<?> showingList(Container root) {
		return Gui.find(root, JList.class, l -> l.isShowing());
	}

	/**
	 * The description the showing list gives this row.
	 */
	private static String row(Container tab, int row) {
		return ((Describer) showingList(tab).getModel().getElementAt(row)).getDescription();
	}

	/**
	 * Selects these rows of the showing list, as a click and control-clicks would.
	 */
	private static void select(Container tab, int... rows) {
		showingList(tab).setSelectedIndices(rows);
	}

	private static void waitRows(Container tab, int rows) throws Exception {
		// A page is done when no Cancel shows and the list has the expected number of rows.
		Gui.waitFor(rows + " rows", () -> Gui.findAll(tab, AbstractButton.class,
			b -> b.isShowing() && "Cancel".equals(b.getText())).isEmpty()
			&& showingList(tab).getModel().getSize() == rows);
	}

	/**
	 * Clicks the showing button and waits until the event thread has run the click.
	 */
	private static void click(Container root, String text) throws Exception {
		Gui.click(root, text);
		Gui.run(() -> { });
	}

	private static void waitLabel(Container root, String text) throws Exception {
		Gui.waitFor(text, () -> !Gui.findAll(root, JLabel.class, l -> l.isShowing() && text.equals(l.getText())).isEmpty());
	}

	/**
	 * The field laid out just after the showing label with this text.
	 */
	private static JTextComponent after(Container root, String label) {
		return (JTextComponent) next(root, label);
	}

	/**
	 * Climbs from the label until an ancestor has a component after it, so a label wrapped in its
	 * own panel still finds its field. The last child of a container is never matched.
	 */
	private static Component next(Container root, String label) {
		Component c = Gui.find(root, JLabel.class, l -> l.isShowing() && label.equals(l.getText()));
		for (;;) {
			Container p = c.getParent();
			for (int i = 0; i < p.getComponentCount() - 1; i++)
				if (p.getComponent(i) == c)
					return p.getComponent(i + 1);
			c = p;
		}
	}

	private static void addGroup(int pclass) {
		Group g = new Group("P " + pclass, "");
		g.pclass = pclass;
		// Items are added with state 1, as in use; deleted ones read 0.
		g.state = 1;
		Model.getGroupAccessor().addItem(g);
	}

	private static void addLoadcase(int lclass) {
		Loadcase lc = new Loadcase();
		lc.lclass = lclass;
		lc.state = 1;
		Model.getLoadcaseAccessor().addItem(lc);
	}

	private static void addTvar(String name) {
		TopologyVar tv = new TopologyVar();
		tv.name = name;
		tv.init = 1;
		Model.getTopologyVarAccessor().addItem(tv);
	}
}
