package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds02.FileGlobals;

/**
 * The main window as phase2 builds it, with the viewport and report windows around it, and the
 * error alerts it shows.
 */
class MainWindowTest {
	private MainWindow mw;

	@BeforeEach
	void start() throws Exception {
		mw = BehindLicence.fresh();
	}

	@Test
	void theMainWindowHasItsTabsMenusAndCompanionWindows() throws Exception {
		Gui.run(() -> {
			JTabbedPane tabs = Gui.find(mw, JTabbedPane.class, t -> true);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tabs.getTabCount(); i++) sb.append(tabs.getTitleAt(i)).append(' ');
			// Each title is followed by a space, hence the trailing one.
			assertEquals("Display Analysis Topology Design Post ", sb.toString());
			JMenuBar bar = mw.getJMenuBar();
			sb.setLength(0);
			for (int i = 0; i < bar.getMenuCount(); i++) sb.append(bar.getMenu(i).getText()).append(' ');
			assertEquals("File Edit Color Genesis Help ", sb.toString());
			assertEquals("Design Studio for Genesis 11.0", mw.getTitle());
		});

		// The main window takes the right third of the screen (at most 502 wide), the viewport
		// the rest above the report window.
		ViewportWindow vp = MainWindow.getViewportWindow();
		Window report = Gui.waitWindow("Design Studio Messages");
		// workArea holds left, top, right and bottom, as the width a[2]-a[0] and height a[3]-a[1]
		// show. A 1920-wide area gives 640, so the width is capped at 502.
		int[] a = MainWindow.workArea;
		assertEquals(Math.min((a[2] - a[0]) / 3, 502), mw.getWidth());
		assertEquals(a[3] - a[1], mw.getHeight());
		assertEquals(a[2], mw.getX() + mw.getWidth());
		assertEquals(a[0], vp.getX());
		assertEquals(mw.getX(), vp.getWidth());
		assertEquals(vp.getY() + vp.getHeight(), report.getY());
		assertEquals(vp.getWidth(), report.getWidth());
		assertEquals(a[3], report.getY() + report.getHeight());
		assertEquals("View Coord. Sys.: Basic",
			Gui.edt(() -> Gui.find(report, JLabel.class, l -> l.getText().startsWith("View")).getText()));

		// The companions are hidden with the main window and come back with it.
		Gui.run(() -> mw.dispatchEvent(new WindowEvent(mw, WindowEvent.WINDOW_ICONIFIED)));
		assertFalse(vp.isVisible());
		assertFalse(report.isVisible());
		Gui.run(() -> mw.dispatchEvent(new WindowEvent(mw, WindowEvent.WINDOW_DEICONIFIED)));
		assertTrue(vp.isVisible());
		assertTrue(report.isVisible());
	}

	@Test
	void aFailedImageSaveIsReportedInAnErrorAlert(@TempDir Path dir) throws Exception {
		// FileGlobals.cwd is put back at the end so later tests see the directory they started
		// with.
		String cwd = FileGlobals.cwd;
		Gui.clickMenu("File", "Save Viewport Image");
		Window w = Gui.waitWindow("Save Viewport Image...");
		JFileChooser fc = Gui.edt(() -> Gui.find(w, JFileChooser.class, c -> true));
		// A name longer than the file system allows cannot be written.
		File png = dir.resolve("v".repeat(300) + ".png").toFile();
		Gui.run(() -> fc.setSelectedFile(png));
		Gui.click(fc, "Save");
		Window error = Gui.waitWindow("Error");
		// The message is passed as the failure text so a mismatch shows it.
		assertTrue(Gui.message(error).startsWith("Save Failed.\n"), Gui.message(error));
		Gui.click(error, "OK");
		Gui.waitFor("alert closed", () -> !error.isShowing());
		assertFalse(png.exists());
		Gui.run(() -> FileGlobals.cwd = cwd);
	}
}
