package evneria;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.Timer;

import evneria.ds00.ErrorWindow;
import evneria.ds00.FileMenu;
import evneria.ds00.LicReqWindow;
import evneria.ds00.MainWindow;
import evneria.ds00.SplashWindow;
import evneria.ds01.Display;
import evneria.ds02.FileGlobals;
import evneria.ds04.Barrier;
import evneria.ds04.EnvGlobals;
import evneria.ds05.CategoryPanel;
import evneria.ds10.Model;

/**
 * Entry point for Design Studio: sets up logging, parses arguments, shows the splash, obtains a
 * license from the model and then never returns, servicing the model every 30 seconds.
 */
public class DesignStudio {
    private DesignStudio() {} // Never used

    private static String argError = null;
    private static String startTab = null;
    private static File dsgFile = null;
    private static File datFile = null;
    private static File[] postFiles = null;
    private static SplashWindow sw;
    private static ErrorWindow ew = null;
    private static boolean viewerMode = false;
    private static PrintStream originalErr;

    /**
     * Runs on the event thread; the main thread waits on the same barrier, so sw is assigned
     * before startup continues.
     */
    private static class Splash implements Runnable {
	private Barrier barrier;

	public Splash(Barrier b) {
	    barrier = b;
	}

	public void run() {
	    sw = new SplashWindow(viewerMode);

	    sw.setVisible(true);

	    try {
	        // Second party of the two-way barrier; an interrupt is ignored and the splash stays up
	        // either way.
	        barrier.sync();
	    }
	    catch (InterruptedException e) { }
	}
    }

    /**
     * Posted to the event thread once the license result code is known; chooses between the main
     * window and one of the exit-only error windows.
     */
    private static class Init implements Runnable {
	private int rc;

	public Init(int r) {
	    rc = r;
	}

	public void run() {
            // 10001, 10002, 10003 and 10007 are the codes that go on to the main window; every
            // code not matched below falls through to the generic initialization error.
            if (rc == 10001 || rc == 10002 ||
                rc == 10003 || rc == 10007) {
                phase2();
            }
            else if (rc == 10004) {
                ew = new ErrorWindow("No Design Studio license data found.\n"
		    + "Contact Acme Solutions or your distributor to acquire a"
		    + " license.\n", 2,
		    "Exit", getCallback1());

                // The splash is hidden but not disposed on error paths; only phase2 disposes it.
                sw.setVisible(false);
                ew.setVisible(true);

                // Open the license request window

                Dimension screenDim = Toolkit.getDefaultToolkit()
		    .getScreenSize();

                LicReqWindow lrw = new LicReqWindow();

                Point p1 = ew.getLocation();

                // Centers the request window horizontally and places it just below the error
                // window, so both are visible together.
                lrw.setLocation((screenDim.width - lrw.getWidth()) / 2,
		    p1.y + ew.getHeight());

                lrw.setVisible(true);
            }
	    else if (rc == 10005) {
		ew = new ErrorWindow("Design Studio license expired.\n"
		    + "Contact Acme Solutions or your distributor to renew your"
		    + " license.\n", 0, "Exit",
		    getCallback1());

		sw.setVisible(false);
		ew.setVisible(true);
	    }
	    else if (rc == 10000) {
		Display d = new Display();
		// Fills d.name with text that is appended to the message after the hostid.
		Model.DisplayAccess(5, d);

		String coinfo = d.name;

		ew = new ErrorWindow("No valid Design Studio license data"
		    + " found.\nContact Acme Solutions or your distributor to acquire"
		    + " a"
		    + " license.\n\nThis system's hostid = "
		    + EnvGlobals.hostid + "\n\n" + coinfo + "\n",
		    2, "Exit", getCallback1());

                sw.setVisible(false);
                ew.setVisible(true);

                // Open the license request window

                Dimension screenDim = Toolkit.getDefaultToolkit()
		    .getScreenSize();

                LicReqWindow lrw = new LicReqWindow();

                Point p1 = ew.getLocation();

                lrw.setLocation((screenDim.width - lrw.getWidth()) / 2,
		    p1.y + ew.getHeight());

                lrw.setVisible(true);
	    }
	    else if (rc == 1) {
		ew = new ErrorWindow("Design Studio is not installed"
		    + " correctly.\nContact Acme Solutions or your distributor.\n",
		    0, "Exit", getCallback1());

		sw.setVisible(false);
		ew.setVisible(true);
	    }
	    else {
		ew = new ErrorWindow("An error occurred during Design"
		    + " Studio initialization.\nContact Acme Solutions or your"
		    + " distributor.\n", 0, "Exit",
		    getCallback1());

		sw.setVisible(false);
		ew.setVisible(true);
	    }
	}
    }

