package evneria.ds05;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.ArgField;
import evneria.ds04.EditList;
import evneria.ds04.FloatField;
import evneria.ds04.IDListDocument;
import evneria.ds10.ElementAccessor;
import evneria.ds10.FindexAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.Coord;
import evneria.ds21.CoordData;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.Findex;
import evneria.ds21.Grid;
import evneria.ds21.Group;
import evneria.ds21.PropertyData;
import evneria.ds21.Set;
import evneria.ds21.SetData;

/**
 * The Analysis tab: elements, group properties, grid and element sets and failure equations,
 * made through the Edit menu and the trails, read back through Model's accessors.
 */
class AnalysisPanelTest {
	/**
	 * Static because the static helpers search it. It is set again before each test.
	 */
	private static Container tab;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		tab = (Container) Gui.selectTab("Analysis", null);
	}

	// Elements

	@Test
	void rbeIsCreatedMovedToAnotherGroupAndDeleted() throws Exception {
		// The records go in before the tab is shown, so the trails list them as after a file
		// import.
		imported("Elements", () -> {
			grid(10, 0, 0, 0);
			grid(20, 1, 0, 0);
			grid(30, 0, 1, 0);
			// Two groups of class 1004, so the later move has a second group (row 1) to go to.
			group(1004, "Rigid A");
			group(1004, "Rigid B");
		});
		newItem("Next >");
		press("Define New Original Elements");
		press("Next >");
		selectRows(0);
		press("Next >");
		// Index 1 of the type box gives eclass 10042. The grids' user IDs 10, 20 and 30 are
		// entered, with weight 2.
		Gui.run(() -> {
			((JComboBox<?>) valueOf("Type:")).setSelectedIndex(1);
			enterIDs("10 20 30");
			setText("Weight:", "2");
		});
		press("Finish");
		Gui.run(() -> {
			ElementAccessor ea = Model.getElementAccessor();
			assertEquals(1, ea.getCount());
			assertEquals(10042, ea.getElement(0).eclass);
			// Group 0 is row 0, the row picked on the group page.
			assertEquals(0, ea.getElement(0).group);
			ElementData d = new ElementData();
			ea.getElementData(0, d);
			// The connections are model grid indices (10, 20, 30 become 0, 1, 2), and each unused
			// slot is -1.
			assertArrayEquals(new int[] { 0, 1, 2, -1, -1, -1, -1, -1 }, d.ival);
			// The typed weight lands in rval[1].
			assertArrayEquals(new float[] { 123456, 2, 123, 0, 0, 0, 0, 0 }, d.rval);
			// The ID field also selects: entering "1" leaves one element selected.
			enterIDs("1");
			assertEquals(1, Model.getElemSelectCount());
		});

		editItem("Next >");
		press("Change Elements' Group");
		press("Next >");
		// Row 1 is "Rigid B", group index 1.
		selectRows(1);
		press("Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getElementAccessor().getElement(0).group);
			// The move leaves no group selected.
			assertEquals(0, Model.getGroupSelectCount());
		});

		Gui.clickMenu("Edit", "Delete");
		// Deletion finishes later than the menu click, so the count is polled.
		Gui.waitFor("deletion", () -> Model.getElementAccessor().getCount() == 0);
	}

	/**
	 * Whole groups are duplicated, every selected one; their elements are copied by the engine.
	 */
	@Test
	void selectedGroupsAreDuplicatedWhole() throws Exception {
		imported("Elements", () -> {
			group(13, "Skin");
			group(2, "Stringers");
		});
		newItem("Next >");
		press("Duplicate Whole Groups (use same grids)");
		press("Next >");
		selectRows(0, 1);
		press("Finish");
		Gui.run(() -> {
			GroupAccessor ga = Model.getGroupAccessor();
			// Both selected groups are copied, so 2 become 4. The copies follow the originals in
			// selection order: index 2 is Skin's copy, and index 3 carries pclass 2.
			assertEquals(4, ga.getCount());
			assertEquals("Skin", ga.getGroup(2).name2);
			assertEquals(2, ga.getGroup(3).pclass);
		});
	}

	/**
	 * A shell group's new elements are meshed from surface phantoms: one is subdivided on the
	 * division page, and Cancel discards every phantom of the trail.
	 */
	@Test
	void phantomIsSubdividedAndCancelDiscardsThePhantoms() throws Exception {
		imported("Elements", () -> {
			group(13, "Skin");
			for (int k = 0; k < 2; k++) {
				// Each phantom counts only once confirmAdd follows its addItem.
				Model.getPhantomAccessor().addItem(4, false);
				Model.getPhantomAccessor().confirmAdd();
			}
		});
		newItem("Next >");
		press("Define New Original Elements");
		press("Next >");
		selectRows(0);
		press("Next >");
		// Row 1 is the second phantom, the one subdivided. Both are discarded at the end.
		selectRows(1);
		press("Subdivide");
		Gui.run(() -> {
			assertTrue(valueOf("Elements in 2nd Dimension:").isShowing());
			// A surface has two dimensions, so the third dimension's field stays hidden.
			assertFalse(Gui.find(tab, JLabel.class, l -> "Elements in 3rd Dimension:".equals(l.getText())).isShowing());
			setText("Elements in 1st Dimension:", "4");
			setText("Elements in 2nd Dimension:", "2");
		});
		press("Next >");
		Gui.run(() -> {
			// The third division stays 1 on a surface.
			assertArrayEquals(new int[] { 4, 2, 1 }, Model.getPhantomAccessor().getPhantom(1).divisions);
			assertEquals("Surface 4x2", Model.getPhantomAccessor().getPhantom(1).getDescription());
		});
		press("Cancel");
		// Cancel removes both phantoms, including the one the trail never touched.
		Gui.run(() -> assertEquals(0, Model.getPhantomAccessor().getCount()));
	}

	/**
	 * The translate page shows the offset between two grids in a turned cylindrical system and
	 * hands it on in basic components; the rotate page shows a grid in a spherical system and
	 * hands the center on in basic coordinates.
	 */
	@Test
	void copyPagesConvertBetweenCoordinateSystems() throws Exception {
		imported("Elements", () -> {
			// Cylindrical, origin (1,0,0), its x axis along basic y.
			coord("Cyl", 2, new float[] { 1, 0, 0 }, new float[] { 0, 1, 0, -1, 0, 0, 0, 0, 1 });
			// Spherical, origin (0,0,1), axes along basic.
			coord("Sph", 3, new float[] { 0, 0, 1 }, new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
			// Relative to Cyl this grid is (-1,1,0), which is local (1,1,0), so it sits at theta
			// 45. That theta sets the components below.
			grid(10, 0, 1, 0);
			grid(20, -1, 3, 2);
			// Relative to Sph this grid is (1.5, 0.866, 1): R 2, 60 degrees from the z axis, and
			// 30 degrees around it.
			grid(30, 1.5f, (float) Math.sqrt(0.75), 2);
			group(13, "Skin");
			// An element to be copied. It is entered as ID 1 on the element page.
			Model.getElementAccessor().addItem(new Element());
		});
		// Both buffers are reused for the two control reads.
		float[] r = new float[6];
		int[] i = new int[5];

		// Coordinate row 1 picks Cyl and row 2 picks Sph.
		startCopy("Duplicate Selected Elements (use new translated grids)", 1);
		Gui.run(() -> {
			assertTrue(Gui.find(tab, JLabel.class, l -> l.isShowing() && "Cylindrical".equals(l.getText())) != null);
			// At theta 45 the offset (-1,2,2) has R, theta and z components 3/sqrt(2), -1/sqrt(2), 2.
			enterIDs("10 20");
			assertEquals(2.12132f, value("Offset U1"), 1e-4f);
			assertEquals(-0.707107f, value("Offset U2"), 1e-4f);
			assertEquals(2f, value("Offset U3"), 1e-4f);
		});
		finishCopy();
		Gui.run(() -> Model.getControlData(i, r));
		// i[1] holds the 2 copies typed on the copies page.
		assertEquals(3, i[0]);
		assertEquals(2, i[1]);
		// The offset goes on in basic components: grid 20 minus grid 10 is (-1,2,2), whatever the
		// shown system.
		assertArrayEquals(new float[] { -1, 2, 2 }, Arrays.copyOfRange(r, 3, 6), 1e-4f);

		startCopy("Duplicate Selected Elements (use new rotated grids)", 2);
		Gui.run(() -> {
			assertTrue(Gui.find(tab, JLabel.class, l -> l.isShowing() && "X1 = R, X2 = Theta, X3 = Phi".equals(l.getText())) != null);
			enterIDs("30");
			assertEquals(2f, value("Center X1"), 1e-4f);
			assertEquals(60f, value("Center X2"), 1e-3f);
			assertEquals(30f, value("Center X3"), 1e-3f);
			setText("Angle Increment", "30");
		});
		finishCopy();
		Gui.run(() -> Model.getControlData(i, r));
		// i[1] is again the 2 copies.
		assertArrayEquals(new int[] { 4, 2, 0, 1, 0 }, i);
		// The center goes on as grid 30's basic position (1.5, 0.866, 2), followed by the 30
		// degree increment.
		assertArrayEquals(new float[] { 1.5f, 0.866025f, 2, 30 }, Arrays.copyOf(r, 4), 1e-4f);
	}

	/**
	 * From the operation page through two copies of element 1 to the transform's page, with the
	 * coordinate system of this row of the coordinate list.
	 */
	private static void startCopy(String operation, int coordRow) throws Exception {
		newItem("Next >");
		press(operation);
		press("Next >");
		// This count reappears as i[1] of the control data.
		Gui.run(() -> setText("Number of copies:", "2"));
		press("Next >");
		Gui.run(() -> enterIDs("1"));
		press("Next >");
		press("Basic");
		selectRows(coordRow);
		press("Next >");
	}

	private static void finishCopy() throws Exception {
		press("Next >");
		// Row 0 of the group page receives the copies.
		selectRows(0);
		press("Finish");
	}

	// Properties

	@Test
	void pcompGroupIsCreatedWithItsLayupAndEdited() throws Exception {
		Gui.selectTab("Analysis", "Properties");
		newGroup("Skin", "PCOMP");
		Gui.run(() -> {
			// A new PCOMP group starts with one layer row.
			assertEquals(1, rows());
			editRow(0, "0.25", "45");
			click("Insert layer after");
			// With null the thickness is left alone: the inserted layer already carries row 0's
			// 0.25.
			editRow(1, null, "-45");
		});
		press("Finish");
		Gui.run(() -> {
			Group g = Model.getGroupAccessor().getGroup(0);
			// pclass 6 is the PCOMP code of the group type chooser.
			assertEquals(6, g.pclass);
			assertEquals("Skin", g.name2);
			assertArrayEquals(new float[][] { { 0.25f, 45 }, { 0.25f, -45 } }, layers(0));
		});

		selectRows(0);
		editItem("Finish");
		Gui.run(() -> {
			assertEquals(2, rows());
			// Pressing row 0 makes it the one removed, so the 45 layer goes and the -45 layer
			// stays.
			pressRow(0);
			click("Remove layer");
			assertEquals(1, rows());
		});
		press("Finish");
		Gui.run(() -> assertArrayEquals(new float[][] { { 0.25f, -45 } }, layers(0)));
	}

	/**
	 * A PCOMP group given without layer cards, as a group made in Group Attributes is, still shows
	 * a layer row to build its layup from.
	 */
	@Test
	void pcompGroupWithoutLayerCardsGetsADefaultLayer() throws Exception {
		imported("Properties", () -> group(6, "Core"));
		selectRows(0);
		editItem("Finish");
		Gui.run(() -> {
			assertEquals(1, rows());
			// Only the thickness is typed, so the angle stays 0 in both layers.
			editRow(0, "2", null);
			click("Insert layer after");
		});
		press("Finish");
		Gui.run(() -> assertArrayEquals(new float[][] { { 2, 0 }, { 2, 0 } }, layers(0)));
	}

	/**
	 * The generic card page writes only the values changed, so two groups edited together keep
	 * their own other values; copy, paste and delete work on the selected groups.
	 */
	@Test
	void pshellGroupsAreCreatedEditedTogetherCopiedAndDeleted() throws Exception {
		Gui.selectTab("Analysis", "Properties");
		for (String t : new String[] { "0.5", "0.7" }) {
			newGroup("Panel " + t, "PSHELL");
			Gui.run(() -> setText("R1:", t));
			press("Finish");
		}
		selectRows(0, 1);
		editItem("Finish");
		Gui.run(() -> {
			// With several groups the page shows the first group's value (0.5, not 0.7).
			assertEquals("0.5", ((JTextField) valueOf("R1:")).getText());
			setText("I2:", "3");
		});
		press("Finish");
		Gui.run(() -> {
			PropertyData d = new PropertyData();
			for (int i = 0; i < 2; i++) {
				Model.getGroupAccessor().getPropertyData(i, d);
				// R1 stays each group's own value, and the I2 typed once reaches both.
				assertEquals(i == 0 ? 0.5f : 0.7f, d.rval[0]);
				assertEquals(3, d.ival[1]);
			}
		});

		selectRows(1);
		Gui.clickMenu("Edit", "Copy");
		// The paste appends the copy of group 1 as index 2.
		Gui.clickMenu("Edit", "Paste");
		Gui.waitFor("paste", () -> Model.getGroupAccessor().getCount() == 3);
		Gui.run(() -> {
			PropertyData d = new PropertyData();
			Model.getGroupAccessor().getPropertyData(2, d);
			assertEquals(0.7f, d.rval[0]);
		});
		selectRows(0);
		Gui.clickMenu("Edit", "Delete");
		// A deleted group may stay in the accessor with state 0 instead of being removed, so
		// either outcome ends the wait.
		Gui.waitFor("deletion", () -> Model.getGroupAccessor().getState(0) == 0 || Model.getGroupAccessor().getCount() == 2);
		Gui.run(() -> {
			GroupAccessor ga = Model.getGroupAccessor();
			// Only the pasted and the 0.7 group remain live, each named "Panel 0.7".
			for (int i = 0; i < ga.getCount(); i++)
				assertTrue(ga.getState(i) == 0 || "Panel 0.7".equals(ga.getGroup(i).name2));
		});
	}

	private static void newGroup(String name, String type) throws Exception {
		newItem("Next >");
		Gui.run(() -> {
			setText("Name:", name);
			((JComboBox<?>) valueOf("Type:")).setSelectedItem(type);
		});
		press("Next >");
	}

	/**
	 * Thickness and angle of each layer card of group i, after the count in the primary card.
	 */
	private static float[][] layers(int i) {
		GroupAccessor ga = Model.getGroupAccessor();
		PropertyData d = new PropertyData();
		boolean more = ga.getPropertyData(i, d);
		// ival[7] of the primary card is the layer count. Each getMorePropertyData call reads the
		// next layer card.
		float[][] layers = new float[d.ival[7]][];
		for (int j = 0; j < layers.length; j++) {
			// There must be a card for every counted layer, and none after the last. A missing or
			// extra card fails the test.
			assertTrue(more);
			more = ga.getMorePropertyData(i, d);
			// rval[1] and rval[2] of a layer card are its thickness and angle.
			layers[j] = new float[] { d.rval[1], d.rval[2] };
		}
		assertFalse(more);
		return layers;
	}

	private static EditList editList() {
		return Gui.find(tab, EditList.class, EditList::isShowing);
	}

	/**
	 * Every row is as high as the editor cell, the list's child beside its renderer pane.
	 */
	private static int rows() {
		// The editor cell is the list's one child besides its CellRendererPane. Its height is the
		// height of every row.
		int height = Gui.find(editList(), Component.class, c -> c.getParent() == editList()
			&& !(c instanceof CellRendererPane)).getPreferredSize().height;
		// Rows equal list height over row height, for example 60 / 20 = 3.
		return editList().getPreferredSize().height / height;
	}

	/**
	 * A click on the top edge of the row, which opens its editor.
	 */
	private static void pressRow(int row) {
		EditList list = editList();
		// One pixel below the row's top edge, for example y = 21 for row 1 at height 20.
		int y = row * list.getPreferredSize().height / rows() + 1;
		// A press and release, each with click count 2, sent straight to the list so no real mouse
		// is needed.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			list.dispatchEvent(new MouseEvent(list, id, 0, 0, 2, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Opens the row's editor and types the thickness and angle given.
	 */
	private static void editRow(int row, String thick, String angle) {
		pressRow(row);
		// The showing float fields come in thickness, angle order.
		List<FloatField> fields = Gui.findAll(editList(), FloatField.class, Component::isShowing);
		if (thick != null)
			fields.get(0).setText(thick);
		if (angle != null)
			fields.get(1).setText(angle);
	}

	// Sets

	@Test
	void setsAreCreatedEditedCopiedPastedAndDeleted() throws Exception {
		imported("Grid Sets", () -> {
			for (int i = 1; i <= 3; i++) {
				// Grid IDs 10, 20 and 30, with one element added beside each grid.
				grid(10 * i, 0, 0, 0);
				Model.getElementAccessor().addItem(new Element());
			}
		});
		newSet("Grid Sets", "10 30");
		newSet("Element Sets", "2");
		Gui.run(() -> {
			SetAccessor sa = Model.getSetAccessor();
			assertEquals(2, sa.getCount());
			assertEquals("Grid Set 1", sa.getSet(0).name);
			assertEquals(Set.SCLASS_GRID, sa.getSet(0).sclass);
			// Members are model indices in ascending order, ending at -1: IDs 10 and 30 give 0 and
			// 2.
			assertArrayEquals(new int[] { 0, 2, -1 }, members(0));
			assertEquals("Element Set 2", sa.getSet(1).name);
			assertEquals(Set.SCLASS_ELEM, sa.getSet(1).sclass);
			assertArrayEquals(new int[] { 1, -1, -1 }, members(1));
		});

		// Picking the set in the list selects its grids; the edit adds one and renames the set.
		Gui.selectTab("Analysis", "Grid Sets");
		selectRows(0);
		editItem("Finish");
		Gui.run(() -> {
			Gui.find(tab, JTextField.class, t -> t.isShowing() && "Grid Set 1".equals(t.getText())).setText("Edges");
			enterIDs("20");
			click("Finish");
			assertEquals("Edges", Model.getSetAccessor().getSet(0).name);
			assertEquals(Set.SCLASS_GRID, Model.getSetAccessor().getSet(0).sclass);
			// Grid 20, added last, still sits between the others in index order.
			assertArrayEquals(new int[] { 0, 1, 2 }, members(0));
		});

		Gui.clickMenu("Edit", "Copy");
		Gui.clickMenu("Edit", "Paste");
		Gui.waitFor("paste", () -> Model.getSetAccessor().getCount() == 3);
		Gui.run(() -> {
			// The grid list shows only the two grid sets, the pasted copy included, not the
			// element set.
			assertEquals(2, list().getModel().getSize());
			assertArrayEquals(new int[] { 0, 1, 2 }, members(2));
		});
		// Delete acts on the set still selected, "Edges". The element set then moves up to index
		// 0.
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> Model.getSetAccessor().getCount() == 2);
		Gui.run(() -> assertEquals(Set.SCLASS_ELEM, Model.getSetAccessor().getSet(0).sclass));
	}

	/**
	 * Each list shows the sets of its own class only; private, other and unknown classes are
	 * hidden.
	 */
	@Test
	void eachSetListShowsItsOwnSetClass() throws Exception {
		imported("Grid Sets", () -> {
			// Eight sets of which only two are grid sets and two element sets. 40 is a class no
			// list knows.
			for (int sclass : new int[] { Set.SCLASS_GRID, Set.SCLASS_ELEM, Set.SCLASS_PRIVGRID, Set.SCLASS_FPOINT,
					Set.SCLASS_GRID, 40, Set.SCLASS_ELEM, Set.SCLASS_PRIVELEM })
				Model.getSetAccessor().addItem(new Set(sclass, "Class " + sclass));
		});
		// The model is not reset between categories, so both lists filter the same eight sets.
		for (String category : new String[] { "Grid Sets", "Element Sets" }) {
			Gui.selectTab("Analysis", category);
			Gui.run(() -> {
				ListModel<?> m = list().getModel();
				assertEquals(2, m.getSize());
				for (int i = 0; i < 2; i++)
					assertEquals(category.startsWith("Grid") ? Set.SCLASS_GRID : Set.SCLASS_ELEM, ((Set) m.getElementAt(i)).sclass);
			});
		}
	}

	/**
	 * Edit > New in the category, the IDs typed into the member page, then Finish.
	 */
	private static void newSet(String category, String ids) throws Exception {
		Gui.selectTab("Analysis", category);
		newItem("Finish");
		Gui.run(() -> {
			enterIDs(ids);
			click("Finish");
		});
	}

	private static int[] members(int set) {
		SetData d = new SetData();
		Model.getSetAccessor().getSetData(set, d);
		return Arrays.copyOf(d.ival, 3);
	}

	// Failure equations

	@Test
	void equationIsCreatedEditedCopiedAndDeleted() throws Exception {
		// The model holds its four built-in theories ahead of the user's equations.
		imported("Failure Equations", () -> findexes(Findex.FCLASS_BUILTIN, Findex.FCLASS_BUILTIN, Findex.FCLASS_BUILTIN,
				Findex.FCLASS_BUILTIN));
		// The new equation is appended after the four built-ins, at index 4.
		newItem("Finish");
		Gui.run(() -> {
			// The name field is the only showing text field that is not an argument field.
			Gui.find(tab, JTextField.class, t -> t.isShowing() && !(t instanceof ArgField)).setText("Fiber");
			click("Strain-based (FINDEXN)");
			textArea().setText("F(S1,S2,S12,XT,XC,YT,YC,S,F12)=S1/XT");
			ArgField first = Gui.find(tab, ArgField.class, ArgField::isShowing);
			first.setText("E1");
			// Renaming the first argument also rewrites it in the body: S1/XT becomes E1/XT.
			first.postActionEvent();
			click("Finish");
		});
		FindexAccessor fa = Model.getFindexAccessor();
		Gui.run(() -> {
			assertEquals(5, fa.getCount());
			assertEquals("Fiber", fa.getFindex(4).name);
			assertEquals(Findex.FCLASS_STRAIN, fa.getFindex(4).fclass);
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XT", fa.getEquationData(4));
			// Index 0 of the list is the user's equation, because the built-ins are hidden.
			list().setSelectedIndex(0);
		});

		editItem("Finish");
		Gui.run(() -> {
			assertEquals("E1", Gui.find(tab, ArgField.class, ArgField::isShowing).getText());
			textArea().setText("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC");
			click("Finish");
			// The edit replaces the equation in place, so the count stays 5.
			assertEquals(5, fa.getCount());
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC", fa.getEquationData(4));
		});

		Gui.clickMenu("Edit", "Copy");
		Gui.clickMenu("Edit", "Paste");
		// The paste appends the copy at index 5, and it shows as the list's second row.
		Gui.waitFor("paste", () -> fa.getCount() == 6);
		Gui.run(() -> {
			assertEquals(2, list().getModel().getSize());
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC", fa.getEquationData(5));
			list().setSelectedIndex(0);
		});
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> fa.getCount() == 5);
		// Deleting list row 0 leaves the copy as the only listed equation.
		Gui.run(() -> assertEquals(1, list().getModel().getSize()));
	}

	/**
	 * Built-in theories and classes past the known ones are hidden; stress- and strain-based
	 * equations are listed.
	 */
	@Test
	void equationListHidesBuiltInTheories() throws Exception {
		// Class 7 is past the known classes and is hidden along with the built-ins.
		imported("Failure Equations", () -> findexes(Findex.FCLASS_BUILTIN, Findex.FCLASS_STRESS, Findex.FCLASS_STRAIN,
				Findex.FCLASS_BUILTIN, 7));
		Gui.run(() -> {
			ListModel<?> m = list().getModel();
			assertEquals(2, m.getSize());
			assertEquals(Findex.FCLASS_STRESS, ((Findex) m.getElementAt(0)).fclass);
			assertEquals(Findex.FCLASS_STRAIN, ((Findex) m.getElementAt(1)).fclass);
		});
	}

	private static void findexes(int... fclasses) {
		for (int fclass : fclasses)
			Model.getFindexAccessor().addItem(new Findex(fclass, "Theory"));
	}

	private static JTextArea textArea() {
		return Gui.find(tab, JTextArea.class, JTextArea::isShowing);
	}

	// Records and widgets

	/**
	 * Hands the records to the model, then shows the category as after a file import.
	 */
	private static void imported(String category, Runnable records) throws Exception {
		Gui.run(() -> {
			records.run();
			// The front panel is rebuilt after the records are in, so its lists read them.
			MainWindow.reshowFrontPanel();
		});
		Gui.selectTab("Analysis", category);
	}

	private static void grid(int id, float x, float y, float z) {
		Grid g = new Grid();
		g.userID = id;
		g.x = x;
		g.y = y;
		g.z = z;
		Model.getGridAccessor().addItem(g);
	}

	private static void group(int pclass, String name) {
		Group g = new Group();
		g.pclass = pclass;
		g.name2 = name;
		Model.getGroupAccessor().addItem(g);
	}

	private static void coord(String name, int cclass, float[] origin, float[] axes) {
		Coord c = new Coord();
		c.name = name;
		// The new coordinate system is expected at the old count, so its data is set by that
		// index.
		int index = Model.getCoordAccessor().getCount();
		Model.getCoordAccessor().addItem(c);
		CoordData d = new CoordData();
		d.cclass = cclass;
		d.origin = origin;
		d.axes = axes;
		Model.getCoordAccessor().setCoordData(index, d);
	}

	/**
	 * Edit > New or Edit > Edit, then waits for the trail's button.
	 */
	private static void newItem(String button) throws Exception {
		Gui.clickMenu("Edit", "New");
		// The trail opens after the menu click, so the wait lasts until its button shows.
		Gui.waitFor("trail", () -> Gui.button(tab, button).isShowing());
	}

	private static void editItem(String button) throws Exception {
		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("trail", () -> Gui.button(tab, button).isShowing());
	}

	private static void press(String text) throws Exception {
		Gui.run(() -> click(text));
	}

	/**
	 * Clicks the showing button with this text or tooltip, which must be enabled.
	 */
	private static void click(String text) {
		AbstractButton b = Gui.button(tab, text);
		// A disabled button ignores doClick, so the text names the step that was blocked.
		assertTrue(b.isEnabled(), text);
		b.doClick();
	}

	private static JList<?> list() {
		return Gui.find(tab, JList.class, JList::isShowing);
	}

	private static void selectRows(int... rows) throws Exception {
		Gui.run(() -> list().setSelectedIndices(rows));
	}

	/**
	 * Types the IDs into the showing ID field and presses Enter.
	 */
	private static void enterIDs(String ids) {
		JTextField f = Gui.find(tab, JTextField.class, t -> t.isShowing() && t.getDocument() instanceof IDListDocument);
		f.setText(ids);
		// The IDs take effect only on the action event, as on Enter.
		f.postActionEvent();
	}

	/**
	 * The value widget beside the showing label.
	 */
	private static Component valueOf(String label) {
		Component c = Gui.find(tab, JLabel.class, l -> l.isShowing() && label.equals(l.getText()));
		// A label wrapped in a BorderLayout panel has its widget beside the panel, not beside the
		// label.
		if (c.getParent().getLayout() instanceof BorderLayout)
			c = c.getParent();
		Container p = c.getParent();
		// The widget is the component that follows in the parent's order.
		return p.getComponent(Arrays.asList(p.getComponents()).indexOf(c) + 1);
	}

	private static void setText(String label, String text) {
		((JTextField) valueOf(label)).setText(text);
	}

	private static float value(String label) {
		return Float.parseFloat(((JTextField) valueOf(label)).getText());
	}
}
