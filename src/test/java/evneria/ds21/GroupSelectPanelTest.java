package evneria.ds21;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

/**
 * The group lists of the tabs show the classes they work on, and what they do to the selection
 * never reaches a group they hide.
 */
class GroupSelectPanelTest {
	private final GroupAccessor groups = Model.getGroupAccessor();

	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
	}

	private static JList list(Container tab) {
		return Gui.find(tab, JList.class, l -> l.isShowing());
	}

	@Test
	void propertiesListHidesAndDeselectsOtherClasses() throws Exception {
		Gui.run(() -> {
			// Display lists all three classes, while Analysis > Properties lists only class 13.
			for (int pclass : new int[] { 13, 1001, 1005 }) {
				Group g = new Group();
				g.pclass = pclass;
				g.name2 = "class " + pclass;
				groups.addItem(g);
			}
		});
		Container display = (Container) Gui.selectTab("Display", "Group Attributes");
		Gui.run(() -> {
			assertEquals(3, list(display).getModel().getSize());
			list(display).setSelectionInterval(0, 2);
		});
		assertEquals(3, Model.getGroupSelectCount());

		Container analysis = (Container) Gui.selectTab("Analysis", "Properties");
		Gui.run(() -> {
			assertEquals(1, list(analysis).getModel().getSize());
			assertEquals("class 13", ((Group) list(analysis).getModel().getElementAt(0)).name2);
		});
		// Showing Properties drops the two hidden groups from the selection, so three become one.
		assertEquals(1, Model.getGroupSelectCount());
		Gui.clickMenu("Edit", "Delete Group");
		Gui.waitFor("delete", () -> list(analysis).getModel().getSize() == 0);
		Gui.run(() -> {
			// Delete reaches only group 0, which now reads state 0. The hidden groups stay in
			// place and in use.
			assertEquals(0, groups.getState(0));
			assertEquals("class 1001", groups.getGroup(1).name2);
			assertEquals("class 1005", groups.getGroup(2).name2);
			assertNotEquals(0, groups.getState(1));
		});
	}

	@Test
	void aNewSelectionReplacesTheOldOne() throws Exception {
		Gui.run(() -> {
			for (int i = 0; i < 2; i++) {
				Group g = new Group();
				g.pclass = 13;
				g.name2 = "panel " + i;
				groups.addItem(g);
			}
		});
		Container display = (Container) Gui.selectTab("Display", "Group Attributes");
		Gui.run(() -> {
			list(display).setSelectionInterval(0, 0);
			// A second interval replaces the first rather than adding to it, both in the list and
			// in the model's count.
			list(display).setSelectionInterval(1, 1);
			assertArrayEquals(new int[] { 1 }, list(display).getSelectedIndices());
		});
		assertEquals(1, Model.getGroupSelectCount());
	}
}