    /**
     * Every error window exits with status 0 through this callback.
     */
    private static Runnable getCallback1() {
	return new Runnable() {

	    public void run() {
		System.exit(0);
	    }
	};
    }

    // Start the main window

    private static void phase2() {
        // Uses the default locale, which main has already forced to English.
        ResourceBundle rb = ResourceBundle.getBundle(
	    "evneria.LabelResources", Locale.getDefault());

        EnvGlobals.setTextGlobals(rb);
        EnvGlobals.viewerMode = viewerMode;

        MainWindow mw = new MainWindow(rb);

	// Dissociate with the splash window

	sw.dispose();
        // Cleared so later code cannot touch the disposed splash window.
        sw = null;

        // All set up, display the main window

        mw.showMainWindow();

	// startTab has the form "Tab" or "Tab/Item"; only the first slash splits, so "Post/a/b"
	// selects tab "Post" and item "a/b".
	if (startTab != null) {
	    String tabName = startTab;
	    String itemName = null;

	    int i = startTab.indexOf('/');

	    if (i > -1) {
		tabName = startTab.substring(0, i);
		itemName = startTab.substring(i + 1);
	    }

	    Component c = mw.setSelectedTab(tabName);

	    if (itemName != null) {
		// The item is applied only when the selected tab is a CategoryPanel; otherwise it is
		// dropped.
		if (c instanceof CategoryPanel) {
		    ((CategoryPanel) c).setSelectedCategory(itemName);
		}
	    }

	    startTab = null;
	}

        // Now read the file

        if (argError != null) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    MainWindow.errorAlert(argError);
                }
            });
        }
        else if (dsgFile != null) {
            FileGlobals.dsgFile = dsgFile;

            // One-shot 2 second delay so the main window is on screen before the file is opened;
            // the timer fires on the event thread.
            Timer openTimer = new Timer(2000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    FileMenu.open();

		    // Post files are imported only outside viewer mode and only after the open.
		    if (viewerMode == false)
			phase3();
                }
            });

            openTimer.setRepeats(false);
            openTimer.start();

            openTimer = null;
        }
        else if (datFile != null && viewerMode == false) {
            FileGlobals.datFile = datFile;

            Timer importDatTimer = new Timer(2000, new ActionListener() {
    
                public void actionPerformed(ActionEvent e) {
                    FileMenu.importDat();

		    phase3();
                }
            });

            importDatTimer.setRepeats(false);
            importDatTimer.start();

            importDatTimer = null;
        }
    }

    private static void phase3() {

	// Null when no -p option named an existing file.
	if (postFiles == null)
	    return;

	for (int i = 0; i < postFiles.length; i++) {
	    FileMenu.importPunch(postFiles[i], false, 0, 0, "", "");
	}
    }

    /**
     * Options are matched case-insensitively by prefix, so "-start" would also match "-s..." only
     * through the earlier checks; order matters: "-p" is tested before "-start", so "-pXYZ"
     * consumes the next argument as a post file.
     */
    private static void parseArgs(String[] args) {
	File arg = null;

	ArrayList<File> pfiles = new ArrayList<File>();

	for (int i = 0; i < args.length; i++) {
	    String s = args[i].toLowerCase();

	    if (s.startsWith("-g")) {
		// The rest of the original-case argument, e.g. "-g1" gives "1".
		System.setProperty("evneria.graphics.index", args[i].substring(2));
	    }
	    else if (s.startsWith("-nofb")) {
		EnvGlobals.setNoFrontBuffer(true);
	    }
	    else if (s.startsWith("-viewer")) {
		viewerMode = true;
	    }
            else if (s.startsWith("-p")) {
                // -p consumes the following argument; a trailing -p with nothing after it is
                // ignored.
                i++;

                if (i < args.length) {
		    File pfile = new File(args[i]).getAbsoluteFile();

		    if (pfile.isFile()) {
			pfiles.add(pfile);
		    }
		    else {
			// Only the first argument error is kept.
			if (argError == null)
			    argError = "Could not import post file " +
				pfile.getPath();
		    }
		}
            }
	    else if (s.startsWith("-start")) {
		i++;

                if (i < args.length) {
		    startTab = args[i];
                }
	    }
	    else if (s.startsWith("-")) {
		usage();
	    }
	    else if (arg != null) {
		usage();
	    }
	    else if (s.endsWith(".dsg")) {
                // A DSG file to open
		arg = new File(args[i]).getAbsoluteFile();

		if (arg.isFile()) {
		    dsgFile = arg;

		    // Remember the file's directory

		    FileGlobals.cwd = arg.getParent();
		}
		else {
		   argError = "Could not open " + arg.getPath();
		}
            }
	    else {
                // A Genesis input file to import
		arg = new File(args[i]).getAbsoluteFile();

		if (arg.isFile()) {
		    datFile = arg;

		    // Remember the file's directory

		    FileGlobals.cwd = arg.getParent();
		}
		else {
		   argError = "Could not import input data " + arg.getPath();
		}
            }
	}

	// Any post file makes the Post tab the starting tab unless -start chose another.
	if (pfiles.size() > 0) {
	    postFiles = new File[pfiles.size()];
	    pfiles.toArray(postFiles);

	    // Automatically go to the post tab

	    if (startTab == null)
		startTab = "Post";
	}
    }

    private static void usage() {
        // Writes to the console stream saved before stderr was redirected to the log.
        originalErr.println("Usage: dsg [options] [file.dsg|input.dat]\n"
	    + "       Start Design Studio for Genesis\n"
	    + "       Available options:\n"
	    + "               -g#           Choose an alternate"
	    + " GraphicsConfiguration\n"
            + "               -h            Print this message\n"
	    + "               -Jjava_option Send java_option to the java"
	    + " runtime\n"
	    + "               -p post.pch   Import post file post.pch\n"
            + "               file.dsg      A Design Studio database file to"
	    + " open\n"
            + "               input.dat     A Genesis input file to"
	    + " import\n");

	System.exit(1);
    }

    public static void main(String[] args) {
	// Forced before any window or bundle is created so labels and formats do not follow the system
	// locale.
	Locale.setDefault(Locale.ENGLISH);
	JComponent.setDefaultLocale(Locale.ENGLISH);

	int rc;

	originalErr = System.err;

	// Set up error logging file

	try {
	    // Keeps one previous log: dsg.jlog becomes dsg.jlog.0, replacing any older one; failures
	    // are ignored and stderr stays on the console.
	    File f = new File("dsg.jlog");

	    if (f.exists()) {
		File f1 = new File("dsg.jlog.0");

		if (f1.exists()) {
		    f1.delete();
		}

		f.renameTo(f1);
	    }

	    FileOutputStream fos = new FileOutputStream(f);

	    System.setErr(new PrintStream(fos, true));
	}
	catch (IOException e) {
	}

	System.err.println("DSG started " + DateFormat
	    .getDateTimeInstance().format(new Date()));

	parseArgs(args);

	Display display = new Display();

	// Start another barrier-sync with the splash thread

	Barrier sb = new Barrier(2, 2000);

	// Start the splash window thread

	EventQueue.invokeLater(new Splash(sb));

	// Sync with the splash window thread

	try {
	    sb.sync();
	}
	catch (InterruptedException e) { }

	Thread.yield();

	// Obtain the license and initialize the model

	System.err.println("Version code = 2009101901");

	rc = Model.startup(viewerMode);

        // No free license: shows a waiting message, then blocks in DisplayAccess until one is
        // available; the returned state replaces rc.
        if (rc == 10006) {
            EventQueue.invokeLater(new Runnable() {
		public void run() {
		    ew = new ErrorWindow("All Design Studio licenses are in"
		        + " use.\nContact Acme Solutions or your distributor to acquire"
		        + " additional licenses.\n\nPausing until a license"
		        + " becomes available...\n",
			2,
		        "Exit", getCallback1());

		    sw.setVisible(false);
		    ew.setVisible(true);
		}
	    });

	    // Block until a license becomes available
	  
	    Model.DisplayAccess(6, display);

	    rc = display.state;

	    EnvGlobals.runMode = rc;

	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    ew.dispose();
		}
	    });
	}

	// Recorded before the service loop so other code can identify the thread that owns model
	// servicing.
	EnvGlobals.mainThread = Thread.currentThread();

	// OK, we have a license, finish setting up the enviroment

	Model.DisplayAccess(1, display);

	EnvGlobals.hostid = display.name;

	Model.DisplayAccess(2, display);

	EnvGlobals.expd = display.name;

	Model.DisplayAccess(4, display);

	EnvGlobals.coinfo = display.name;

	// The remaining Display queries must complete first, since Init and later windows read hostid,
	// expd and coinfo.
	EventQueue.invokeLater(new Init(rc));

	boolean shouldRefreshLogReader = false;

	if (rc == 10001 || rc == 10002 || rc == 10003) {

	    shouldRefreshLogReader = true;
	}

	// Keeps the main thread alive for the life of the program; interrupts only shorten a wait.
	while (true) {
	    try {
		Thread.sleep(30000);
	    }
	    catch (InterruptedException ex) { }

	    Model.mainThreadService(display);
	}
    }
}
