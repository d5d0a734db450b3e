package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;

/**
 * The Color menu: each colour chosen reaches the model's colour table and the viewport; the
 * grouping and background styles reach the model's scalars.
 */
class ColorMenuTest {
	private Color[] colors;

	@BeforeEach
	void start() throws Exception {
		BehindLicence.fresh();
		colors = Model.gColors.clone();
	}

	@AfterEach
	void restore() throws Exception {
		Gui.run(() -> {
			for (int i = 0; i < colors.length; i++) Model.setGlobalColor(i, colors[i]);
			MainWindow.setCanvasBackground(colors[0]);
		});
		clickSubMenu("Group Coloring", "Group Color 1");
		clickSubMenu("Background Style", "Gradient");
		Thread.sleep(200);
	}

	/** Chooses the colour in the chooser the menu item opens; null cancels. */
	private static void choose(String item, Color c) throws Exception {
		Gui.clickMenu("Color", item);
		Window w = Gui.waitWindow("Color Chooser");
		if (c == null) {
			Gui.click(w, "Cancel");
		} else {
			Gui.run(() -> Gui.find(w, JColorChooser.class, cc -> true).setColor(c));
			Gui.click(w, "OK");
		}
		Gui.waitFor("chooser closed", () -> !w.isShowing());
	}

	private static void clickSubMenu(String sub, String item) throws Exception {
		JMenuItem mi = Gui.edt(() -> {
			JMenu m = (JMenu) Gui.menuItem("Color", sub);
			for (int i = 0; i < m.getItemCount(); i++)
				if (m.getItem(i).getText().equals(item)) return m.getItem(i);
			throw new AssertionError(item);
		});
		Gui.later(mi::doClick);
	}

	/** The colour table as the model holds it. */
	private static Color stored(int i) {
		Model.getGlobalColors();
		return Model.gColors[i];
	}

	@Test
	void eachColourReachesTheModel() throws Exception {
		String[] items = { "Background...", "Foreground...", "Hidden Line...", "Flat Line...", "Selection...",
			"Label...", "Background Gradient..." };
		for (int i = 0; i < items.length; i++) {
			Color c = new Color(10 * i, 100, 200);
			choose(items[i], c);
			assertEquals(c, stored(i), items[i]);
		}
		Canvas canvas = Gui.edt(() -> Gui.find(MainWindow.getViewportWindow(), Canvas.class, cc -> true));
		assertEquals(new Color(0, 100, 200), canvas.getBackground());

		choose("Foreground...", null);
		assertEquals(new Color(10, 100, 200), stored(1));

		// A background chosen equal to the foreground turns the foreground to its inverse.
		choose("Background...", new Color(10, 100, 200));
		assertEquals(new Color(245, 155, 55), stored(1));
	}

	@Test
	void groupColouringAndBackgroundStyleReachTheModel() throws Exception {
		String[] styles = { "Group Color 1", "Group Color 2", "Group Type", "None" };
		for (int i = 0; i < styles.length; i++) {
			clickSubMenu("Group Coloring", styles[i]);
			int style = i;
			Gui.waitFor(styles[i], () -> Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_COLORSTYLE) == style);
		}
		String[] bg = { "Solid", "Gradient", "Gradient 2" };
		for (int i = 0; i < bg.length; i++) {
			clickSubMenu("Background Style", bg[i]);
			int style = i;
			Gui.waitFor(bg[i], () -> Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_BGSTYLE) == style && ColorMenu.getBGStyle() == style);
		}
	}
}
