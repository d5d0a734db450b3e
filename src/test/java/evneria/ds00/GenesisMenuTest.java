package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds02.FileGlobals;
import evneria.ds10.EslAccessor;
import evneria.ds10.Model;
import evneria.ds21.Element;
import evneria.ds21.Esl;
import evneria.ds21.Parameter;

/**
 * The Genesis menu's dialogs (statistics, project annotation, options with the ESL readers) and
 * Help > About: what they show of the model and what they write back to it.
 */
class GenesisMenuTest {
	private MainWindow mw;

	@BeforeEach
	void start() throws Exception {
		mw = BehindLicence.fresh();
	}

	private static Window open(String menu, String item, String title) throws Exception {
		Gui.clickMenu(menu, item);
		return Gui.waitWindow(title);
	}

	private static void close(Window w, String button) throws Exception {
		Gui.click(w, button);
		Gui.waitFor(button, () -> !w.isShowing());
	}

	/** The statistics table as "item=value" rows. */
	private static String stats(Window w) throws Exception {
		return Gui.edt(() -> {
			JTable t = Gui.find(w, JTable.class, x -> true);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < t.getRowCount(); i++)
				sb.append(t.getValueAt(i, 0)).append('=').append(t.getValueAt(i, 1)).append('\n');
			return sb.toString();
		});
	}

	@Test
	void statisticsCountWhatTheModelHolds() throws Exception {
		Window w = open("Genesis", "Statistics", "Model Statistics");
		assertTrue(stats(w).contains("\nGroups=0\n"), stats(w));
		close(w, "Close");

		Gui.selectTab("Display", "Group Attributes");
		Gui.clickMenu("Edit", "New Group");
		Gui.click(mw, "Finish");
		Gui.waitFor("group", () -> Model.getGroupAccessor().getCount() == 1);
		Gui.run(() -> Model.getElementAccessor().addItem(new Element()));
		w = open("Genesis", "Statistics", "Model Statistics");
		String s = stats(w);
		assertTrue(s.startsWith("Grids=0\nFree Grids=0\nCoordinate Systems=0\nGroups=1\n"), s);
		assertTrue(s.endsWith("Elements=1\nBounding Box X=0.0 to 0.0\nBounding Box Y=0.0 to 0.0\nBounding Box Z=0.0 to 0.0\n"), s);
		close(w, "Close");
	}

	@Test
	void projectAnnotationIsKeptWithTheModel() throws Exception {
		Window w = open("Genesis", "Project Annotation", "Project Annotation");
		JTextArea text = Gui.edt(() -> Gui.find(w, JTextArea.class, t -> true));
		Gui.run(() -> text.setText("Wing box, load case 3"));
		close(w, "OK");
		assertEquals("Wing box, load case 3", Model.getScalarAccessor().getProjectAnnotation());
		assertTrue(FileGlobals.changed);

		Gui.run(() -> FileGlobals.changed = false);
		open("Genesis", "Project Annotation", "Project Annotation");
		assertEquals("Wing box, load case 3", text.getText());
		Gui.run(() -> text.setText("dropped"));
		close(w, "Cancel");
		open("Genesis", "Project Annotation", "Project Annotation");
		assertEquals("Wing box, load case 3", text.getText());
		close(w, "OK");
		assertEquals("Wing box, load case 3", Model.getScalarAccessor().getProjectAnnotation());
		assertFalse(FileGlobals.changed);
	}

	@Test
	void optionsWriteTheTitleAndTheEslReaders() throws Exception {
		EslAccessor esl = Model.getEslAccessor();
		Window w = open("Genesis", "Options", "Genesis Options");
		JTextField title = Gui.edt(() -> Gui.find(w, JTextField.class, f -> f.getColumns() == 40));
		Gui.run(() -> title.setText("Bracket"));
		Gui.run(() -> Gui.find(w, JTabbedPane.class, t -> true).setSelectedIndex(4));
		JTable table = Gui.edt(() -> Gui.find(w, JTable.class, t -> t.isShowing()));
		Gui.run(() -> Gui.find(w, JComboBox.class, b -> b.isShowing() && "ESLDISP".equals(b.getItemAt(0))).setSelectedItem("ESLOAD"));
		Gui.click(w, "Add");
		Gui.click(w, "Add");
		Gui.run(() -> {
			table.setValueAt("loads.esl", 0, 2);
			table.setValueAt("-v", 0, 3);
			table.setValueAt(7, 1, 1);
		});
		close(w, "Apply");
		assertEquals("Bracket", Model.getExecCAccessor().getParameter(Parameter.EXEC_C_TITLE).cval);
		assertEquals(Parameter.PRESENT, Model.getExecCAccessor().getParameter(Parameter.EXEC_C_TITLE).control);
		assertEquals(2, esl.getCount());
		assertEquals(Esl.ECLASS_ESLOAD, esl.getEClass(0));
		assertEquals(1, esl.getEsl(0).userID);
		assertEquals("loads.esl -v", String.join(" ", esl.getEslData(0)));
		assertEquals(7, esl.getEsl(1).userID);

		// Reopened, the dialog shows the model; a deleted row is gone only after Apply.
		open("Genesis", "Options", "Genesis Options");
		assertEquals("Bracket", title.getText());
		assertEquals(2, table.getRowCount());
		assertEquals("ESLOAD", table.getValueAt(1, 0));
		Gui.run(() -> table.setRowSelectionInterval(0, 0));
		Gui.click(w, "Delete");
		close(w, "Cancel");
		assertEquals(2, esl.getCount());
		open("Genesis", "Options", "Genesis Options");
		Gui.run(() -> table.setRowSelectionInterval(0, 0));
		Gui.click(w, "Delete");
		close(w, "Apply");
		assertEquals(1, esl.getCount());
		assertEquals(7, esl.getEsl(0).userID);
	}

	@Test
	void aboutNamesTheProgramAndItsPlugins() throws Exception {
		Window w = open("Help", "About", "About Design Studio for Genesis 11.0");
		String labels = Gui.edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (JLabel l : Gui.findAll(w, JLabel.class, l -> true)) sb.append(l.getText()).append('\n');
			return sb.toString();
		});
		assertTrue(labels.contains("Host ID: "), labels);
		assertTrue(labels.contains("No plugin modules loaded"), labels);
		close(w, "OK");
	}
}
