package evneria.ds20;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds05.CategoryPanel;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;
import evneria.ds21.Coord;
import evneria.ds21.Grid;

/**
 * Display > View Coordinate System sets the view's coordinate system, or the custom view of
 * three grids, and the report window's label follows.
 */
class ViewCoordPanelTest {
	private CategoryPanel tab;

	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
		tab = (CategoryPanel) Gui.selectTab("Display", "View Coordinate System");
	}

	/** The model is empty again: the label goes back to Basic. */
	@AfterEach
	void basic() throws Exception {
		BehindLicence.fresh();
		Gui.run(MainWindow::setViewCoordLabel);
	}

	/** The report window's view coordinate label, read on the event thread. */
	private static String coordLabel() {
		// Scans every open window, so the label is found wherever the report window sits.
		// String.valueOf lets a label with null text fail the prefix test instead of throwing.
		// Null comes back when no window shows the label.
		for (Window w : Window.getWindows())
			for (JLabel l : Gui.findAll(w, JLabel.class, l -> String.valueOf(l.getText()).startsWith("View Coord. Sys.:")))
				return l.getText();
		return null;
	}

	/** The category the tab shows: its chooser is the tab's first combo box. */
	private String category() {
		return String.valueOf(Gui.find(tab, JComboBox.class, b -> true).getSelectedItem());
	}

	private JList list() {
		// Only the showing list belongs to the category on view, since the tab may hold lists that
		// are not showing.
		return Gui.find(tab, JList.class, l -> l.isShowing());
	}

	/** Picks the row and presses Set; Set returns to the View category. */
	private void set(int row) throws Exception {
		Gui.run(() -> tab.setSelectedCategory("View Coordinate System"));
		Gui.run(() -> list().setSelectedIndex(row));
		Gui.click(tab, "Set");
	}

	@Test
	void setViewCoordinateSystem() throws Exception {
		Gui.run(() -> {
			// As a file import would hand it over.
			Coord c = new Coord();
			c.userID = 5;
			c.name = "Wing Axis";
			Model.getCoordAccessor().addItem(c);
		});
		set(2);
		Gui.waitFor("label", () -> "View Coord. Sys.: Wing Axis".equals(coordLabel()));
		// Rows 0 and 1 are Basic and the three-grid view, so row 2 is the first system. It is
		// stored by its index 0, not its userID 5.
		assertEquals(0, Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_VIEWCOORD));
		assertEquals("View", Gui.edt(this::category));

		// Back on the category, the list shows the system in use; Basic sets -1.
		Gui.run(() -> tab.setSelectedCategory("View Coordinate System"));
		Gui.run(() -> assertEquals(2, list().getSelectedIndex()));
		set(0);
		Gui.waitFor("basic", () -> "View Coord. Sys.: Basic".equals(coordLabel()));
		assertEquals(-1, Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_VIEWCOORD));
	}

	/** The custom view takes exactly three known grids, in the order given. */
	@Test
	void customViewOfThreeGrids() throws Exception {
		Gui.run(() -> {
			for (int i = 1; i <= 4; i++) {
				Grid g = new Grid();
				g.userID = 10 * i;
				Model.getGridAccessor().addItem(g);
			}
		});
		set(1);
		Gui.waitFor("trail", () -> !Gui.findAll(tab, JTextField.class, f -> f.isShowing() && f.getColumns() == 12).isEmpty());
		JTextField ids = Gui.edt(() -> Gui.find(tab, JTextField.class, f -> f.isShowing() && f.getColumns() == 12));
		Gui.run(() -> {
			// 99 is no grid, and 30 finds the list full.
			ids.setText("20 99 10 40 30");
			ids.postActionEvent();
			// The list now holds 20, 10 and 40. Finish is enabled only at exactly three grids.
			assertEquals(3, Gui.find(tab, JList.class, l -> l.isShowing()).getModel().getSize());
			assertTrue(Gui.button(tab, "Finish").isEnabled());
			Gui.button(tab, "Remove Last").doClick();
			assertFalse(Gui.button(tab, "Finish").isEnabled());
			ids.setText("40");
			ids.postActionEvent();
		});
		Gui.click(tab, "Finish");
		Gui.waitFor("label", () -> "View Coord. Sys.: 3 Grid Custom View".equals(coordLabel()));
		// -2 marks the custom view, as -1 marks Basic.
		assertEquals(-2, Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_VIEWCOORD));
		int[] grids = new int[3];
		Model.getControlData(grids, null);
		// Grids are stored by model index: userIDs 20, 10 and 40 are indices 1, 0 and 3.
		assertArrayEquals(new int[] { 1, 0, 3 }, grids);
		assertEquals("View", Gui.edt(this::category));
	}

	/** A file opened may leave a system in use that the list has not shown yet. */
	@Test
	void listShowsSystemInUse() throws Exception {
		Gui.run(() -> {
			for (int i = 1; i <= 2; i++) {
				Coord c = new Coord();
				c.name = "Coord " + i;
				Model.getCoordAccessor().addItem(c);
			}
			Model.getScalarAccessor().setIntScalar(ScalarAccessor.DSS_VIEWCOORD, 1);
			tab.setSelectedCategory("View");
			// Leaving the category and coming back makes the list read the system in use again.
			tab.setSelectedCategory("View Coordinate System");
			// Scalar 1 is the second system. It is shown below Basic and the custom view, so it
			// sits on row 3.
			assertEquals(3, list().getSelectedIndex());
			assertTrue(Gui.button(tab, "Set").isEnabled());
		});
	}
}
