package evneria.ds21;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.IDListDocument;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;

/**
 * The Grid Sets and Element Sets categories of the Analysis tab.
 */
class SetRealmPanelTest {
	private static Container tab;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		Gui.run(() -> {
			for (int i = 1; i <= 3; i++) {
				Grid g = new Grid();
				g.userID = 10 * i;
				Model.getGridAccessor().addItem(g);
				Element e = new Element();
				e.userID = i;
				Model.getElementAccessor().addItem(e);
			}
		});
	}

	@Test
	void setsAreCreatedCopiedPastedAndDeleted() throws Exception {
		newSet("Grid Sets", "10 30");
		newSet("Element Sets", "2");
		Gui.run(() -> {
			SetAccessor sa = Model.getSetAccessor();
			assertEquals(2, sa.getCount());
			assertEquals("Grid Set 1", sa.getSet(0).name);
			assertEquals(Set.SCLASS_GRID, sa.getSet(0).sclass);
			assertArrayEquals(new int[] { 0, 2, -1 }, members(0));
			assertEquals("Element Set 2", sa.getSet(1).name);
			assertEquals(Set.SCLASS_ELEM, sa.getSet(1).sclass);
			assertArrayEquals(new int[] { 1, -1, -1 }, members(1));
		});

		// Picking the set in the list selects its grids; the edit adds one and renames the set.
		tab = (Container) Gui.selectTab("Analysis", "Grid Sets");
		selectRow(0);
		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("set trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			JTextField name = Gui.find(tab, JTextField.class, t -> t.isShowing() && "Grid Set 1".equals(t.getText()));
			name.setText("Edges");
			enterIDs("20");
			Gui.button(tab, "Finish").doClick();
			assertEquals("Edges", Model.getSetAccessor().getSet(0).name);
			assertEquals(Set.SCLASS_GRID, Model.getSetAccessor().getSet(0).sclass);
			assertArrayEquals(new int[] { 0, 1, 2 }, members(0));
		});

		Gui.clickMenu("Edit", "Copy");
		Gui.clickMenu("Edit", "Paste");
		Gui.waitFor("paste", () -> Model.getSetAccessor().getCount() == 3);
		Gui.run(() -> {
			assertEquals(2, list().getModel().getSize());
			assertArrayEquals(new int[] { 0, 1, 2 }, members(2));
		});
		selectRow(0);
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> Model.getSetAccessor().getCount() == 2);
		Gui.run(() -> assertEquals(Set.SCLASS_ELEM, Model.getSetAccessor().getSet(0).sclass));
	}

	/**
	 * Each list shows the sets of its own class only; private, other and unknown classes are
	 * hidden.
	 */
	@Test
	void eachListShowsItsOwnSetClass() throws Exception {
		Gui.run(() -> {
			for (int sclass : new int[] { 2, 4, 6, 13, 2, 40, 4, 7 })
				Model.getSetAccessor().addItem(new Set(sclass, "Class " + sclass));
			MainWindow.reshowFrontPanel();
		});
		for (String category : new String[] { "Grid Sets", "Element Sets" }) {
			tab = (Container) Gui.selectTab("Analysis", category);
			Gui.run(() -> {
				ListModel<?> m = list().getModel();
				assertEquals(2, m.getSize());
				for (int i = 0; i < 2; i++)
					assertEquals(category.startsWith("Grid") ? 2 : 4, ((Set) m.getElementAt(i)).sclass);
			});
		}
	}

	/**
	 * Edit > New in the category, the IDs typed into the member page, then Finish.
	 */
	private static void newSet(String category, String ids) throws Exception {
		tab = (Container) Gui.selectTab("Analysis", category);
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("set trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			enterIDs(ids);
			assertTrue(Gui.button(tab, "Finish").isEnabled());
			Gui.button(tab, "Finish").doClick();
		});
	}

	private static void enterIDs(String ids) {
		JTextField f = Gui.find(tab, JTextField.class, t -> t.isShowing() && t.getDocument() instanceof IDListDocument);
		f.setText(ids);
		f.postActionEvent();
	}

	private static int[] members(int set) {
		SetData d = new SetData();
		Model.getSetAccessor().getSetData(set, d);
		return Arrays.copyOf(d.ival, 3);
	}

	private static JList<?> list() {
		return Gui.find(tab, JList.class, JList::isShowing);
	}

	private static void selectRow(int row) throws Exception {
		Gui.run(() -> list().setSelectedIndex(row));
	}
}
