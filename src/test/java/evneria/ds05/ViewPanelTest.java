package evneria.ds05;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;

/**
 * The display controls of Display > View reach the model, or the tab's own state where the
 * model keeps no copy (view flags and styles).
 */
class ViewPanelTest {
	private ViewPanel tab;

	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
		tab = (ViewPanel) Gui.selectTab("Display", "View");
	}

	/** Puts back the controls and palette the tab started with. */
	@AfterEach
	void restore() throws Exception {
		// getPreferenceState(false) gives the state the tab began with, so setting it undoes each
		// test's changes.
		Gui.run(() -> tab.setPreferenceState(tab.getPreferenceState(false)));
	}

	/** The showing combo box offering this item. */
	private JComboBox combo(Object item) {
		// getIndexOf gives -1 for a missing item, which picks the one combo box that offers it.
		return Gui.find(tab, JComboBox.class, b -> b.isShowing() && ((DefaultComboBoxModel) b.getModel()).getIndexOf(item) > -1);
	}

	/** Clicks palette button n and answers the colour chooser with c, or Cancel when c is null. */
	private void pickPalette(int n, Color c) throws Exception {
		// Palette buttons are labelled from 1, so button n sets colour n-1 (button 3 sets
		// getColor(2)).
		Gui.click(tab, String.valueOf(n));
		Window w = Gui.waitWindow("Color Chooser");
		if (c != null) Gui.run(() -> Gui.find(w, JColorChooser.class, x -> true).setColor(c));
		Gui.click(w, c == null ? "Cancel" : "OK");
		Gui.waitFor("chooser closed", () -> !w.isShowing());
	}

	@Test
	void displayControlsReachModel() throws Exception {
		Gui.run(() -> {
			Gui.find(tab, JSpinner.class, s -> s.isShowing()).setValue(2.5);
			combo("Show and Label").setSelectedItem("Show and Label");
		});
		Gui.click(tab, "Flat Shaded");
		// Spinner 2.5 yields arrow size 250 and thickness 7.5.
		pickPalette(3, new Color(10, 20, 30));
		// The arrow size sets the arrow length and thickness scalars.
		assertEquals(250f, Model.getScalarAccessor().getFloatScalar(ScalarAccessor.DSS_ARROWSIZE), 1e-3);
		assertEquals(7.5f, Model.getScalarAccessor().getFloatScalar(ScalarAccessor.DSS_ARROWTHICK), 1e-3);
		assertEquals(new Color(10, 20, 30), Model.getColorAccessor().getColor(2));
		// With true the state reflects the current controls and palette.
		ViewPanel.PreferenceState s = Gui.edt(() -> tab.getPreferenceState(true));
		assertArrayEquals(new int[] { 1, 1, 1, 0, 3, 0, 0 }, s.values);
		assertEquals(new Color(10, 20, 30), s.colors[2]);
	}

	/** Cancel in the chooser keeps the colour; the start state stays what the tab began with. */
	@Test
	void paletteCancelAndStartState() throws Exception {
		// Captured before any change. The later false state must still equal it.
		ViewPanel.PreferenceState start = Gui.edt(() -> tab.getPreferenceState(false));
		Color first = Model.getColorAccessor().getColor(0);
		// Cancel leaves colour 0 as it was.
		pickPalette(1, null);
		assertEquals(first, Model.getColorAccessor().getColor(0));

		Gui.run(() -> combo("Show and Label").setSelectedItem("Hide"));
		pickPalette(1, Color.ORANGE);
		ViewPanel.PreferenceState s = Gui.edt(() -> tab.getPreferenceState(false));
		// The combo and palette changes do not reach the start state.
		assertArrayEquals(start.values, s.values);
		assertArrayEquals(start.colors, s.colors);
	}
}
