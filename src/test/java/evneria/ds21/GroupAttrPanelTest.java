package evneria.ds21;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

/**
 * Groups made, edited, copied, pasted and deleted in Display > Group Attributes.
 */
class GroupAttrPanelTest {
	private final GroupAccessor groups = Model.getGroupAccessor();
	private Container tab;

	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
		tab = (Container) Gui.selectTab("Display", "Group Attributes");
	}

	/** Starts an Edit menu item that opens the group trail and waits for its page. */
	private void openTrail(String item) throws Exception {
		Gui.clickMenu("Edit", item);
		Gui.waitFor("group trail", () -> !nameFields().isEmpty());
	}

	private List<JTextField> nameFields() {
		// The trail's name field is told apart by its 32 columns.
		return Gui.findAll(tab, JTextField.class, f -> f.isShowing() && f.getColumns() == 32);
	}

	/** Fills the showing trail page; null leaves a field as the trail set it, colour -1 too. */
	private void fill(String name, String type, int colour, String anno) throws Exception {
		Gui.run(() -> {
			if (name != null) nameFields().get(0).setText(name);
			if (type != null)
				Gui.find(tab, JComboBox.class, b -> b.isShowing() && "CONM2".equals(b.getItemAt(0))).setSelectedItem(type);
			if (colour > -1) Gui.find(tab, JList.class, l -> l.isShowing()).setSelectedIndex(colour);
			if (anno != null) Gui.find(tab, JTextArea.class, a -> a.isShowing()).setText(anno);
		});
	}

	private void finish() throws Exception {
		Gui.click(tab, "Finish");
		// The trail is done when its name field is gone and the group list shows again.
		Gui.waitFor("group list", () -> nameFields().isEmpty());
	}

	private void newGroup(String name, String type, int colour, String anno) throws Exception {
		openTrail("New Group");
		fill(name, type, colour, anno);
		finish();
	}

	/** The groups the list shows, as "name2" each. */
	private List<String> listed() throws Exception {
		return Gui.edt(this::names);
	}

	private List<String> names() {
		JList l = Gui.find(tab, JList.class, x -> x.isShowing());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < l.getModel().getSize(); i++)
			names.add(((Group) l.getModel().getElementAt(i)).name2);
		return names;
	}

	/** Selects the listed groups at these rows, as a user's clicks do. */
	private void select(int... rows) throws Exception {
		Gui.run(() -> Gui.find(tab, JList.class, x -> x.isShowing()).setSelectedIndices(rows));
	}

	@Test
	void newGroupKeepsNameTypeColourAndAnnotation() throws Exception {
		newGroup("Left Wing", "PCOMP", 3, "upper skin");
		Gui.run(() -> {
			assertEquals(1, groups.getCount());
			Group g = groups.getGroup(0);
			assertEquals("Left Wing", g.name2);
			// PCOMP is stored as pclass 6.
			assertEquals(6, g.pclass);
			assertEquals(3, g.c);
			assertTrue(g.annotated);
			assertEquals("upper skin", groups.getAnnotation(0));
		});
		assertEquals(List.of("Left Wing"), listed());
	}

	@Test
	void editGroup() throws Exception {
		newGroup("Rib", "PSHELL", 1, "old note");
		select(0);
		openTrail("Edit Group");
		Gui.run(() -> assertEquals("Rib", nameFields().get(0).getText()));
		// Type null keeps PSHELL, and the empty annotation clears the old one.
		fill("Rib 2", null, 5, "");
		finish();
		Gui.run(() -> {
			Group g = groups.getGroup(0);
			assertEquals("Rib 2", g.name2);
			assertEquals(5, g.c);
			// A cleared annotation removes it.
			assertFalse(g.annotated);
		});
		assertEquals(List.of("Rib 2"), listed());
	}

	@Test
	void copyPasteAndDeleteGroups() throws Exception {
		newGroup("Spar", "PBAR", 2, null);
		select(0);
		Gui.clickMenu("Edit", "Copy Group");
		// Paste is sent only once the copy has reached the model clipboard.
		Gui.waitFor("copy", () -> Model.getClipboard().isDataAvail(6));
		Gui.clickMenu("Edit", "Paste Group");
		Gui.waitFor("paste", () -> names().size() == 2);
		Gui.run(() -> {
			Group g = groups.getGroup(1);
			assertEquals("Spar", g.name2);
			assertEquals(2, g.pclass);
			// The pasted copy gets a userID of its own.
			assertNotEquals(groups.getGroup(0).userID, groups.getGroup(1).userID);
		});

		newGroup("Skin", "PSHELL", 4, null);
		// Rows 0 and 1 are Spar and its copy. Skin, made last, is row 2.
		select(0, 1);
		Gui.clickMenu("Edit", "Delete Group");
		Gui.waitFor("delete", () -> names().size() == 1);
		assertEquals(List.of("Skin"), listed());
	}

	/** Editing many groups changes only what was typed or picked; a blank annotation keeps each. */
	@Test
	void editManyGroupsAppliesOnlyWhatWasGiven() throws Exception {
		newGroup("Front", "PSHELL", 1, "front note");
		newGroup("Back", "PSOLID", 2, null);
		select(0, 1);
		openTrail("Edit Group");
		// With two groups selected the name starts blank. Finishing with nothing given keeps each
		// group's own name, colour and annotation.
		Gui.run(() -> assertEquals("", nameFields().get(0).getText()));
		finish();
		Gui.run(() -> {
			assertEquals("Front", groups.getGroup(0).name2);
			assertEquals(1, groups.getGroup(0).c);
			assertEquals("front note", groups.getAnnotation(0));
			assertEquals("Back", groups.getGroup(1).name2);
			assertEquals(2, groups.getGroup(1).c);
			assertFalse(groups.getGroup(1).annotated);
		});

		openTrail("Edit Group");
		fill("Both", null, 4, "shared");
		finish();
		Gui.run(() -> {
			for (int i = 0; i < 2; i++) {
				Group g = groups.getGroup(i);
				assertEquals("Both", g.name2);
				assertEquals(4, g.c);
				// No type was picked, so each group keeps its own: PSHELL is 13, PSOLID is 14.
				assertEquals(i == 0 ? 13 : 14, g.pclass);
				assertEquals("shared", groups.getAnnotation(i));
			}
		});
	}

	@Test
	void renumberSelectedGroups() throws Exception {
		newGroup("A", null, -1, null);
		newGroup("B", null, -1, null);
		newGroup("C", null, -1, null);
		select(0, 2);
		Gui.clickMenu("Edit", "Renumber Group IDs");
		Gui.waitFor("renumber trail", () -> !Gui.findAll(tab, JTextField.class, f -> f.isShowing() && f.getColumns() == 10).isEmpty());
		Gui.run(() -> Gui.find(tab, JTextField.class, f -> f.isShowing() && f.getColumns() == 10).setText("100"));
		Gui.click(tab, "Finish");
		// The selected groups take 100 and 101 in list order. Group 1 was not selected and keeps
		// userID 2.
		Gui.waitFor("renumbered", () -> groups.getGroup(2).userID == 101);
		Gui.run(() -> {
			assertEquals(100, groups.getGroup(0).userID);
			assertEquals(2, groups.getGroup(1).userID);
		});
	}
}
