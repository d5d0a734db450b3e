package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.ViewCatalogAccessor;

/**
 * The viewport's toolbar: the view buttons and their history, zoom to rectangle, the rotation
 * sliders, the middle button menu and the view catalog.
 */
class ViewportWindowTest {
	private ViewportWindow vp;
	private final ViewCatalogAccessor catalog = Model.getViewCatalogAccessor();

	@BeforeEach
	void start() throws Exception {
		BehindLicence.fresh();
		vp = MainWindow.getViewportWindow();
	}

	private AbstractButton button(String tip) throws Exception {
		// Toolbar buttons are told apart by their tooltips.
		return Gui.edt(() -> Gui.find(vp, AbstractButton.class, b -> tip.equals(b.getToolTipText())));
	}

	private void press(String tip) throws Exception {
		// The button is looked up first, then clicked on the event thread.
		Gui.run(button(tip)::doClick);
	}

	/** Answers the catalog's name question: the showing dialog that holds an option pane. */
	private static void answer(String name) throws Exception {
		// The question is found as any showing dialog that holds an option pane, not by its title.
		Gui.waitFor("name question", () -> question() != null);
		Window q = Gui.edt(ViewportWindowTest::question);
		Gui.run(() -> Gui.find(q, JTextField.class, f -> true).setText(name));
		Gui.click(q, "OK");
		Gui.waitFor("answered", () -> !q.isShowing());
	}

