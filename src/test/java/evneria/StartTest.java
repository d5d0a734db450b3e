package evneria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.ds00.ErrorWindow;
import evneria.ds00.MainWindow;
import evneria.ds00.MiddleButtonMenu;
import evneria.ds00.SplashWindow;

/**
 * The program's start, each in a JVM of its own run in a temporary directory: the command line,
 * the log, the licence refusal, the preferences read at start and the exit.
 */
class StartTest {
	@TempDir
	Path dir;

	/** Runs java with the test class path in dir; answers the exit code, the output and the errors. */
	private static String[] java(Path dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"),
			"-Devneria.path=" + System.getProperty("evneria.path"),
			"-Duser.home=" + dir,
			"-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile())
			.redirectOutput(dir.resolve("out.txt").toFile()).redirectError(dir.resolve("err.txt").toFile()).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String[] r = { ended ? String.valueOf(p.exitValue()) : "running",
			Files.readString(dir.resolve("out.txt")), Files.readString(dir.resolve("err.txt")) };
		Path log = dir.resolve("dsg.jlog");
		assertTrue(r[0].equals(args[0].equals("evneria.DesignStudio") ? "1" : "0"),
			r[0] + r[1] + r[2] + (log.toFile().exists() ? Files.readString(log) : ""));
		assertFalse(r[2].contains("Exception"), r[2]);
		return r;
	}

	@Test
	void aBadCommandLinePrintsTheUsage() throws Exception {
		String[][] lines = { { "-h" }, { "-x" }, { "a.dsg", "b.dat" } };
		for (String[] line : lines) {
			List<String> args = new ArrayList<String>(List.of("evneria.DesignStudio"));
			args.addAll(Arrays.asList(line));
			String[] r = java(dir, args.toArray(new String[0]));
			assertTrue(r[2].startsWith("Usage: dsg [options] [file.dsg|input.dat]\n"), r[1]);
			assertTrue(Files.readString(dir.resolve("dsg.jlog")).startsWith("DSG started "));
		}
	}

	@Test
	void withoutALicenceTheErrorAndRequestWindowsShowAndExitEndsIt() throws Exception {
		String[] r;
		int runs = 0;
		// Without a window manager, a new window is now and then mapped at the origin (or said to
		// be there), whatever its location: then the start is tried again.
		do {
			Files.writeString(dir.resolve("dsg.jlog"), "last run\n");
			r = java(dir, "evneria.StartTest", "refused");
		} while (r[1].contains("request at the origin") && ++runs < 3);
		assertEquals("refused: splash hidden true, main window false, request below the error window\n"
			+ "No Design Studio license data found.\n"
			+ "Contact Acme Solutions or your distributor to acquire a license.\n", r[1]);
		assertEquals("last run\n", Files.readString(dir.resolve("dsg.jlog.0")));
		String log = Files.readString(dir.resolve("dsg.jlog"));
		assertTrue(log.contains("Version code = 2009101901") && !log.contains("Exception"), log);
	}

	@Test
	void startSelectsTheTabAndReportsAMissingFile() throws Exception {
		String[] r = java(dir, "evneria.BehindLicence", "-start", "Analysis/Properties", "-p", "gone.pch");
		assertEquals("tab=Analysis category=Properties dialog=Error:Could not import post file "
			+ dir.resolve("gone.pch") + "\n", r[1]);

		Files.createFile(dir.resolve("wing.pch"));
		r = java(dir, "evneria.BehindLicence", "-g0", "-nofb", "-p", "wing.pch");
		assertEquals("tab=Post category=Result Sets\n", r[1]);
	}

	@Test
	void preferencesAreReadAtStartAndViewerModeExitsWithoutAsking() throws Exception {
		java(dir, "evneria.StartTest", "prefs");
		assertTrue(dir.resolve("dsg_prefs.xml").toFile().exists());
		Files.createFile(dir.resolve("wing.dsg"));
		String[] r = java(dir, "evneria.StartTest", "viewer", "-viewer", "wing.dsg");
		assertEquals("DSG Viewer 11.0, Save enabled false, middle button Pan \u25be, toolbar shown false\n", r[1]);
	}

