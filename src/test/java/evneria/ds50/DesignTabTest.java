package evneria.ds50;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.Grid;
import evneria.ds21.Group;
import evneria.ds21.GroupListModel;
import evneria.ds21.Loadcase;
import evneria.ds21.PropertyData;
import evneria.ds21.Set;
import evneria.ds21.SetData;

/**
 * The Design tab's jobs, driven as a user would: the category, the Edit menu, the trail pages.
 */
public class DesignTabTest {
	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
	}

	/**
	 * Quick Sizing Setup on a PBAR group gives one design variable per designed property,
	 * bounded from the current values, and the group's DVPROP link to them.
	 */
	@Test
	void quickSizingOnPbarGroup() throws Exception {
		Gui.run(() -> {
			int g = addGroup(2, 7);
			PropertyData p = new PropertyData();
			p.rval[1] = 2f;
			p.rval[2] = 3f;
			p.rval[3] = 4f;
			p.rval[4] = 5f;
			Model.getGroupAccessor().setPropertyData(g, p);
		});
		Component tab = Gui.selectTab("Design", "Quick Sizing");
		Gui.click((Container) tab, "Quick Sizing Setup");
		pickRows(tab, 0);
		clickEnabled(tab, "Next >");
		// A click toggles J, so it is clicked only when it is selected. With J off, three
		// variables are expected, and the fourth DVPROP slot is left at -1.
		if (Gui.edt(() -> Gui.button((Container) tab, "J").isSelected()))
			Gui.click((Container) tab, "J");
		clickEnabled(tab, "Finish");

		Gui.run(() -> {
			assertEquals(3, Model.getDesignVariableAccessor().getCount());
			DesignVariable a = Model.getDesignVariableAccessor().getDesignVariable(0);
			assertEquals("P7 A", a.name);
			assertEquals(2f, a.init);
			// Bounds are one tenth and ten times the current value: 2 gives 0.2 and 20.
			assertEquals(0.2f, a.lb, 1e-6f);
			assertEquals(20f, a.ub, 1e-5f);
			assertEquals("P7 I2", Model.getDesignVariableAccessor().getDesignVariable(2).name);
			DvPropData d = new DvPropData();
			Model.getGroupAccessor().getDvPropData(0, d);
			assertEquals(0, d.ival[1]);
			assertEquals(1, d.ival[2]);
			assertEquals(2, d.ival[3]);
			assertEquals(-1, d.ival[4]);
		});
	}

	/**
	 * An objective is created, edited, copied and pasted, moved up and deleted through the
	 * Objectives category.
	 */
	@Test
	void objectiveLifecycle() throws Exception {
		Component tab = Gui.selectTab("Design", "Objectives");
		menu("New Objective...");
		chooseType(tab, "RTYPE 14 ");
		setField(tab, "Name:", "Mass");
		Gui.click((Container) tab, "Max");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getDobjAccessor().getCount());
			Dobj d = Model.getDobjAccessor().getDobj(0);
			assertEquals("Mass", d.name);
			assertEquals(14, d.rType);
			assertEquals(Dobj.OBJCLASS_MAX, d.objClass);
		});

		pickRows(tab, 0);
		menu("Edit Objective...");
		Gui.click((Container) tab, "Min");
		// Typing -3 is expected to store a weight of 3.
		setField(tab, "Weight", "-3");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			Dobj d = Model.getDobjAccessor().getDobj(0);
			assertEquals(Dobj.OBJCLASS_MIN, d.objClass);
			assertEquals(3f, d.weight);
			assertEquals("Mass", d.name);
		});

		pickRows(tab, 0);
		menu("Copy Objective");
		menu("Paste Objective");
		pickRows(tab, 1);
		clickEnabled(tab, "Move Up");
		Gui.run(() -> {
			assertEquals(2, Model.getDobjAccessor().getCount());
			// The pasted copy gets userID 2, keeps the name, and is moved to row 0.
			assertEquals(2, Model.getDobjAccessor().getDobj(0).userID);
			assertEquals("Mass", Model.getDobjAccessor().getDobj(0).name);
		});

		pickRows(tab, 0);
		menu("Delete Objective");
		Gui.run(() -> {
			// The deleted copy keeps its place, inactive; the original stays.
			assertEquals(1, Model.getDobjAccessor().getAcount());
			assertEquals(0, Model.getDobjAccessor().getState(0));
			assertEquals(1, Model.getDobjAccessor().getDobj(1).userID);
		});
	}

	/**
	 * A constraint with an upper bound on a grid response over two grids and one of two
	 * loadcases; then its lower bound is edited and it is deleted.
	 */
	@Test
	void constraintOnGridSet() throws Exception {
		Gui.run(() -> {
			addGrid(11);
			addGrid(12);
			addLoadcase(1);
			addLoadcase(2);
		});
		Component tab = Gui.selectTab("Design", "Constraints");
		menu("New Constraint...");
		chooseType(tab, "RTYPE 1 ");
		setField(tab, "Upper Bound", "0.5");
		clickEnabled(tab, "Next >");
		enterIDs(tab, "11 12");
		clickEnabled(tab, "Next >");
		pickRows(tab, 1);
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getDconsAccessor().getCount());
			Dcons d = Model.getDconsAccessor().getDcons(0);
			assertEquals("Cons1", d.name);
			assertEquals(1, d.rType);
			assertEquals(0.5f, d.ub);
			assertEquals(-1e31f, d.lb);
			assertEquals(Dcons.CCLASS_DCONS, d.cClass);
			// loadcase holds the index of the chosen row (userID 2), not its userID.
			assertEquals(1, d.loadcase);
			assertEquals(Set.SCLASS_PRIVGRID, Model.getSetAccessor().getSet(d.trListData).sclass);
			// Clearing the selection first makes the count reflect only the members of the set.
			Model.modifyGridSelection(Model.SELECT_NONE, 0);
			Model.modifyGridSelection(Model.SELECT_FROMSET, d.trListData);
			assertEquals(2, Model.getGridSelectCount());
		});

		pickRows(tab, 0);
		menu("Edit Constraint...");
		setField(tab, "Lower Bound", "0.1");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getDconsAccessor().getCount());
			// An edit reuses the private grid set rather than adding another.
			assertEquals(1, Model.getSetAccessor().getCount());
			Dcons d = Model.getDconsAccessor().getDcons(0);
			assertEquals(0.1f, d.lb);
			assertEquals(0.5f, d.ub);
			assertEquals(1, d.loadcase);
		});

		pickRows(tab, 0);
		menu("Delete Constraint");
		Gui.run(() -> assertEquals(0, Model.getDconsAccessor().getAcount()));
	}

	/**
	 * A Quad shape domain in an existing domain group, from four control grids with one
	 * interior grid; then it is renamed and deleted.
	 */
	@Test
	void shapeDomainLifecycle() throws Exception {
		Gui.run(() -> {
			for (int id = 11; id <= 15; id++)
				addGrid(id);
			addGroup(1005, 1);
		});
		Component tab = Gui.selectTab("Design", "Shape Domains");
		menu("New Domain...");
		Gui.run(() -> Gui.find((Container) tab, JComboBox.class, c -> c.isShowing()
			&& c.getItemCount() == 10).setSelectedItem("Quad"));
		clickEnabled(tab, "Next >");
		// Row 1 is the existing domain group. In domainInANewDomainGroup, row 0 is the one that
		// creates a new domain group.
		pickRows(tab, 1);
		clickEnabled(tab, "Next >");
		enterIDs(tab, "11 12 13 14");
		clickEnabled(tab, "Next >");
		enterIDs(tab, "15");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getDomainAccessor().getCount());
			Domain d = Model.getDomainAccessor().getDomain(0);
			assertEquals("Domain 1", d.name);
			assertEquals(4, d.dclass);
			Element el = Model.getElementAccessor().getElement(d.elem);
			assertEquals(10004, el.eclass);
			// Group index 0 is the group made by addGroup(1005, 1), the only group.
			assertEquals(0, el.group);
			ElementData ed = new ElementData();
			Model.getElementAccessor().getElementData(d.elem, ed);
			// The four control grids 11 to 14 are stored as grid indices 0 to 3.
			assertEquals("[0, 1, 2, 3]", java.util.Arrays.toString(java.util.Arrays.copyOf(ed.ival, 4)));
			Model.modifyGridSelection(Model.SELECT_NONE, 0);
			Model.modifyGridSelection(Model.SELECT_FROMSET, d.gset);
			// The interior grid set holds only grid 15, which is index 4.
			assertEquals(1, Model.getGridSelectCount());
			SetData sd = new SetData();
			Model.getSetAccessor().getSetData(d.gset, sd);
			assertEquals(4, sd.ival[0]);
		});

		pickRows(tab, 0);
		menu("Edit Domain...");
		setField(tab, "Name:", "Wing");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getDomainAccessor().getCount());
			assertEquals("Wing", Model.getDomainAccessor().getDomain(0).name);
			assertEquals(4, Model.getDomainAccessor().getDomain(0).dclass);
		});

		pickRows(tab, 0);
		menu("Delete Domain");
		Gui.run(() -> assertEquals(0, Model.getDomainAccessor().getAcount()));
	}

	/**
	 * Quick sizing offers only the PBAR groups it sizes and skips groups already sized; the
	 * summary counts what was made.
	 */
	@Test
	void quickSizingOffersBarGroupsAndSkipsSized() throws Exception {
		Gui.run(() -> {
			addGroup(13, 1);
			addGroup(2, 2);
			addGroup(6, 3);
		});
		Component tab = Gui.selectTab("Design", "Quick Sizing");
		int[] made = new int[2];
		for (int run = 0; run < 2; run++) {
			Gui.click((Container) tab, "Quick Sizing Setup");
			// Only one of the three groups is offered, on both runs.
			assertEquals(1, (int) Gui.edt(() -> Gui.find((Container) tab, JList.class, l -> l.isShowing()).getModel().getSize()));
			pickRows(tab, 0);
			clickEnabled(tab, "Next >");
			clickEnabled(tab, "Finish");
			made[run] = Gui.edt(() -> Model.getDesignVariableAccessor().getCount());
		}
		assertTrue(made[0] > 0);
		// The second run adds no variables, because the already sized group is skipped.
		assertEquals(made[0], made[1]);
		Gui.run(() -> {
			// Group index 1 is the one made by addGroup(2, 2).
			assertTrue(Model.getGroupAccessor().getSizing(1));
			assertFalse(Model.getGroupAccessor().getSizing(0));
			for (String text : new String[] { made[0] + " Design Variables Defined", "1 Sizing Region Defined" })
				Gui.find((Container) tab, JLabel.class, l -> l.isShowing() && text.equals(l.getText()));
		});
	}

	/**
	 * An element response over groups gives one constraint per property card of the chosen
	 * groups, with that card's item code; a PSHELL code of 0 gives two, for items 2 and 9. With
	 * every loadcase chosen the constraint is for all loadcases.
	 */
	@Test
	void elementResponsePerCardAndItemCode() throws Exception {
		Gui.run(() -> {
			addGroup(2, 1);
			addGroup(13, 2);
			addLoadcase(1);
		});
		Component tab = Gui.selectTab("Design", "Constraints");
		menu("New Constraint...");
		chooseType(tab, "RTYPE 24 ");
		setField(tab, "Upper Bound", "1");
		clickEnabled(tab, "Next >");
		pickRows(tab, 0, 1);
		clickEnabled(tab, "Next >");
		// Waits until both item-code spinners are laid out before typing into them.
		Gui.waitFor("two item codes at their natural height", () -> {
			List<JSpinner> codes = Gui.findAll((Container) tab, JSpinner.class, s -> s.isShowing());
			return codes.size() == 2 && codes.stream().allMatch(s -> s.getHeight() == s.getPreferredSize().height);
		});
		setField(tab, "PBAR Item Code:", "4");
		setField(tab, "PSHELL Item Code:", "0");
		clickEnabled(tab, "Next >");
		pickRows(tab, 0);
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(3, Model.getDconsAccessor().getCount());
			// The last field, -1, is the loadcase for a constraint with every loadcase chosen.
			assertEquals("5 6 4 -1", resp(Model.getDconsAccessor().getDcons(0)));
			assertEquals("16 17 2 -1", resp(Model.getDconsAccessor().getDcons(1)));
			assertEquals("16 17 9 -1", resp(Model.getDconsAccessor().getDcons(2)));
			assertEquals(2, Model.getGroupSetAccessor().getCount());
		});
	}

	/**
	 * A mode response makes one objective per chosen loadcase and typed mode.
	 */
	@Test
	void modeResponsePerLoadcaseAndMode() throws Exception {
		Gui.run(() -> {
			addLoadcase(1);
			addLoadcase(2);
		});
		Component tab = Gui.selectTab("Design", "Objectives");
		menu("New Objective...");
		chooseType(tab, "RTYPE 12 ");
		setField(tab, "Mode Numbers:", "1,3");
		clickEnabled(tab, "Next >");
		pickRows(tab, 0, 1);
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Model.getDobjAccessor().getCount(); i++) {
				Dobj d = Model.getDobjAccessor().getDobj(i);
				sb.append(d.loadcase).append(':').append(d.pType).append(' ');
			}
			// Objectives come out loadcase by loadcase, each with its typed modes in order, and
			// pType holds the mode number.
			assertEquals("0:1 0:3 1:1 1:3 ", sb.toString());
		});
	}

	/**
	 * Ordered grids and field point sets are written into private sets, in their order, and an
	 * edit shows them again and keeps the set.
	 */
	@Test
	void listedSetsWrittenAndRestoredOnEdit() throws Exception {
		Gui.run(() -> {
			for (int id = 11; id <= 13; id++)
				addGrid(id);
			Model.getSetAccessor().addItem(new Set(Set.SCLASS_FPOINT, "FP"));
		});
		Component tab = Gui.selectTab("Design", "Constraints");
		menu("New Constraint...");
		chooseType(tab, "RTYPE 27 ");
		setField(tab, "Upper Bound", "1");
		clickEnabled(tab, "Next >");
		enterIDs(tab, "13 11 12");
		clickEnabled(tab, "Finish");
		pickRows(tab, 0);
		menu("Edit Constraint...");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			int set = Model.getDconsAccessor().getDcons(0).trListData;
			// Two sets: the FP set and the one private grid set, which the edit did not duplicate.
			assertEquals(2, Model.getSetAccessor().getCount());
			assertEquals(Set.SCLASS_PRIVGRID_ORDERED, Model.getSetAccessor().getSet(set).sclass);
			// Typed order 13 11 12 is kept as grid indices 2, 0, 1, not sorted.
			assertEquals("[2, 0, 1]", setMembers(set, 3));
		});

		Component objs = Gui.selectTab("Design", "Objectives");
		menu("New Objective...");
		chooseType(objs, "RTYPE 43 ");
		clickEnabled(objs, "Next >");
		pickRows(objs, 0);
		clickEnabled(objs, "Finish");
		pickRows(objs, 0);
		menu("Edit Objective...");
		clickEnabled(objs, "Finish");
		Gui.run(() -> {
			Dobj d = Model.getDobjAccessor().getDobj(0);
			assertEquals(-2, d.loadcase);
			// The edit adds no set. The three are FP, the grid set and the field point set.
			assertEquals(3, Model.getSetAccessor().getCount());
			assertEquals(Set.SCLASS_PRIVFPOINT, Model.getSetAccessor().getSet(d.trListData).sclass);
			// The one member is the FP set, index 0.
			assertEquals("[0]", setMembers(d.trListData, 1));
		});
	}

	/**
	 * Finish stays off, saying why, until the response is complete: bounds, grids, loadcases,
	 * groups, mode numbers, a synthetic response. Cancel stores nothing.
	 */
	@Test
	void finishWaitsForACompleteResponse() throws Exception {
		Gui.run(() -> {
			addGrid(11);
			addLoadcase(1);
		});
		Component tab = Gui.selectTab("Design", "Constraints");
		menu("New Constraint...");
		chooseType(tab, "RTYPE 1 ");
		assertEquals("Need Upper or Lower Bound", finishTip(tab));
		setField(tab, "Lower Bound", "-1");
		assertEquals("Need Grids", finishTip(tab));
		clickEnabled(tab, "Next >");
		enterIDs(tab, "11");
		clickEnabled(tab, "Next >");
		assertEquals("Need Loadcases", finishTip(tab));
		// Next is off on the loadcase page, which is the last one.
		assertFalse(Gui.edt(() -> Gui.button((Container) tab, "Next >").isEnabled()));
		clickEnabled(tab, "< Back");
		clickEnabled(tab, "< Back");
		chooseType(tab, "RTYPE 17 ");
		// Type 17 needs nothing more on this page, so Finish is on and the tip is null.
		assertEquals(null, finishTip(tab));
		assertFalse(Gui.edt(() -> Gui.button((Container) tab, "Next >").isEnabled()));
		Gui.run(() -> Gui.find((Container) tab, JComboBox.class, c -> c.isShowing()
			&& "Whole Model".equals(c.getItemAt(0))).setSelectedIndex(1));
		assertEquals("Need Groups", finishTip(tab));
		chooseType(tab, "RTYPE 12 ");
		setField(tab, "Mode Numbers:", "");
		assertEquals("Need Mode Numbers", finishTip(tab));
		chooseType(tab, "Synthetic");
		assertEquals("Need Synthetic Response", finishTip(tab));
		Gui.click((Container) tab, "Cancel");
		Gui.run(() -> assertEquals(0, Model.getDconsAccessor().getCount()));
	}

	/**
	 * Create New Domain Group makes a domain group, in the next new-domain colour, for the new
	 * domain; Finish needs it or one domain group alone, and the class's control grids.
	 */
	@Test
	void domainInANewDomainGroup() throws Exception {
		Gui.run(() -> {
			addGrid(11);
			addGrid(12);
		});
		// The colour is read before the group is made. The new group is expected one step on,
		// wrapping at 8, so 7 would give 0.
		int color = GroupListModel.getNewDomainColor();
		Component tab = Gui.selectTab("Design", "Shape Domains");
		menu("New Domain...");
		Gui.run(() -> Gui.find((Container) tab, JComboBox.class, c -> c.isShowing()
			&& c.getItemCount() == 10).setSelectedItem("Bar"));
		clickEnabled(tab, "Next >");
		assertEquals("Need to select one domain group", finishTip(tab));
		pickRows(tab, 0);
		clickEnabled(tab, "Next >");
		enterIDs(tab, "11");
		assertEquals("Need more control grids", finishTip(tab));
		enterIDs(tab, "12");
		clickEnabled(tab, "Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getGroupAccessor().getCount());
			Group g = Model.getGroupAccessor().getGroup(0);
			assertEquals(1005, g.pclass);
			assertEquals((color + 1) % 8, g.c);
			assertEquals(0, Model.getElementAccessor().getElement(Model.getDomainAccessor().getDomain(0).elem).group);
		});

		menu("New Domain...");
		clickEnabled(tab, "Next >");
		pickRows(tab, 0, 1);
		// Picking both the new-group row and an existing group must keep Next off, since only one
		// domain group may be chosen.
		Gui.run(() -> assertFalse(Gui.button((Container) tab, "Next >").isEnabled()));
		pickRows(tab, 1);
		Gui.run(() -> assertTrue(Gui.button((Container) tab, "Next >").isEnabled()));
		Gui.click((Container) tab, "Cancel");
	}

	// ---- helpers ----

	/**
	 * Types the IDs into the showing Grid IDs field and presses Enter.
	 */
	private static void enterIDs(Component tab, String ids) throws Exception {
		setField(tab, "Grid IDs:", ids);
		// Finds the field by the text just typed, then fires its action as Enter would.
		Gui.run(() -> Gui.find((Container) tab, JTextField.class,
			f -> f.isShowing() && ids.equals(f.getText())).postActionEvent());
	}

	/**
	 * pType, aType, atta and loadcase of a response.
	 */
	private static String resp(Dresp d) {
		return d.pType + " " + d.aType + " " + d.atta + " " + d.loadcase;
	}

	private static String setMembers(int set, int n) {
		SetData sd = new SetData();
		Model.getSetAccessor().getSetData(set, sd);
		return java.util.Arrays.toString(java.util.Arrays.copyOf(sd.ival, n));
	}

	/**
	 * The reason shown on Finish, or null when it is enabled.
	 */
	private static String finishTip(Component tab) throws Exception {
		return Gui.edt(() -> {
			AbstractButton b = Gui.button((Container) tab, "Finish");
			// A null result means Finish is enabled.
			return b.isEnabled() ? null : b.getToolTipText();
		});
	}

	private static void addGrid(int userID) {
		Grid g = new Grid();
		g.userID = userID;
		// x follows the userID so each grid gets its own position.
		g.x = userID;
		Model.getGridAccessor().addItem(g);
	}

	private static void addLoadcase(int userID) {
		Loadcase lc = new Loadcase();
		lc.userID = userID;
		Model.getLoadcaseAccessor().addItem(lc);
	}

	/**
	 * Clicks an Edit menu item once the front responder has enabled it.
	 */
	private static void menu(String item) throws Exception {
		Gui.waitFor(item + " enabled", () -> Gui.menuItem("Edit", item).isEnabled());
		Gui.clickMenu("Edit", item);
		// A short pause after the click, before the next lookup of showing components.
		Thread.sleep(100);
	}

	/**
	 * The prefix carries a trailing space so that "RTYPE 1 " matches only type 1 and not "RTYPE
	 * 12" or "RTYPE 14". The list is searched through to the end, so the last item that matches
	 * becomes the selection.
	 */
	private static void chooseType(Component tab, String prefix) throws Exception {
		Gui.run(() -> {
			JComboBox<?> c = Gui.find((Container) tab, JComboBox.class, b -> b.isShowing()
				&& b.getItemCount() > 0 && String.valueOf(b.getItemAt(0)).startsWith("RTYPE"));
			for (int i = 0; i < c.getItemCount(); i++)
				if (String.valueOf(c.getItemAt(i)).startsWith(prefix))
					c.setSelectedIndex(i);
		});
	}

	/**
	 * Types into the text field that follows the label, as laid out beside it.
	 */
	private static void setField(Component tab, String label, String text) throws Exception {
		Gui.run(() -> {
			Component c = Gui.find((Container) tab, JLabel.class, l -> l.isShowing() && label.equals(l.getText()));
			// Climbs one container at a time until the label has a following sibling that is a
			// spinner or a text field. A label that is last in its own panel is answered by the
			// field beside that panel.
			while (true) {
				Container p = c.getParent();
				int i = java.util.Arrays.asList(p.getComponents()).indexOf(c);
				Component next = (i + 1 < p.getComponentCount()) ? p.getComponent(i + 1) : null;
				if (next instanceof JSpinner) {
					((JSpinner) next).setValue(Integer.valueOf(text));
					return;
				}
				if (next instanceof JTextField) {
					((JTextField) next).setText(text);
					return;
				}
				c = p;
			}
		});
	}

	private static int addGroup(int pclass, int userID) {
		GroupAccessor ga = Model.getGroupAccessor();
		Group g = new Group("G" + userID, "");
		g.pclass = pclass;
		g.userID = userID;
		ga.addItem(g);
		// Returns the new group's index, not its userID.
		return ga.getCount() - 1;
	}

	/**
	 * Selects the given rows of the first showing list in the tab, as a user's clicks would.
	 */
	private static void pickRows(Component tab, int... rows) throws Exception {
		// Only the current page's list is showing, so the first showing list is the one on screen.
		Gui.run(() -> Gui.find((Container) tab, JList.class, l -> l.isShowing()).setSelectedIndices(rows));
	}

	private static void clickEnabled(Component tab, String text) throws Exception {
		// The button is taken on the event thread. The wait then polls until it is enabled, since
		// it may lag behind the step that enables it.
		AbstractButton b = Gui.edt(() -> Gui.button((Container) tab, text));
		Gui.waitFor(text + " enabled", b::isEnabled);
		Gui.click((Container) tab, text);
	}
}