	private static Window question() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && !Gui.findAll(w, JOptionPane.class, p -> true).isEmpty()) return w;
		return null;
	}

	/** Saves the viewport's current view in the open catalog and answers the view id stored. */
	private int saveView(Window cat, String name) throws Exception {
		int n = catalog.getCount();
		Gui.click(cat, "Save...");
		answer(name);
		// The new view is the last entry, at the old count n.
		Gui.waitFor("saved", () -> catalog.getCount() == n + 1);
		return catalog.getViewCatalog(n).userID;
	}

	@Test
	void viewButtonsSetTheirViewsAndTheHistoryStepsThroughThem() throws Exception {
		String[] tips = { "Left View", "Right View", "Top View", "Bottom View", "Front View", "Back View",
			"Isometric View Front Left Top", "Isometric View Front Left Bottom", "Isometric View Front Right Top",
			"Isometric View Front Right Bottom", "Isometric View Back Left Top", "Isometric View Back Left Bottom",
			"Isometric View Back Right Top", "Isometric View Back Right Bottom" };
		// The id saved for each button's view, in the order of tips.
		int[] ids = { 1, 2, 3, 4, 5, 6, 101, 102, 103, 104, 105, 106, 107, 108 };
		// Clicked with later so the test does not wait on the click while the catalog shows.
		Gui.later(button("View Catalog")::doClick);
		Window cat = Gui.waitWindow("View Catalog");
		for (int i = 0; i < tips.length; i++) {
			press(tips[i]);
			assertEquals(ids[i], saveView(cat, tips[i]), tips[i]);
		}
		// After fourteen views, only Previous is possible.
		assertTrue(button("Previous View").isEnabled());
		assertFalse(button("Next View").isEnabled());
		press("Previous View");
		assertTrue(button("Next View").isEnabled());
		// One step back is the second-to-last view, Isometric Back Right Top.
		assertEquals(107, saveView(cat, "back"));
		press("Next View");
		assertFalse(button("Next View").isEnabled());
		assertEquals(108, saveView(cat, "forth"));
		// Fill is a new step in the same orientation, and a new step drops the views after it.
		press("Previous View");
		press("Fill");
		assertFalse(button("Next View").isEnabled());
		// Fill after Previous keeps that orientation and drops the view that followed it, so Next
		// is disabled again.
		assertEquals(107, saveView(cat, "fill"));
		Gui.click(cat, "Close");
	}

	@Test
	void theCatalogSavesRestoresRenamesAndDeletesViews() throws Exception {
		press("Top View");
		Gui.later(button("View Catalog")::doClick);
		Window cat = Gui.waitWindow("View Catalog");
		JList list = Gui.edt(() -> Gui.find(cat, JList.class, l -> true));
		// No name, no view saved.
		Gui.click(cat, "Save...");
		// A blank name saves nothing.
		answer(" ");
		assertEquals(0, catalog.getCount());
		saveView(cat, "plan");
		assertEquals("plan", list.getModel().getElementAt(0));
		// A newly saved view is selected in the list.
		assertTrue(list.isSelectedIndex(0));
		Gui.click(cat, "Close");

		press("Front View");
		Gui.later(button("View Catalog")::doClick);
		Gui.waitWindow("View Catalog");
		assertEquals(1, list.getModel().getSize());
		// On reopening, nothing is selected, so Restore is disabled.
		assertFalse(Gui.button(cat, "Restore").isEnabled());
		Gui.run(() -> list.setSelectedIndex(0));
		Gui.click(cat, "Restore");
		// Restoring "plan" brings back the Top view, id 3, although Front was showing.
		assertEquals(3, saveView(cat, "again"));

		Gui.run(() -> list.setSelectedIndex(0));
		Gui.click(cat, "Rename...");
		answer("plan view");
		// Renaming updates the model and the list and keeps the selection.
		assertEquals("plan view", catalog.getViewCatalog(0).getDescription());
		assertEquals("plan view", list.getModel().getElementAt(0));
		assertTrue(list.isSelectedIndex(0));

		// Delete removes the selected "plan view" at index 0, leaving "again".
		Gui.click(cat, "Delete");
		Gui.waitFor("deleted", () -> catalog.getCount() == 1);
		assertEquals("again", list.getModel().getElementAt(0));
		Gui.click(cat, "Close");
		Gui.waitFor("closed", () -> !cat.isShowing());
	}

	@Test
	void zoomToRectangleEndsWithTheDraggedRectangle() throws Exception {
		AbstractButton zoom = button("Zoom to Rectangle");
		Canvas canvas = Gui.edt(() -> Gui.find(vp, Canvas.class, c -> true));
		Gui.run(zoom::doClick);
		assertTrue(zoom.isSelected());
		// The crosshair shows while zoom mode is on; a second click turns the mode off.
		assertEquals(Cursor.CROSSHAIR_CURSOR, canvas.getCursor().getType());
		Gui.run(zoom::doClick);
		assertFalse(zoom.isSelected());
		assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());

		Gui.run(zoom::doClick);
		Gui.run(() -> {
			// A drag from (10,10) to (80,60), a 70 by 50 rectangle. The release carries no held
			// button.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 80, 60, 1, false, MouseEvent.BUTTON1));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 80, 60, 1, false, MouseEvent.BUTTON1));
		});
		// Finishing the drag also ends zoom mode.
		assertFalse(zoom.isSelected());
		assertEquals(Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
	}

	@Test
	void rotateSlidersKeepEachAxisSetUntilANewView() throws Exception {
		Gui.later(button("Rotate")::doClick);
		Window w = Gui.waitWindow("Rotate");
		// The rotate window sits just right of the viewport and matches its height.
		assertEquals(vp.getX() + vp.getWidth(), w.getX());
		assertEquals(vp.getHeight(), w.getHeight());
		JSlider x = Gui.edt(() -> Gui.find(w, JSlider.class, s -> true));
		Gui.run(() -> x.setValue(45));
		// Each axes mode keeps its own slider value: virtual starts at 0, and screen still shows
		// 45 after virtual was set to -90.
		Gui.click(w, "Virtual Axes");
		assertEquals(0, x.getValue());
		Gui.run(() -> x.setValue(-90));
		Gui.click(w, "Screen Axes");
		assertEquals(45, x.getValue());
		Gui.click(w, "Close");
		Gui.waitFor("closed", () -> !w.isShowing());

		Gui.later(button("Rotate")::doClick);
		Gui.waitWindow("Rotate");
		// The values survive closing and reopening the window.
		assertEquals(45, x.getValue());
		Gui.click(w, "Close");
		Gui.waitFor("closed", () -> !w.isShowing());
		press("Top View");
		Gui.later(button("Rotate")::doClick);
		Gui.waitWindow("Rotate");
		// A new view resets both modes to 0.
		assertEquals(0, x.getValue());
		Gui.click(w, "Virtual Axes");
		assertEquals(0, x.getValue());
		Gui.click(w, "Close");
		Gui.waitFor("closed", () -> !w.isShowing());
	}

	@Test
	void theMiddleButtonMenuChoosesRotateOrPan() throws Exception {
		MiddleButtonMenu middle = Gui.edt(() -> Gui.find(vp, MiddleButtonMenu.class, m -> true));
		assertEquals("Middle Mouse Button Function", middle.getToolTipText());
		assertEquals("Rotate \u25be", middle.getText());
		for (String choice : new String[] { "Pan", "Rotate" }) {
			Gui.run(middle::doClick);
			JRadioButtonMenuItem item = Gui.edt(() -> {
				for (Window w : Window.getWindows()) {
					// The popup's items are looked for in every window, and only showing ones
					// count.
					for (JRadioButtonMenuItem i : Gui.findAll(w, JRadioButtonMenuItem.class, i -> i.isShowing() && choice.equals(i.getText())))
						return i;
				}
				return null;
			});
			// The choice is not yet selected: the menu starts at Rotate, and Rotate is unselected
			// once Pan is chosen.
			assertFalse(item.isSelected());
			Gui.run(item::doClick);
			assertEquals(choice + " \u25be", middle.getText());
			// The choice is also written to the canvas preferences.
			assertEquals(choice.equals("Pan") ? 3 : 1, Canvas.getPreferenceState(true).dragMode);
		}
	}
}