	@Test
	void exitAbortsTheRunningJobAndLeavesWithoutSaving() throws Exception {
		Files.createFile(dir.resolve("beam.dat"));
		String[] r = java(dir, "evneria.StartTest", "exit", "beam.dat");
		assertEquals("Abort the running Genesis job?\nSave changes before exiting?\n", r[1]);
	}

	/** The input file named on the command line is read two seconds after the start. */
	private static void waitTitle(String title) throws Exception {
		Gui.waitFor(title, () -> MainWindow.getViewportWindow().getTitle().equals(title));
	}

	/** The preferences dialog's choice that follows the label. */
	private static JComboBox choice(Container w, String label) {
		JLabel l = Gui.find(w, JLabel.class, x -> label.equals(x.getText()));
		List<Component> row = Arrays.asList(l.getParent().getComponents());
		return (JComboBox) row.get(row.indexOf(l) + 1);
	}

	/**
	 * The runs above: "refused" starts DesignStudio.main; the others start behind the licence,
	 * "prefs" saves the preferences with the middle button set to pan, "viewer" reports what a
	 * viewer start shows once its file is open and exits, "exit" starts a solver run on the
	 * imported input data and exits.
	 */
	public static void main(String[] args) throws Exception {
		String[] rest = Arrays.copyOfRange(args, 1, args.length);
		if (args[0].equals("refused")) {
			Thread start = new Thread(() -> DesignStudio.main(rest));
			start.setDaemon(true);
			start.start();
			Window error = Gui.waitWindow("Design Studio");
			Window request = Gui.waitWindow("License Request");
			Gui.run(() -> {
				boolean splash = false;
				for (Window w : Window.getWindows())
					splash |= w instanceof SplashWindow && !w.isShowing();
				Point e = error.getLocationOnScreen(), q = request.getLocationOnScreen();
				String placed = (q.y == e.y + error.getHeight()) ? "below the error window"
					: (q.x == 0 && q.y == 0 || q.y == error.getHeight()) ? "at the origin" : "at " + q;
				System.out.println("refused: splash hidden " + splash + ", main window "
					+ (MainWindow.getMainWindow() != null) + ", request " + placed + "\n"
					+ Gui.find((ErrorWindow) error, JTextArea.class, t -> true).getText());
			});
			Gui.click(error, "Exit");
		}
		else if (args[0].equals("exit")) {
			BehindLicence.start(rest);
			waitTitle("Design Studio Viewport [beam.dsg] (modified)");
			Gui.clickMenu("Genesis", "Check");
			Gui.waitFor("solver running", MainWindow::isConsoleRunning);
			Gui.clickMenu("File", "Exit");
			for (String answer : new String[] { "Yes", "Don't Save" }) {
				Window confirm = Gui.waitWindow("Confirm");
				System.out.println(Gui.message(confirm));
				Gui.click(confirm, answer);
				Gui.waitFor("answered", () -> !confirm.isShowing());
			}
		}
		else {
			MainWindow mw = BehindLicence.start(rest);
			if (args[0].equals("prefs")) {
				Gui.clickMenu("File", "Save Preferences");
				Window w = Gui.waitWindow("Design Studio Preferences");
				Gui.run(() -> {
					choice(w, "Default 3D View Control:").setSelectedItem("Middle Button = Pan");
					choice(w, "Edit Toolbar:").setSelectedItem("Hide");
				});
				Gui.click(w, "Save");
				Gui.waitFor("saved", () -> !w.isShowing());
			}
			else {
				waitTitle("Design Studio Viewport [wing.dsg]");
				System.out.println(Gui.edt(() -> mw.getTitle() + ", Save enabled "
					+ Gui.menuItem("File", "Save").isEnabled() + ", middle button "
					+ Gui.find(MainWindow.getViewportWindow(), MiddleButtonMenu.class, m -> true).getText()
					+ ", toolbar shown " + Gui.find(mw, JButton.class, b -> "Undo".equals(b.getText())).isShowing()));
			}
			Gui.clickMenu("File", "Exit");
		}
		Thread.sleep(20000);
		System.exit(3);
	}
}
