package evneria.ds00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds02.FileGlobals;
import evneria.ds04.XYChart;
import evneria.ds10.DBAccessor;
import evneria.ds10.Model;
import evneria.ds21.Group;
import evneria.ds40.Tobj;
import evneria.ds90.HisResult;

/**
 * Genesis runs with the stand-in solver (stubs/bin/genesis), their console, abort, history
 * plot and restart cycle.
 */
public class GenesisRunTest {
	private static final String RESULTS = "New Post-Processing Files";

	@TempDir
	Path dir;
	private String cwd;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		// The old working directory is kept so tearDown can put it back; the run files
		// (dsg_dsg.dat, dsg_dsg.out) go into the temporary directory, so each test starts without
		// them.
		cwd = FileGlobals.cwd;
		FileGlobals.cwd = dir.toString();
	}

	@AfterEach
	void tearDown() throws Exception {
		// A job still running from a failed test is aborted, and its windows hidden, so the next
		// test starts idle.
		Gui.run(() -> {
			MainWindow.getConsoleWindow().abort();
			MainWindow.getConsoleWindow().setVisible(false);
			GenesisMenu.hideCurQuickPlot();
		});
		// cwd is restored only after the job has ended, so no run started here ends after its
		// directory is swapped back.
		Gui.waitFor("job end", () -> !MainWindow.isConsoleRunning());
		FileGlobals.cwd = cwd;
	}

	@Test
	void checkRunShowsOutputAndEnds() throws Exception {
		assertTrue(offered("Check"));
		Gui.clickMenu("Genesis", "Check");
		// The console echoes the absolute path of the input file written into cwd.
		String dat = new File(dir.toFile(), "dsg_dsg.dat").getAbsolutePath();
		Gui.waitFor("solver output", () -> console().contains("input file " + dat));
		assertTrue(Gui.edt(MainWindow::isConsoleRunning));
		// While a job runs, Check is not offered.
		assertFalse(offered("Check"));

		Window results = Gui.waitWindow(RESULTS);
		assertTrue(console().contains("Run complete"));
		assertTrue(console().contains("Job ended, exit code 0"));
		Gui.click(results, "Cancel");
		// Cancelling the results dialog leaves the job ended and Check offered again.
		assertFalse(Gui.edt(MainWindow::isConsoleRunning));
		assertTrue(offered("Check"));
		assertTrue(new File(dir.toFile(), "dsg_dsg.out").exists());
	}

	@Test
	void optimizeRunPlotsHistory() throws Exception {
		// topology needs a design region and an objective
		Gui.run(() -> {
			Group g = new Group("PSHELL 1", "skin");
			g.topology = true;
			Model.getGroupAccessor().addItem(g);
		});
		// A topology group alone does not enable Optimize; it also needs an objective.
		assertFalse(offered("Optimize"));
		Gui.run(() -> Model.getTobjAccessor().addItem(new Tobj()));
		assertTrue(offered("Optimize"));
		assertFalse(offered("Restart"));
		// Three cycles with values 10, 8 and 7: the plot's left axis must span 7 to 10 and its
		// bottom axis reach cycle index 2.
		addHistory("Objective", 10, 8, 7);

		Gui.clickMenu("Genesis", "Optimize");
		Window plot = Gui.waitWindow("Design History");
		XYChart chart = Gui.edt(() -> Gui.find(plot, XYChart.class, c -> true));
		assertTrue(chart.leftAxis.minValue <= 7 && chart.leftAxis.maxValue >= 10);
		assertTrue(chart.bottomAxis.maxValue >= 2);
		// Painting into an off-screen image runs the chart's drawing code.
		Gui.run(() -> chart.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics()));

		Gui.click(Gui.waitWindow(RESULTS), "Cancel");
		assertTrue(new File(dir.toFile(), "dsg_dsg.out").exists());
		// the history of this run makes Restart possible
		assertTrue(offered("Restart"));
	}

	@Test
	void abortEndsRunningJob() throws Exception {
		Gui.clickMenu("Genesis", "Analysis");
		// Waiting for the first cycle makes sure the job is running when Exit asks.
		Gui.waitFor("a cycle", () -> console().contains("Design cycle 0"));

		// Exit asks first; No leaves the job running
		Gui.clickMenu("File", "Exit");
		Window ask = Gui.waitWindow("Confirm");
		assertEquals("Abort the running Genesis job?", Gui.message(ask));
		Gui.click(ask, "No");
		assertTrue(Gui.edt(MainWindow::isConsoleRunning));

		Gui.click(MainWindow.getConsoleWindow(), "Abort");
		Gui.waitFor("abort", () -> console().contains("Job aborted"));
		// A short grace period after the abort message, before the running state is checked.
		Thread.sleep(300);
		assertFalse(Gui.edt(MainWindow::isConsoleRunning));
		assertFalse(Gui.edt(() -> MainWindow.getResultFileListDialog().isShowing()));
		// An aborted run leaves no .out file.
		assertFalse(new File(dir.toFile(), "dsg_dsg.out").exists());
		assertTrue(offered("Check"));
	}

	@Test
	void restartCycleLabelsRestartItem() throws Exception {
		setCycle(12);
		assertEquals("Restart from Cycle 12", Gui.edt(() -> Gui.menuItem("Genesis", "Restart").getText()));
		setCycle(255);
		// At 255 the item shows no cycle number.
		assertEquals("Restart", Gui.edt(() -> Gui.menuItem("Genesis", "Restart").getText()));
	}

	private static String console() {
		// The console text is the first text area in the console window.
		return Gui.find(MainWindow.getConsoleWindow(), JTextArea.class, t -> true).getText();
	}

	/**
	 * Whether the Genesis menu offers the item when it opens.
	 */
	private static boolean offered(String item) throws Exception {
		return Gui.edt(() -> {
			JMenuItem mi = Gui.menuItem("Genesis", item);
			// Opening and closing the popup makes the menu update its items, as it does when the
			// user opens it; without this isEnabled may not match what the menu would offer.
			JMenu m = (JMenu) ((JPopupMenu) mi.getParent()).getInvoker();
			m.setPopupMenuVisible(true);
			m.setPopupMenuVisible(false);
			return mi.isEnabled();
		});
	}

	/**
	 * A history curve of scan 0, as the engine makes when it imports a .HIS file.
	 */
	private static void addHistory(String name, float... values) throws Exception {
		HisResult his = new HisResult();
		his.name = name;
		his.cycles = values.length;
		his.values = values;
		// The method is private and static, so it is reached by reflection and invoked on null.
		Method m = Model.class.getDeclaredMethod("DS10HisResultAccess", int.class, int.class, int.class,
			HisResult.class);
		m.setAccessible(true);
		m.invoke(null, DBAccessor.MODE_NEW, 0, 0, his);
	}

	private static void setCycle(int cycle) throws Exception {
		Gui.clickMenu("Genesis", "Set Restart Cycle");
		Window w = Gui.waitWindow("Set Restart Cycle");
		Gui.run(() -> Gui.find(w, JSpinner.class, s -> true).setValue(cycle));
		Gui.click(w, "OK");
		// The menu text is read only after the dialog has closed and OK has been handled.
		Gui.waitFor("dialog closed", () -> !w.isShowing());
	}
}
