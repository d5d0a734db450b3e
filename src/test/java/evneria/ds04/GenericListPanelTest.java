package evneria.ds04;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds10.FindexAccessor;
import evneria.ds10.Model;
import evneria.ds21.Findex;

/**
 * The list machinery under the realms' lists, over the failure equations of the Analysis tab:
 * their list hides the built-in equations, so rows and model indices differ.
 */
public class GenericListPanelTest {
	private GenericListPanel panel;

	@BeforeEach
	void equations() throws Exception {
		BehindLicence.fresh();
		Gui.run(() -> {
			FindexAccessor fa = Model.getFindexAccessor();
			// The built-in Tsai-Wu sits at model index 0 and is hidden, so rows 0 to 2 are model
			// indices 1 to 3.
			add(fa, Findex.FCLASS_BUILTIN, 1, "Tsai-Wu");
			add(fa, Findex.FCLASS_STRESS, 3, "Alpha");
			add(fa, Findex.FCLASS_STRAIN, 7, "Beta");
			add(fa, Findex.FCLASS_STRESS, 12, "Gamma Ray");
		});
		Container tab = (Container) Gui.selectTab("Analysis", "Failure Equations");
		panel = Gui.edt(() -> {
			MainWindow.reshowFrontPanel();
			// The panel is looked up among those showing once the front panel is reshown.
			return Gui.find(tab, GenericListPanel.class, GenericListPanel::isShowing);
		});
	}

	private static void add(FindexAccessor fa, int fclass, int id, String name) {
		Findex f = new Findex(fclass, name);
		f.userID = id;
		fa.addItem(f);
	}

	private List<String> rows() throws Exception {
		return Gui.edt(() -> {
			JList list = Gui.find(panel, JList.class, l -> true);
			List<String> r = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++) r.add(String.valueOf(list.getModel().getElementAt(i)));
			return r;
		});
	}

	// Types the text into the Find field and presses Enter.
	private List<String> find(String text) throws Exception {
		Gui.run(() -> {
			JTextField field = Gui.find(panel, JTextField.class, f -> true);
			field.setText(text);
			field.postActionEvent();
		});
		return rows();
	}

	@Test
	void findTermsMatchDescriptionNameOrIdsAndAllMustMatch() throws Exception {
		assertEquals(List.of("3 Alpha", "7 Beta", "12 Gamma Ray"), rows());
		// Prefixes ignore case, and surrounding spaces are trimmed.
		assertEquals(List.of("7 Beta"), find("  DESC:Strain "));
		assertEquals(List.of("3 Alpha", "12 Gamma Ray"), find("desc:stress"));
		assertEquals(List.of("12 Gamma Ray"), find("name:ray"));
		// A range includes both ends: 5-12 matches 7 and 12.
		assertEquals(List.of("7 Beta", "12 Gamma Ray"), find("id:5-12"));
		assertEquals(List.of("3 Alpha", "12 Gamma Ray"), find("id:3,12"));
		// id:12:1 matches every id from 1 to 12.
		assertEquals(List.of("3 Alpha", "7 Beta", "12 Gamma Ray"), find("id:12:1"));
		// plain text looks in the description and the name
		assertEquals(List.of("7 Beta"), find("strain"));
		assertEquals(List.of("12 Gamma Ray"), find("gamma"));
		// Every term must match.
		assertEquals(List.of("12 Gamma Ray"), find("stress id:10-20"));
		// the list's own filter still hides the built-in equation
		assertEquals(List.of(), find("tsai"));
		JButton clear = Gui.edt(() -> Gui.find(panel, JButton.class, b -> "Clear Find".equals(b.getToolTipText())));
		// The Clear button shows only while a find is active.
		assertTrue(Gui.edt(clear::isVisible));
		Gui.run(clear::doClick);
		assertEquals(List.of("3 Alpha", "7 Beta", "12 Gamma Ray"), rows());
		assertFalse(Gui.edt(clear::isVisible));
	}

	@Test
	void selectionAndDeletionFollowModelIndicesThroughFiltering() throws Exception {
		// Row 2, Gamma Ray, is model index 3.
		Gui.run(() -> panel.setSelectedIndex(2));
		assertEquals(3, (int) Gui.edt(panel::getSelectedMappedIndex));
		find("stress");
		// With stress the rows are Alpha and Gamma Ray, so the same equation is now row 1.
		assertEquals(1, (int) Gui.edt(panel::getSelectedIndex));
		find("");
		assertEquals(2, (int) Gui.edt(panel::getSelectedIndex));

		// Edit > Delete removes the selected equation, not the one at its row's index
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("delete", () -> Model.getFindexAccessor().getCount() == 3);
		assertEquals(List.of("3 Alpha", "7 Beta"), rows());
		assertEquals("Tsai-Wu", Gui.edt(() -> Model.getFindexAccessor().getFindex(0).name));
		// The selection moves to Beta, model index 2.
		assertEquals(2, (int) Gui.edt(panel::getSelectedMappedIndex));
	}
}
