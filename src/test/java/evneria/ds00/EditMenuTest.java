package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.FindexAccessor;
import evneria.ds10.Model;

/**
 * The Edit menu and toolbar on the Analysis tab's failure equations: every command reaches the
 * panel in front, is named after its items and is enabled by its selection.
 */
class EditMenuTest {
	private MainWindow mw;
	private final FindexAccessor findexes = Model.getFindexAccessor();

	@BeforeEach
	void start() throws Exception {
		mw = BehindLicence.fresh();
	}

	/** The Edit menu's items as "text" or "text(off)", as the open menu shows them. */
	private static String items() throws Exception {
		return Gui.edt(() -> {
			JMenuItem first = Gui.menuItem("Edit", "Undo");
			javax.swing.JMenu m = (javax.swing.JMenu) ((javax.swing.JPopupMenu) first.getParent()).getInvoker();
			m.setPopupMenuVisible(true);
			m.setPopupMenuVisible(false);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < m.getItemCount(); i++) {
				if (m.getItem(i) == null) continue;
				sb.append(sb.length() > 0 ? ", " : "").append(m.getItem(i).getText());
				if (!m.getItem(i).isEnabled()) sb.append("(off)");
			}
			return sb.toString();
		});
	}

	private void menu(String item, int count) throws Exception {
		Gui.clickMenu("Edit", item);
		Gui.waitFor(count + " findexes", () -> findexes.getCount() == count);
	}

	@Test
	void commandsGoToTheFrontPanel() throws Exception {
		Component tab = Gui.selectTab("Analysis", "Failure Equations");
		assertEquals("Undo(off), Redo(off), New Findex..., Edit Findex...(off), Renumber Findex IDs...(off), "
			+ "Copy Findex(off), Paste Findex(off), Delete Findex(off), Select All, Select None", items());

		Gui.clickMenu("Edit", "New Findex");
		Gui.click(mw, "Finish");
		Gui.waitFor("one findex", () -> findexes.getCount() == 1);

		Gui.clickMenu("Edit", "Select All");
		Gui.waitFor("selected", () -> Gui.menuItem("Edit", "Copy").isEnabled());
		menu("Copy Findex", 1);
		menu("Paste Findex", 2);
		Gui.clickMenu("Edit", "Select All");
		Thread.sleep(200);
		assertEquals("Undo(off), Redo(off), New Findex..., Edit Findex...(off), Renumber Findex IDs...(off), "
			+ "Copy Findex, Paste Findex, Delete Findex, Select All, Select None", items());
		Gui.clickMenu("Edit", "Select None");
		Thread.sleep(200);
		assertFalse(Gui.edt(() -> Gui.menuItem("Edit", "Copy").isEnabled()));

		// The list hands its key presses to the menu: Delete deletes the selection.
		JList list = Gui.edt(() -> Gui.find((Container) tab, JList.class, l -> l.isShowing()));
		Gui.clickMenu("Edit", "Select All");
		Thread.sleep(200);
		key(list, 0, KeyEvent.VK_DELETE);
		Gui.waitFor("none left", () -> findexes.getCount() == 0);

		// The toolbar's buttons are the menu's commands.
		JButton newButton = Gui.edt(() -> Gui.find(mw, JButton.class, b -> "New".equals(b.getText())));
		assertEquals("New Findex...", newButton.getToolTipText());
		Gui.click(mw, "New");
		Gui.click(mw, "Finish");
		Gui.waitFor("one findex", () -> findexes.getCount() == 1);
	}

	private static void key(JList list, int modifiers, int code) throws Exception {
		Gui.run(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, modifiers, code,
			KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void listKeysAreTheMenusShortcuts() throws Exception {
		Component tab = Gui.selectTab("Analysis", "Failure Equations");
		Gui.clickMenu("Edit", "New Findex");
		Gui.click(mw, "Finish");
		Gui.waitFor("one findex", () -> findexes.getCount() == 1);
		JList list = Gui.edt(() -> Gui.find((Container) tab, JList.class, l -> l.isShowing()));
		Gui.run(() -> list.setSelectedIndex(0));

		int mask = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		key(list, mask, KeyEvent.VK_C);
		key(list, mask, KeyEvent.VK_V);
		Gui.waitFor("pasted", () -> findexes.getCount() == 2);
		Gui.run(() -> list.setSelectedIndex(1));
		key(list, 0, KeyEvent.VK_BACK_SPACE);
		Gui.waitFor("deleted", () -> findexes.getCount() == 1);

		// Enter edits the one selected; with none selected it does nothing.
		Gui.run(list::clearSelection);
		key(list, 0, KeyEvent.VK_ENTER);
		assertTrue(Gui.edt(() -> Gui.findAll(mw, JButton.class, b -> b.isShowing() && "Finish".equals(b.getText())).isEmpty()));
		Gui.run(() -> list.setSelectedIndex(0));
		key(list, 0, KeyEvent.VK_ENTER);
		Gui.waitFor("edit trail", () -> !Gui.findAll(mw, JButton.class, b -> b.isShowing() && "Finish".equals(b.getText())).isEmpty());
		Gui.click(mw, "Cancel");
	}

	@Test
	void renumberGivesTheSelectedItemsNewIds() throws Exception {
		Component tab = Gui.selectTab("Display", "Group Attributes");
		for (int n = 1; n <= 2; n++) {
			Gui.clickMenu("Edit", "New Group");
			Gui.click(mw, "Finish");
			int count = n;
			Gui.waitFor("groups", () -> Model.getGroupAccessor().getCount() == count);
		}
		JList list = Gui.edt(() -> Gui.find((Container) tab, JList.class, l -> l.isShowing()));
		Gui.run(() -> list.setSelectionInterval(0, 1));
		Gui.clickMenu("Edit", "Renumber Group IDs");
		Gui.waitFor("trail", () -> !Gui.findAll(mw, JButton.class, b -> b.isShowing() && "Finish".equals(b.getText())).isEmpty());
		Gui.run(() -> Gui.find(mw, javax.swing.JTextField.class, f -> f.isShowing()).setText("100"));
		Gui.click(mw, "Finish");
		Gui.waitFor("renumbered", () -> Model.getGroupAccessor().getGroup(1).userID == 101);
		assertEquals(100, Model.getGroupAccessor().getGroup(0).userID);
	}

	@Test
	void aTrailOrAPanelWithoutItemsDisablesTheMenu() throws Exception {
		Gui.selectTab("Display", "Group Attributes");
		Gui.selectTab("Analysis", "Failure Equations");
		Gui.clickMenu("Edit", "New Findex");
		Gui.waitFor("trail", () -> !Gui.findAll(mw, JButton.class, b -> b.isShowing() && "Finish".equals(b.getText())).isEmpty());
		assertEquals("Undo(off), Redo(off), New(off), Edit(off), Renumber IDs(off), Copy(off), Paste(off), "
			+ "Delete(off), Select All(off), Select None(off)", items());
		Gui.click(mw, "Cancel");

		// A panel without a list, shown after the list's, does not act on the hidden list.
		Gui.selectTab("Display", null);
		assertTrue(items().endsWith("Select All(off), Select None(off)"));
		Gui.selectTab("Display", "View");
		assertTrue(items().startsWith("Undo(off), Redo(off), New(off)"));
	}
}
