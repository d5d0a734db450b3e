package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds02.FileGlobals;
import evneria.ds10.Model;

/**
 * The File menu: each item through its chooser, prompts and progress dialog, and what it leaves
 * in the file globals, the viewport title and the files written.
 */
class FileMenuTest {
	@TempDir
	Path dir;
	private String cwd;

	@BeforeEach
	void start() throws Exception {
		BehindLicence.fresh();
		cwd = FileGlobals.cwd;
	}

	@AfterEach
	void reset() throws Exception {
		Gui.run(() -> {
			FileGlobals.cwd = cwd;
			FileGlobals.dsgFile = null;
			FileGlobals.datFile = null;
			FileGlobals.changed = false;
			MainWindow.getViewportWindow().setTitle("Design Studio Viewport");
		});
	}

	private static JFileChooser chooser(String title) throws Exception {
		Window w = Gui.waitWindow(title);
		return Gui.edt(() -> Gui.find(w, JFileChooser.class, c -> true));
	}

	/** Names the file in the chooser of that title and presses its Open or Save button. */
	private static JFileChooser choose(String title, File f) throws Exception {
		JFileChooser fc = chooser(title);
		Gui.run(() -> fc.setSelectedFile(f));
		approve(fc);
		return fc;
	}

	private static void approve(JFileChooser fc) throws Exception {
		Gui.click(fc, fc.getUI().getApproveButtonText(fc));
	}

	private static void clickSubMenu(String menu, String sub, String item) throws Exception {
		JMenuItem mi = Gui.edt(() -> {
			JMenu m = (JMenu) Gui.menuItem(menu, sub);
			for (int i = 0; i < m.getItemCount(); i++) {
				if (m.getItem(i).getText().startsWith(item)) return m.getItem(i);
			}
			throw new AssertionError("no " + item);
		});
		Gui.later(mi::doClick);
	}

	private static String title() throws Exception {
		return Gui.edt(() -> MainWindow.getViewportWindow().getTitle());
	}

	private static void waitTitle(String title) throws Exception {
		Gui.waitFor("viewport title " + title, () -> MainWindow.getViewportWindow().getTitle().equals(title));
	}

	/** Waits until the progress dialog has come and gone. */
	private static void progress(String message) throws Exception {
		Window w = Gui.waitWindow("Progress");
		assertTrue(Gui.edt(() -> Gui.find(w, javax.swing.JLabel.class, l -> message.equals(l.getText())) != null));
		Gui.waitFor("progress hidden", () -> !w.isShowing());
	}

