package evneria;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import evneria.ds00.MainWindow;
import evneria.ds00.SplashWindow;
import evneria.ds01.Display;
import evneria.ds02.FileGlobals;
import evneria.ds04.EnvGlobals;
import evneria.ds10.Model;

/**
 * Starts the program behind the licence check, as the tests do. The native stand-in always
 * refuses the licence (10004, no licence data), so after that answer the main window is built by
 * DesignStudio's own parseArgs and phase2, called here directly, with the splash window phase2
 * expects and the main thread's service loop that main() runs.
 */
public final class BehindLicence {
	private BehindLicence() {}

	private static MainWindow mainWindow;

	/**
	 * The program's main window, built once per test JVM with the given command line.
	 */
	public static synchronized MainWindow start(String... args) throws Exception {
		if (mainWindow != null) return mainWindow;
		int rc = Model.startup(false);
		if (rc != 10004) throw new IllegalStateException("licence answer " + rc);

		Thread service = new Thread(() -> {
			Display display = new Display();
			while (true) {
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) { }
				Model.mainThreadService(display);
			}
		}, "main service");
		service.setDaemon(true);
		EnvGlobals.mainThread = service;
		service.start();

		Display display = new Display();
		Model.DisplayAccess(1, display);
		EnvGlobals.hostid = display.name;
		Model.DisplayAccess(2, display);
		EnvGlobals.expd = display.name;
		Model.DisplayAccess(4, display);
		EnvGlobals.coinfo = display.name;

		call("parseArgs", new Class<?>[] { String[].class }, (Object) args);
		Gui.edt(() -> {
			Field sw = DesignStudio.class.getDeclaredField("sw");
			sw.setAccessible(true);
			sw.set(null, new SplashWindow(false));
			call("phase2", new Class<?>[0]);
			return null;
		});
		mainWindow = MainWindow.getMainWindow();
		return mainWindow;
	}

	/**
	 * The main window over an empty model, as File > New leaves it, with no trail open.
	 */
	public static MainWindow fresh() throws Exception {
		MainWindow mw = start();
		Gui.run(() -> {
			MainWindow.cancelAllTrails();
			Model.restart();
			FileGlobals.changed = false;
			MainWindow.reshowFrontPanel();
		});
		return mw;
	}

	private static void call(String name, Class<?>[] types, Object... args) throws Exception {
		Method m = DesignStudio.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		m.invoke(null, args);
	}

	/**
	 * Runs this class's start in a JVM of its own with the given command line, then prints the
	 * front tab, its category and the messages of the dialogs showing.
	 */
	public static void main(String[] args) throws Exception {
		MainWindow mw = start(args);
		Thread.sleep(1000);
		System.out.println(Gui.edt(() -> Gui.describe(mw)));
		System.out.flush();
		Runtime.getRuntime().halt(0);
	}
}
