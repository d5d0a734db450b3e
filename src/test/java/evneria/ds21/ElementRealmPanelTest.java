package evneria.ds21;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.IDListDocument;
import evneria.ds10.ElementAccessor;
import evneria.ds10.Model;

/**
 * The Elements category of the Analysis tab: new elements, their edit and delete, and the
 * coordinate conversions of the copy pages.
 */
class ElementRealmPanelTest {
	private static Container tab;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		tab = (Container) Gui.selectTab("Analysis", "Elements");
	}

	@Test
	void rbeIsCreatedMovedToAnotherGroupAndDeleted() throws Exception {
		imported(() -> {
			grid(10, 0, 0, 0);
			grid(20, 1, 0, 0);
			grid(30, 0, 1, 0);
			group(1004, "Rigid A");
			group(1004, "Rigid B");
		});
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("create trail", () -> Gui.button(tab, "Next >").isShowing());
		press("Define New Original Elements");
		press("Next >");
		selectRow(0);
		press("Next >");
		Gui.run(() -> {
			((JComboBox<?>) valueOf("Type:")).setSelectedIndex(1);
			enterIDs("10 20 30");
			((JTextField) valueOf("Weight:")).setText("2");
		});
		press("Finish");
		Gui.run(() -> {
			ElementAccessor ea = Model.getElementAccessor();
			assertEquals(1, ea.getCount());
			assertEquals(10042, ea.getElement(0).eclass);
			assertEquals(0, ea.getElement(0).group);
			ElementData d = new ElementData();
			ea.getElementData(0, d);
			assertArrayEquals(new int[] { 0, 1, 2, -1, -1, -1, -1, -1 }, d.ival);
			assertArrayEquals(new float[] { 123456, 2, 123, 0, 0, 0, 0, 0 }, d.rval);
			enterIDs("1");
			assertEquals(1, Model.getElemSelectCount());
		});

		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("edit trail", () -> Gui.button(tab, "Next >").isShowing());
		press("Change Elements' Group");
		press("Next >");
		selectRow(1);
		press("Finish");
		Gui.run(() -> {
			assertEquals(1, Model.getElementAccessor().getElement(0).group);
			assertEquals(0, Model.getGroupSelectCount());
		});

		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> Model.getElementAccessor().getCount() == 0);
	}

	/**
	 * A shell group's new elements are meshed from surface phantoms: one is subdivided on the
	 * division page, and Cancel discards every phantom of the trail.
	 */
	@Test
	void phantomIsSubdividedAndCancelDiscardsThePhantoms() throws Exception {
		imported(() -> {
			group(13, "Skin");
			for (int k = 0; k < 2; k++) {
				Model.getPhantomAccessor().addItem(4, false);
				Model.getPhantomAccessor().confirmAdd();
			}
		});
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("create trail", () -> Gui.button(tab, "Next >").isShowing());
		press("Define New Original Elements");
		press("Next >");
		selectRow(0);
		press("Next >");
		selectRow(1);
		press("Subdivide");
		Gui.run(() -> {
			assertTrue(valueOf("Elements in 2nd Dimension:").isShowing());
			assertTrue(!Gui.find(tab, JLabel.class, l -> "Elements in 3rd Dimension:".equals(l.getText())).isShowing());
			((JTextField) valueOf("Elements in 1st Dimension:")).setText("4");
			((JTextField) valueOf("Elements in 2nd Dimension:")).setText("2");
		});
		press("Next >");
		Gui.run(() -> {
			assertArrayEquals(new int[] { 4, 2, 1 }, Model.getPhantomAccessor().getPhantom(1).divisions);
			assertEquals("Surface 4x2", Model.getPhantomAccessor().getPhantom(1).getDescription());
		});
		press("Cancel");
		Gui.run(() -> assertEquals(0, Model.getPhantomAccessor().getCount()));
	}

	/**
	 * The translate page shows the offset between two grids in a turned cylindrical system and
	 * hands it back in basic components; the rotate page shows a grid in a spherical system and
	 * hands the center back in basic coordinates.
	 */
	@Test
	void copyPagesConvertBetweenCoordinateSystems() throws Exception {
		imported(() -> {
			// Cylindrical, origin (1,0,0), its x axis along basic y.
			coord("Cyl", 2, new float[] { 1, 0, 0 }, new float[] { 0, 1, 0, -1, 0, 0, 0, 0, 1 });
			coord("Sph", 3, new float[] { 0, 0, 1 }, new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
			grid(10, 0, 1, 0);
			grid(20, -1, 3, 2);
			grid(30, 1, 1, 1 + (float) Math.sqrt(2));
			group(13, "Skin");
			Element e = new Element();
			e.eclass = 1;
			Model.getElementAccessor().addItem(e);
		});
		float[] r = new float[6];
		int[] i = new int[5];

		startCopy("Duplicate Selected Elements (use new translated grids)");
		press("Basic");
		selectRow(1);
		press("Next >");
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
		assertEquals(3, i[0]);
		assertEquals(2, i[1]);
		assertArrayEquals(new float[] { -1, 2, 2 }, Arrays.copyOfRange(r, 3, 6), 1e-4f);

		startCopy("Duplicate Selected Elements (use new rotated grids)");
		press("Basic");
		selectRow(2);
		press("Next >");
		Gui.run(() -> {
			assertTrue(Gui.find(tab, JLabel.class, l -> l.isShowing() && "X1 = R, X2 = Theta, X3 = Phi".equals(l.getText())) != null);
			enterIDs("30");
			assertEquals(2f, value("Center X1"), 1e-4f);
			assertEquals(45f, value("Center X2"), 1e-3f);
			assertEquals(45f, value("Center X3"), 1e-3f);
			((JTextField) valueOf("Angle Increment")).setText("30");
		});
		finishCopy();
		Gui.run(() -> Model.getControlData(i, r));
		assertArrayEquals(new int[] { 4, 2, 0, 1, 0 }, i);
		assertArrayEquals(new float[] { 1, 1, 2.414214f, 30 }, Arrays.copyOf(r, 4), 1e-4f);
	}

	/**
	 * From the operation page through the copies and the element selection to the page of the
	 * transform.
	 */
	private static void startCopy(String operation) throws Exception {
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("create trail", () -> Gui.button(tab, "Next >").isShowing());
		press(operation);
		press("Next >");
		Gui.run(() -> ((JTextField) valueOf("Number of copies:")).setText("2"));
		press("Next >");
		Gui.run(() -> enterIDs("1"));
		press("Next >");
	}

	private static void finishCopy() throws Exception {
		press("Next >");
		selectRow(0);
		press("Finish");
	}

	private static void coord(String name, int cclass, float[] origin, float[] axes) {
		Coord c = new Coord();
		c.name = name;
		int index = Model.getCoordAccessor().getCount();
		Model.getCoordAccessor().addItem(c);
		CoordData d = new CoordData();
		d.cclass = cclass;
		d.origin = origin;
		d.axes = axes;
		Model.getCoordAccessor().setCoordData(index, d);
	}

	private static float value(String label) {
		return Float.parseFloat(((JTextField) valueOf(label)).getText());
	}

	/**
	 * Hands the records to the model, then reshows the tab as a file import does.
	 */
	static void imported(Runnable records) throws Exception {
		Gui.run(() -> {
			records.run();
			MainWindow.reshowFrontPanel();
		});
	}

	static void grid(int id, float x, float y, float z) {
		Grid g = new Grid();
		g.userID = id;
		g.x = x;
		g.y = y;
		g.z = z;
		Model.getGridAccessor().addItem(g);
	}

	static void group(int pclass, String name) {
		Group g = new Group();
		g.pclass = pclass;
		g.name2 = name;
		Model.getGroupAccessor().addItem(g);
	}

	/**
	 * Clicks the showing button or radio button with this text, which must be enabled.
	 */
	static void press(String text) throws Exception {
		Gui.run(() -> {
			AbstractButton b = Gui.button(tab, text);
			assertTrue(b.isEnabled(), text);
			b.doClick();
		});
	}

	static void selectRow(int row) throws Exception {
		Gui.run(() -> Gui.find(tab, JList.class, JList::isShowing).setSelectedIndex(row));
	}

	/**
	 * Types the IDs into the showing ID field and presses Enter.
	 */
	static void enterIDs(String ids) {
		JTextField f = Gui.find(tab, JTextField.class, t -> t.isShowing() && t.getDocument() instanceof IDListDocument);
		f.setText(ids);
		f.postActionEvent();
	}

	/**
	 * The value widget beside the showing label.
	 */
	static Component valueOf(String label) {
		Component c = Gui.find(tab, JLabel.class, l -> l.isShowing() && label.equals(l.getText()));
		if (c.getParent().getLayout() instanceof BorderLayout)
			c = c.getParent();
		Container p = c.getParent();
		return p.getComponent(Arrays.asList(p.getComponents()).indexOf(c) + 1);
	}
}
