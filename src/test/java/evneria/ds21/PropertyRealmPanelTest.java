package evneria.ds21;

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
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.EditList;
import evneria.ds04.FloatField;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

/**
 * The Properties category of the Analysis tab: property groups and their cards, PCOMP layups
 * included.
 */
class PropertyRealmPanelTest {
	private static Container tab;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		tab = (Container) Gui.selectTab("Analysis", "Properties");
	}

	@Test
	void pcompGroupIsCreatedWithItsLayupAndEdited() throws Exception {
		startNew("Skin", "PCOMP");
		Gui.run(() -> {
			assertEquals(1, rows());
			editRow(0, "0.25", "45");
			click("Insert layer after");
			editRow(1, null, "-45");
		});
		press("Finish");
		Gui.run(() -> {
			Group g = Model.getGroupAccessor().getGroup(0);
			assertEquals(6, g.pclass);
			assertEquals("Skin", g.name2);
			assertArrayEquals(new float[][] { { 0.25f, 45 }, { 0.25f, -45 } }, layers(0));
		});

		selectRows(0);
		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("edit trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			assertEquals(2, rows());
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
		imported(() -> {
			Group g = new Group();
			g.pclass = 6;
			Model.getGroupAccessor().addItem(g);
		});
		selectRows(0);
		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("edit trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			assertEquals(1, rows());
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
		for (String t : new String[] { "0.5", "0.7" }) {
			startNew("Panel " + t, "PSHELL");
			Gui.run(() -> ((JTextField) valueOf("R1:")).setText(t));
			press("Finish");
		}
		selectRows(0, 1);
		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("edit trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			assertEquals("0.5", ((JTextField) valueOf("R1:")).getText());
			((JTextField) valueOf("I2:")).setText("3");
		});
		press("Finish");
		Gui.run(() -> {
			PropertyData d = new PropertyData();
			for (int i = 0; i < 2; i++) {
				Model.getGroupAccessor().getPropertyData(i, d);
				assertEquals(i == 0 ? 0.5f : 0.7f, d.rval[0]);
				assertEquals(3, d.ival[1]);
			}
		});

		selectRows(1);
		Gui.clickMenu("Edit", "Copy");
		Gui.clickMenu("Edit", "Paste");
		Gui.waitFor("paste", () -> Model.getGroupAccessor().getCount() == 3);
		Gui.run(() -> {
			PropertyData d = new PropertyData();
			Model.getGroupAccessor().getPropertyData(2, d);
			assertEquals(0.7f, d.rval[0]);
		});
		selectRows(0);
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> Model.getGroupAccessor().getState(0) == 0 || Model.getGroupAccessor().getCount() == 2);
		Gui.run(() -> {
			GroupAccessor ga = Model.getGroupAccessor();
			for (int i = 0; i < ga.getCount(); i++)
				assertTrue(ga.getState(i) == 0 || "Panel 0.7".equals(ga.getGroup(i).name2));
		});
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

	private static void startNew(String name, String type) throws Exception {
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("new trail", () -> Gui.button(tab, "Next >").isShowing());
		Gui.run(() -> {
			((JTextField) valueOf("Name:")).setText(name);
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
		float[][] layers = new float[d.ival[7]][];
		for (int j = 0; j < layers.length; j++) {
			assertTrue(more);
			more = ga.getMorePropertyData(i, d);
			layers[j] = new float[] { d.rval[1], d.rval[2] };
		}
		assertFalse(more);
		return layers;
	}

	private static EditList editList() {
		return Gui.find(tab, EditList.class, EditList::isShowing);
	}

	private static int rows() {
		return editList().getPreferredSize().height / rowHeight();
	}

	/**
	 * The rows are all as high as the editor cell, the list's child beside its renderer pane.
	 */
	private static int rowHeight() {
		return Gui.find(editList(), Component.class, c -> c.getParent() == editList()
			&& !(c instanceof CellRendererPane)).getPreferredSize().height;
	}

	/**
	 * A click on the top edge of the row, which opens its editor.
	 */
	private static void pressRow(int row) {
		EditList list = editList();
		int y = row * rowHeight() + 1;
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			list.dispatchEvent(new MouseEvent(list, id, 0, 0, 2, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Opens the row's editor and types the thickness and angle given.
	 */
	private static void editRow(int row, String thick, String angle) {
		pressRow(row);
		List<FloatField> fields = Gui.findAll(editList(), FloatField.class, Component::isShowing);
		if (thick != null)
			fields.get(0).setText(thick);
		if (angle != null)
			fields.get(1).setText(angle);
	}

	private static void selectRows(int... rows) throws Exception {
		Gui.run(() -> Gui.find(tab, JList.class, JList::isShowing).setSelectedIndices(rows));
	}

	private static void press(String text) throws Exception {
		Gui.run(() -> click(text));
	}

	/**
	 * Clicks the showing button with this text or tooltip, which must be enabled.
	 */
	private static void click(String text) {
		AbstractButton b = Gui.button(tab, text);
		assertTrue(b.isEnabled(), text);
		b.doClick();
	}

	private static Component valueOf(String label) {
		Component c = Gui.find(tab, JLabel.class, l -> l.isShowing() && label.equals(l.getText()));
		if (c.getParent().getLayout() instanceof BorderLayout)
			c = c.getParent();
		Container p = c.getParent();
		return p.getComponent(Arrays.asList(p.getComponents()).indexOf(c) + 1);
	}
}