	private static void noErrorShown() throws Exception {
		assertFalse(Gui.edt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof javax.swing.JDialog && "Error".equals(((javax.swing.JDialog) w).getTitle()))
					return true;
			return false;
		}));
	}

	/** Changes the model as a user does: a new project annotation. */
	private static void modify(String text) throws Exception {
		Gui.clickMenu("Genesis", "Project Annotation");
		Window w = Gui.waitWindow("Project Annotation");
		Gui.run(() -> Gui.find(w, JTextArea.class, t -> true).setText(text));
		Gui.click(w, "OK");
		Gui.waitFor("modified", () -> FileGlobals.changed);
	}

	private File open(String name) throws Exception {
		File f = Files.createFile(dir.resolve(name)).toFile();
		Gui.clickMenu("File", "Open");
		choose("Open...", f);
		waitTitle("Design Studio Viewport [" + name + "]");
		return f;
	}

	@Test
	void newAsksToSaveAModifiedModelThenEmptiesIt() throws Exception {
		modify("bracket");
		assertEquals("Design Studio Viewport (modified)", title());

		Gui.clickMenu("File", "New");
		Window w = Gui.waitWindow("Confirm");
		assertEquals("Save changes before emptying database?", Gui.message(w));
		Gui.click(w, "Cancel");
		Gui.waitFor("confirm closed", () -> !w.isShowing());
		assertEquals("bracket", Model.getScalarAccessor().getProjectAnnotation());

		// Save with no file name goes through Save As; cancelling it keeps the model.
		Gui.clickMenu("File", "New");
		Gui.click(Gui.waitWindow("Confirm"), "Save");
		JFileChooser fc = chooser("Save As...");
		Gui.later(fc::cancelSelection);
		Gui.waitFor("chooser closed", () -> !fc.isShowing());
		assertEquals("bracket", Model.getScalarAccessor().getProjectAnnotation());

		Gui.clickMenu("File", "New");
		Gui.click(Gui.waitWindow("Confirm"), "Don't Save");
		Gui.waitFor("emptied", () -> !FileGlobals.changed);
		assertEquals("", Model.getScalarAccessor().getProjectAnnotation());
		assertEquals("Design Studio Viewport", title());
	}

	@Test
	void openNamesTheModelAndItsDirectory() throws Exception {
		modify("old");
		Gui.clickMenu("File", "Open");
		Gui.click(Gui.waitWindow("Confirm"), "Don't Save");
		File f = Files.createFile(dir.resolve("wing.dsg")).toFile();
		JFileChooser fc = chooser("Open...");
		assertTrue(fc.getFileFilter().accept(f));
		assertFalse(fc.getFileFilter().accept(new File("wing.dat")));
		choose("Open...", f);
		waitTitle("Design Studio Viewport [wing.dsg]");
		assertEquals(f, FileGlobals.dsgFile);
		assertEquals(dir.toFile().getAbsolutePath(), FileGlobals.cwd);
		assertFalse(FileGlobals.changed);
		assertEquals("", Model.getScalarAccessor().getProjectAnnotation());
		noErrorShown();
	}

	@Test
	void saveAsAddsTheExtensionAndAsksBeforeReplacing() throws Exception {
		modify("wing");
		Gui.clickMenu("File", "Save As");
		choose("Save As...", dir.resolve("wing").toFile());
		waitTitle("Design Studio Viewport [wing.dsg]");
		assertEquals(dir.resolve("wing.dsg").toFile(), FileGlobals.dsgFile);
		assertFalse(FileGlobals.changed);

		// A plain Save writes to the same file without asking.
		modify("wing 2");
		assertEquals("Design Studio Viewport [wing.dsg] (modified)", title());
		Gui.clickMenu("File", "Save");
		waitTitle("Design Studio Viewport [wing.dsg]");
		assertFalse(FileGlobals.changed);

		File old = Files.createFile(dir.resolve("old.dsg")).toFile();
		Gui.clickMenu("File", "Save As");
		JFileChooser fc = choose("Save As...", old);
		Window w = Gui.waitWindow("File Exists");
		assertEquals("old.dsg already exists.\nDo you want to replace it?", Gui.message(w));
		Gui.click(w, "No");
		Thread.sleep(300);
		assertTrue(fc.isShowing());
		assertTrue(old.exists());
		approve(fc);
		Gui.click(Gui.waitWindow("File Exists"), "Yes");
		waitTitle("Design Studio Viewport [old.dsg]");
		assertEquals(old, FileGlobals.dsgFile);
	}

	@Test
	void importDataShowsProgressAndDerivesTheModelName() throws Exception {
		File dat = Files.createFile(dir.resolve("beam.v2.dat")).toFile();
		clickSubMenu("File", "Import", "Input Data");
		choose("Import Input Data...", dat);
		progress("Importing...");
		waitTitle("Design Studio Viewport [beam.v2.dsg] (modified)");
		assertEquals(dir.resolve("beam.v2.dsg").toFile(), FileGlobals.dsgFile);
		assertEquals(dat, FileGlobals.datFile);
		assertTrue(FileGlobals.changed);
		noErrorShown();
	}

	@Test
	void importResultsOffersItsOptionsAndListsTheModelsFiles() throws Exception {
		open("wing.dsg");
		clickSubMenu("File", "Import", "Punch");
		JFileChooser fc = chooser("Import Punch/Output2 Results...");
		assertEquals("Punch/Output2 Files (wing*.pch),(wing*.op2),(wing*.DVG),(wing*.SHP)", fc.getFileFilter().getDescription());
		assertTrue(fc.getFileFilter().accept(new File("wing12.op2")));
		assertFalse(fc.getFileFilter().accept(new File("tail12.op2")));
		assertFalse(fc.getFileFilter().accept(new File("wing12.out")));
		assertTrue(fc.getFileFilter().accept(dir.toFile()));

		// Only for result types checks every type; clearing them all goes back to All.
		Container top = fc.getTopLevelAncestor();
		Gui.run(Gui.button(top, "Only")::doClick);
		String[] types = { "Displacement", "Stress", "Eigenvector", "ESE" };
		for (String t : types) assertTrue(Gui.edt(() -> Gui.button(top, t).isSelected()));
		for (String t : types) Gui.run(Gui.button(top, t)::doClick);
		assertTrue(Gui.edt(() -> Gui.button(top, "All").isSelected()));
		JTextField loadcases = Gui.edt(() -> Gui.find(top, JTextField.class, f -> f.getColumns() == 24));
		Gui.run(() -> Gui.findAll(top, AbstractButton.class, b -> "Only".equals(b.getText())).get(1).doClick());
		assertEquals("1,2,3,6-10", loadcases.getText());

		File pch = Files.createFile(dir.resolve("wing01.pch")).toFile();
		Files.createFile(dir.resolve("wing02.pch"));
		Gui.run(Gui.button(top, "Import Similar Results for All Design Cycles")::doClick);
		choose("Import Punch/Output2 Results...", pch);
		progress("Importing...");
		noErrorShown();
	}

	@Test
	void importHistoryListsTheModelsHistoryFiles() throws Exception {
		open("wing.dsg");
		clickSubMenu("File", "Import", "Design History");
		JFileChooser fc = chooser("Import Design History Results...");
		assertEquals("Design History Files (wing*.HIS)", fc.getFileFilter().getDescription());
		assertFalse(fc.getFileFilter().accept(new File("tail.HIS")));
		choose("Import Design History Results...", Files.createFile(dir.resolve("wing_dsg.HIS")).toFile());
		progress("Importing...");
		noErrorShown();
	}

	@Test
	void exportInputDataAddsTheExtension() throws Exception {
		clickSubMenu("File", "Export", "Input Data");
		JFileChooser fc = chooser("Export Input Data...");
		Gui.run(Gui.button(fc.getTopLevelAncestor(), "Only Export Visible Groups/Elements")::doClick);
		choose("Export Input Data...", dir.resolve("out").toFile());
		progress("Exporting Input Data...");
		assertEquals(dir.resolve("out.dat").toFile(), FileGlobals.datFile);
		assertEquals(dir.toFile().getAbsolutePath(), FileGlobals.cwd);
	}

	@Test
	void exportSurfaceFollowsTheChosenFormat() throws Exception {
		open("wing.dsg");
		clickSubMenu("File", "Export", "Surface");
		JFileChooser fc = chooser("Save Surface File...");
		assertEquals(dir.resolve("wingSURF").toFile(), fc.getSelectedFile());
		Gui.run(Gui.button(fc.getTopLevelAncestor(), "IGES")::doClick);
		assertEquals("IGES Files (*.igs)", fc.getFileFilter().getDescription());
		approve(fc);
		progress("Exporting Surface...");
		assertEquals(dir.resolve("wingSURF.igs").toFile(), fc.getSelectedFile());
	}

	@Test
	void pageSetupAndPrintSayWhenThereIsNoPrinter() throws Exception {
		Assumptions.assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
		for (String item : new String[] { "Page Setup", "Print" }) {
			Gui.clickMenu("File", item);
			Window w = Gui.waitWindow("Message");
			assertEquals("No print service found.", Gui.message(w));
			Gui.click(w, "OK");
			Gui.waitFor("message closed", () -> !w.isShowing());
		}
		assertTrue(Gui.edt(() -> Gui.menuItem("File", "Print").isEnabled()));
	}

	@Test
	void saveImageWritesThePngWithTheChosenBackground() throws Exception {
		open("wing.dsg");
		java.awt.Color bg = Model.gColors[0];
		for (boolean white : new boolean[] { false, true }) {
			Gui.clickMenu("File", "Save Viewport Image");
			JFileChooser fc = chooser("Save Viewport Image...");
			assertEquals(dir.resolve("wing.png").toFile(), fc.getSelectedFile());
			if (white) Gui.run(Gui.button(fc.getTopLevelAncestor(), "Set Background Color to White")::doClick);
			File png = dir.resolve(white + ".png").toFile();
			choose("Save Viewport Image...", png);
			Gui.waitFor("image written", () -> {
				try {
					return ImageIO.read(png) != null;
				} catch (Exception e) {
					return false;
				}
			});
			BufferedImage image = ImageIO.read(png);
			java.awt.Dimension size = Gui.edt(() -> Gui.find(MainWindow.getViewportWindow(), evneria.ds10.Canvas.class, c -> true).getSize());
			assertEquals(size.width, image.getWidth());
			assertEquals((white ? java.awt.Color.WHITE : bg).getRGB(), image.getRGB(size.width / 2, size.height / 2));
		}
		assertEquals(bg, Model.gColors[0]);
	}

	@Test
	void savePreferencesWritesThemInTheHomeDirectory() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try {
			Gui.clickMenu("File", "Save Preferences");
			Window w = Gui.waitWindow("Design Studio Preferences");
			Gui.run(() -> Gui.find(w, JComboBox.class, b -> "Middle Button = Pan".equals(b.getItemAt(1))).setSelectedIndex(1));
			Gui.click(w, "Save");
			File prefs = dir.resolve("dsg_prefs.xml").toFile();
			Gui.waitFor("preferences written", prefs::exists);
			String xml = Files.readString(prefs.toPath());
			assertTrue(xml.contains("<entry key=\"dragMode\" value=\"3\"/>"), xml);

			// Cancel writes nothing.
			assertTrue(prefs.delete());
			Gui.clickMenu("File", "Save Preferences");
			Gui.click(Gui.waitWindow("Design Studio Preferences"), "Cancel");
			Gui.waitFor("dialog closed", () -> !w.isShowing());
			assertFalse(prefs.exists());
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void exitAsksToSaveAModifiedModel() throws Exception {
		modify("kept");
		Gui.clickMenu("File", "Exit");
		Window w = Gui.waitWindow("Confirm");
		assertEquals("Save changes before exiting?", Gui.message(w));
		// Closing the question is a cancel.
		Gui.run(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Gui.waitFor("confirm closed", () -> !w.isShowing());
		assertTrue(MainWindow.getMainWindow().isShowing());
		assertTrue(FileGlobals.changed);
	}
}
