/*
 * Builds the application's main frame, which holds a tabbed set of module panels plus menus, an
 * edit toolbar and a status bar, and lays out itself, a viewport window and a report window across
 * the usable screen area. Static fields hold one instance of each window, menu and panel, so other
 * classes reach them through static methods; those methods dereference fields the constructor
 * sets, so they need a constructed MainWindow first. Preferences travel between an XML file in the
 * user's home directory and a temporary java.util.prefs node. Lazy getters create each shared
 * dialog once and reuse it. Shutdown goes through confirmExit, which may ask about a running
 * console job and unsaved changes.
 */
package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds01.AboutDialog;
import evneria.ds01.AnimationOptionsDialog;
import evneria.ds01.ColorChooserDialog;
import evneria.ds01.ColorOptionsDialog;
import evneria.ds01.ConfirmDialog;
import evneria.ds01.DeformOptionsDialog;
import evneria.ds01.Display;
import evneria.ds01.GenesisOptions;
import evneria.ds01.IsoOptionsDialog;
import evneria.ds01.PostQueryDialog;
import evneria.ds01.PreferencesDialog;
import evneria.ds01.ProgressDialog;
import evneria.ds01.ProjectAnnotationDialog;
import evneria.ds01.RestartCycleDialog;
import evneria.ds01.ResultFileListDialog;
import evneria.ds01.StatsDialog;
import evneria.ds01.ViewCatalogDialog;
import evneria.ds02.FileGlobals;
import evneria.ds02.Plugin;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.Module;
import evneria.ds04.ModulePanel;
import evneria.ds04.Responder;
import evneria.ds04.Selectable;
import evneria.ds05.AnalysisPanel;
import evneria.ds05.DesignPanel;
import evneria.ds05.PluginPanel;
import evneria.ds05.PostPanel;
import evneria.ds05.TopologyPanel;
import evneria.ds05.ViewPanel;
import evneria.ds10.Model;
import evneria.ds10.Siapp;

public class MainWindow extends JFrame {
	/**
	 * Left, top, right and bottom edges of the usable screen in pixels, filled by the constructor
	 * from the screen bounds minus the screen insets.
	 */
	public final static int workArea[] = new int[4];

	/**
	 * Set as the constructor's first step; static methods that dereference it throw
	 * NullPointerException if called before a MainWindow exists.
	 */
	private static MainWindow mainWindow = null;
	
	private static ViewportWindow viewport;
	
	private static ViewPanel viewPanel;
	private static AnalysisPanel analysisPanel;
	private static TopologyPanel topologyPanel;
	private static DesignPanel designPanel;
	private static PostPanel postPanel;
	
	private static ColorMenu colorMenu;
	private static EditMenu editMenu;

	private static ReportWindow report;
	private static ConsoleWindow console;
	
	private static ProgressDialog progress;
	private static PreferencesDialog preferences;
	
	/**
	 * Plugin modules from Plugin.loadAll, or an empty array when loading throws; passed to
	 * PluginPanel and AboutDialog.
	 */
	private static Module modules[];
	
	/**
	 * Hides the progress dialog one second after hideProgressDialog starts it; the static block
	 * makes it fire once per start instead of repeating.
	 */
	private static Timer progressHider = new Timer(1000, 
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				progress.setVisible(false);
			}
		}
	);

	static {
		progressHider.setRepeats(false);
	}

	/**
	 * Message for the next ErrorDisplayer run; the runnable reads it when it runs, not when it is
	 * queued, so a later errorAlert that arrives before a queued run replaces the text that run
	 * shows.
	 */
	private static String errorMessage;

	private static ErrorDisplayer errorDisplayer = null;

	private JMenuBar jMenuBar1;
	private JTabbedPane jTabbedPane1;

	private JLabel statusLabel;
	
	private JPanel statusPanel;

	private static AboutDialog about = null;
	private static GenesisOptions genesisOptions = null;
	private static StatsDialog statsDialog = null;
	private static ProjectAnnotationDialog projAnno = null;
	private static ColorChooserDialog colorChooser = null;
	private static DeformOptionsDialog deformOptions = null;
	private static ColorOptionsDialog colorOptions = null;
	private static IsoOptionsDialog isoOptions = null;
	private static AnimationOptionsDialog animationOptions = null;
	private static RestartCycleDialog restartCycle = null;
	private static PostQueryDialog postQuery = null;
	/**
	 * Set through setConsoleRunning; confirmExit and exitApplication read it to decide whether to
	 * ask about and abort the console job.
	 */
	private static boolean consoleRunning = false;
	private static ResultFileListDialog resultFileList = null;
	private static ViewCatalogDialog viewCatalog = null;

	/**
	 * Class used to locate the preferences node, filled on first use by classForName and reused
	 * afterwards.
	 */
	static Class mainWindowClass;

	public MainWindow(ResourceBundle bundle) {
		super();
		mainWindow = this;
		// The frame title depends on whether the program runs in viewer mode.
		if (EnvGlobals.viewerMode) {
			this.setTitle("DSG Viewer 11.0");
		} else {
			this.setTitle("Design Studio for Genesis 11.0");
		}

		/* determine the usable screen area */
		GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		// Bounds of the default screen device, used as the starting size unless a geometry
		// property overrides it.
		Rectangle rect = config.getBounds();


		/* extract the preferred screen size from the command line */
		String geom = System.getProperty("evneria.graphics.geom");
		// The property has the form WIDTHxHEIGHT; "1280x1024" gives sep 4, w 1280, h 1024. Only
		// the size changes and the origin stays; input such as "1280x" makes parseInt throw before
		// setSize, so the screen bounds are kept.
		if (geom != null) {
			int sep = geom.indexOf('x');
			if (sep > 0 && sep < geom.length()) {
				try {
					int w = Integer.parseInt(geom.substring(0, sep));
					int h = Integer.parseInt(geom.substring(sep+1));
					rect.setSize(w, h);
				} catch (Exception e) {
				}
			}
		}

		// Screen insets remove reserved areas such as a taskbar; bounds 0,0,1920x1080 with a 40
		// pixel bottom inset give workArea {0, 0, 1920, 1040}.
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		workArea[0] = rect.x + insets.left;
		workArea[1] = rect.y + insets.top;
		workArea[2] = rect.x + rect.width - insets.right;
		workArea[3] = rect.y + rect.height - insets.bottom;

		// Must run before the tabs are added, because it creates jTabbedPane1 and the menus that
		// loadPreferences uses later.
		this.initComponents(bundle);		
		
		viewPanel = new ViewPanel(bundle);
		analysisPanel = new AnalysisPanel(bundle);		
		topologyPanel = new TopologyPanel(bundle);
		designPanel = new DesignPanel(bundle);
		postPanel = new PostPanel(bundle);
		jTabbedPane1.addTab("Display", viewPanel);
		jTabbedPane1.addTab("Analysis", analysisPanel);
		jTabbedPane1.addTab("Topology", topologyPanel);
		jTabbedPane1.addTab("Design", designPanel);
		jTabbedPane1.addTab("Post", postPanel);

		// Any Throwable from plugin loading is printed and leaves an empty module list, so no
		// Plugins tab is added.
		try {
			modules = Plugin.loadAll();
		} catch (Throwable t) {
			t.printStackTrace();
			modules = new Module[0];
		}
		
		if (modules.length > 0) {
			jTabbedPane1.addTab("Plugins", new PluginPanel(modules));
		}
		
		// Each tab switch calls willShow on the newly selected panel, and the cast in
		// frontPanelWillShow requires every tab component to be a ModulePanel.
		jTabbedPane1.addChangeListener(
			new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					frontPanelWillShow();
				}
			}
		);
		
		// Packing gives components real sizes, which the status panel relies on below.
		this.pack();
				
		Dimension mainSize;
        	Dimension viewportSize;
        	       	
        	// These windows are created after pack() so the main window's packed size is known;
        	// mainSize starts from it and then has both fields overwritten.
        	viewport = new ViewportWindow(bundle);
        	report = new ReportWindow(bundle);
		console = new ConsoleWindow("Genesis Console Output");
		progress = new ProgressDialog(mainWindow, report);
		preferences = new PreferencesDialog(mainWindow, bundle);
		
		// With a 1920x1040 work area, the width starts at 640 and is capped at 502; the viewport
		// then gets 1418 pixels of width and 1040 minus the report height; the main window sits at
		// x 1418 on the right edge, and the report sits under the viewport with the same width.
		mainSize = this.getSize();
		mainSize.height = workArea[3] - workArea[1];
		mainSize.width = (workArea[2] - workArea[0]) / 3;
		if (mainSize.width > 502) mainSize.width = 502;

		viewportSize = new Dimension(0,0);
		viewportSize.width = workArea[2] - workArea[0] - mainSize.width;
		viewportSize.height = mainSize.height - report.getSize().height;
		
		Dimension reportSize = report.getSize();
		reportSize.width = viewportSize.width;
		
		this.setSize(mainSize);
		this.setLocation(workArea[0]+viewportSize.width, workArea[1]);
		viewport.setSize(viewportSize);
		viewport.setLocation(workArea[0], workArea[1]);
		report.setSize(reportSize);
		report.setLocation(workArea[0], workArea[1]+viewportSize.height);
		
		// Fixing the preferred size to the packed size keeps the status bar's height after the
		// label is emptied, since an empty label would otherwise ask for less room.
		statusPanel.setPreferredSize(statusPanel.getSize());
		statusLabel.setText("");
		
        	try {
			// An IOException while reading an icon leaves the remaining windows with their default
			// icons.
			BufferedImage standard = ImageIO.read(getClass().getResource("/evneria/images/icon.png"));
			this.setIconImage(standard);
			BufferedImage redIcon = ImageIO.read(getClass().getResource("/evneria/images/icon_red.png"));
			
			viewport.setIconImage(redIcon);
			report.setIconImage(redIcon);
			console.setIconImage(redIcon);
			
		} catch (java.io.IOException e) {
		}
	
		// Needs editMenu, colorMenu and viewPanel from above; the canvas background then comes
		// from the model's first color entry and requires the viewport to exist.
		loadPreferences();
		setCanvasBackground(Model.gColors[0]);
	}
	
	/**
	 * The report and viewport are shown before this frame. willShow is called directly because the
	 * change listener fires only on later tab switches. The expiry check runs after startup.
	 */
	public void showMainWindow() {
		report.setVisible(true);
		viewport.setVisible(true);
		this.setVisible(true);
		frontPanelWillShow();

		Siapp.startup();

		checkExpire();
	}
	
	/**
	 * An unknown title leaves the selection as it is; the selected component is returned either
	 * way, and a real change triggers willShow through the change listener.
	 */
	public Component setSelectedTab(String title) {
		int i = jTabbedPane1.indexOfTab(title);
		if (i > -1) jTabbedPane1.setSelectedIndex(i);		
		return jTabbedPane1.getSelectedComponent();
	}

	private void initComponents(ResourceBundle bundle) {

		// Closing the window does nothing by itself and goes through confirmExit, which can keep
		// the program running.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(
			new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent evt) {
					confirmExit();
				}
				public void windowIconified(java.awt.event.WindowEvent evt) {
					mainWindowIconified(evt);
				}
				public void windowDeiconified(java.awt.event.WindowEvent evt) {
					mainWindowDeiconified(evt);
				}
				public void windowActivated(java.awt.event.WindowEvent evt) {
					mainWindowActivated(evt);
				}
			}
		);
		
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jTabbedPane1.setTabPlacement(javax.swing.SwingConstants.TOP);
		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);
		
		statusPanel = new JPanel(new BorderLayout());
		statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		statusLabel = new JLabel(" ");
		statusLabel.setFont(FontGlobals.dialog11);
		statusPanel.add(statusLabel, BorderLayout.CENTER);
		
		getContentPane().add(statusPanel, BorderLayout.SOUTH);
		
		jMenuBar1 = new javax.swing.JMenuBar();
		jMenuBar1.add(new FileMenu(bundle));
		// The edit menu instance is shared, and its toolbar is placed along the top of the frame
		// below.
		editMenu = EditMenu.getSharedEditMenu(bundle);
		jMenuBar1.add(editMenu);

		colorMenu = new ColorMenu(bundle);
		jMenuBar1.add(colorMenu);

		jMenuBar1.add(new GenesisMenu(bundle));
		jMenuBar1.add(new HelpMenu(bundle));
		
		JPanel padding = new JPanel(new BorderLayout());
		padding.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		JToolBar toolbar = editMenu.getEditToolbar();
		toolbar.setFloatable(false);
		toolbar.setDoubleBuffered(true);
		padding.add(toolbar, BorderLayout.CENTER);
		getContentPane().add(padding, BorderLayout.NORTH);
		
		this.setJMenuBar(jMenuBar1);
	}

	/**
	 * Restores the report, viewport and console from the iconified state; whether the console is
	 * shown is left to showIfRunning.
	 */
	private void mainWindowDeiconified(java.awt.event.WindowEvent evt) {
		if ((report.getExtendedState() & Frame.ICONIFIED) != 0)
			report.setExtendedState(Frame.NORMAL);
		if (!report.isVisible()) report.setVisible(true);
		
		if ((viewport.getExtendedState() & Frame.ICONIFIED) != 0)
			viewport.setExtendedState(Frame.NORMAL);
		if (!viewport.isVisible()) viewport.setVisible(true);
		
		if ((console.getExtendedState() & Frame.ICONIFIED) != 0)
			console.setExtendedState(Frame.NORMAL);
		console.showIfRunning();
		
		GenesisMenu.mainWindowDidIconify(false);
	}

	/**
	 * On macOS the companion windows are left alone; elsewhere those not already iconified are
	 * hidden so they go away with the main window.
	 */
	private void mainWindowIconified(java.awt.event.WindowEvent evt) {
		if (EnvGlobals.isMacosx) return;

		if ((report.getExtendedState() & Frame.ICONIFIED) == 0) 
			report.setVisible(false);
		if ((viewport.getExtendedState() & Frame.ICONIFIED) == 0)
			viewport.setVisible(false);
		if ((console.getExtendedState() & Frame.ICONIFIED) == 0)
			console.setVisible(false);
			
		GenesisMenu.mainWindowDidIconify(true);
	}

	/**
	 * A null opposite window means focus arrived from outside this program's windows, so all
	 * windows are brought forward, with report and viewport first de-iconified on Windows and the
	 * console raised only if it is visible and not iconified.
	 */
	private void mainWindowActivated(java.awt.event.WindowEvent evt) {
		if (evt.getOppositeWindow() == null) {
			if (EnvGlobals.isWindows) {
				if ((report.getExtendedState() & Frame.ICONIFIED) != 0)
					report.setExtendedState(Frame.NORMAL);
				if ((viewport.getExtendedState() & Frame.ICONIFIED) != 0)
					viewport.setExtendedState(Frame.NORMAL);
			}
			report.toFront();
			viewport.toFront();
			this.toFront();
			if (console.isVisible())
				if ((console.getExtendedState() & Frame.ICONIFIED) == 0)
					console.toFront();
			GenesisMenu.frontCurQuickPlot();
		}
	}
	
	/**
	 * Order matters: display access and Siapp shutdown run before the windows are hidden, a
	 * running console job is aborted, and pending printing is awaited before the process exits
	 * with status 0.
	 */
	private static void exitApplication() {
		Model.DisplayAccess(8, new Display());
		Siapp.shutdown();
		
		mainWindow.setVisible(false);
		viewport.setVisible(false);
		report.setVisible(false);
		console.setVisible(false);
		GenesisMenu.hideCurQuickPlot();
		
		if (isConsoleRunning())
			console.abort();
			
		FileMenu.waitForPrinting();
		System.exit(0);
	}
	
	/**
	 * Exits at once when nothing changed or in viewer mode. Otherwise choice 1 exits without
	 * saving, choice 0 exits only if the save returns APPROVE_OPTION, and any other result or an
	 * unapproved save keeps the program running.
	 */
	private static void confirmSaveAndExit() {
		if (!FileGlobals.changed || EnvGlobals.viewerMode) {
			exitApplication();

		} else {
			int choice = ConfirmDialog.show(mainWindow, 
											"Save changes before exiting?", 
											"Confirm",
											3);
			if (choice == 1) {
				exitApplication();
			} else if (choice == 0) {
				if (FileMenu.save() == JFileChooser.APPROVE_OPTION)
					exitApplication();
			}
		}
	}

	/**
	 * With a console job running, the exit continues only when the dialog returns 0.
	 */
	public static void confirmExit() {
		if (isConsoleRunning()) {
			if (ConfirmDialog.show(mainWindow, 
					"Abort the running Genesis job?", 
					"Confirm",
					4) == 0) {
				confirmSaveAndExit();
			}
		} else {
			confirmSaveAndExit();
		}
	}

	/**
	 * The expiry value is read as yyyyMMdd and parsed digits; a parse failure ends the check
	 * silently.
	 */
	private void checkExpire() {
		int year = 0;
		int month = 0;
		int day = 0;
		
		String expd = EnvGlobals.expd;
		if (expd.equals("00000000"))
			return;
		
		try {
			year = Integer.parseInt(expd.substring(0,4));
			// GregorianCalendar months start at zero, so "05" becomes 4.
			month = Integer.parseInt(expd.substring(4,6))-1;
			day = Integer.parseInt(expd.substring(6,8));
		} catch (NumberFormatException e) {
			return;
		}
		
		/* a year of zero means no expiry date */
		if (year == 0)
			return;
		
		// The expiry instant is 23:59:59 on that day, and integer division truncates: 2.5 days
		// left gives daysUntil 2 and the message "in 2 days"; a warning appears only within 30
		// days.
		long today = new GregorianCalendar().getTime().getTime();
		long expiry = new GregorianCalendar(year, month, day, 23,59,59).getTime().getTime();
		long daysUntil = (expiry - today)/(1000*60*60*24);
		
		if (daysUntil < 31) {
			String message;
			if (daysUntil < 1) {
				message = "Your license expires at the end of today";
			} else if (daysUntil == 1) {
				message = "Your license expires at the end of tomorrow";
			} else {
				message = "Your license expires in " + daysUntil + " days";
			}
			
			JOptionPane.showMessageDialog(mainWindow, message, "Design Studio",
				JOptionPane.WARNING_MESSAGE);
		}
		
	}
	
	/**
	 * Loads the XML file into the preferences store, lets the dialog edit the node, writes the
	 * subtree back only when showDialog returns true, and then removes the node so the file
	 * remains the only stored copy. Every I/O and store error is swallowed.
	 */
	public static void savePreferences() {
		File pfile = new File(System.getProperty("user.home") + 
				System.getProperty("file.separator") + "dsg_prefs.xml");
	
		if (pfile.exists()) {
			try {
				FileInputStream in = new FileInputStream(pfile);
				Preferences.importPreferences(in);
				in.close();
			} catch (Exception e) {
			}
		}
	
		// userNodeForPackage maps this class's package to a node path, and the Class is looked up
		// and cached on first use.
		Preferences prefs = Preferences.userNodeForPackage(
				(mainWindowClass != null) ? mainWindowClass : (mainWindowClass = classForName("evneria.ds00.MainWindow")));
		if (preferences.showDialog(prefs, editMenu, colorMenu, viewPanel)) {
			try {
				FileOutputStream out = new FileOutputStream(pfile);
				prefs.exportSubtree(out);
				out.close();
			} catch (Exception e) {
			}
		}
		
		try {
			prefs.removeNode();
		} catch (java.util.prefs.BackingStoreException e) {
		}
	}
	
	/**
	 * Same file-to-node path as savePreferences without the dialog; the constructor calls it after
	 * the menus and view panel exist, and the node is removed afterwards.
	 */
	public static void loadPreferences() {
		File pfile = new File(System.getProperty("user.home") +
				System.getProperty("file.separator") + "dsg_prefs.xml");
	
		if (pfile.exists()) {
			try {
				FileInputStream in = new FileInputStream(pfile);
				Preferences.importPreferences(in);
				in.close();
			} catch (Exception e) {
			}
		}
	
		Preferences prefs = Preferences.userNodeForPackage(
				(mainWindowClass != null) ? mainWindowClass : (mainWindowClass = classForName("evneria.ds00.MainWindow")));
		PreferencesDialog.loadPreferences(prefs, editMenu, colorMenu, viewPanel);
		
		try {
			prefs.removeNode();
		} catch (java.util.prefs.BackingStoreException e) {
		}
	}
	
	public static void reshowFrontPanel() {
		mainWindow.frontPanelWillShow();
	}

	public static void repaintAllCanvases() {
		viewport.repaintCanvas();
	}
	
	public static void fillAllCanvases() {
		viewport.fillCanvas();
	}
	
	public static void setCanvasBackground(Color c) {
		viewport.setCanvasBackground(c);
	}
	
	/**
	 * Only the first change of state sets the flag and appends " (modified)" to the viewport
	 * title, so the suffix is never doubled; passing false does not clear either one here.
	 */
	public static void setModified(boolean modified) {
		if (modified && !FileGlobals.changed && !EnvGlobals.viewerMode) {
			FileGlobals.changed = true;
			viewport.setTitle(viewport.getTitle() + " (modified)");
		}
	}
	
	/**
	 * The wait cursor goes only on option dialogs that are created and visible; clearing resets
	 * every created one to a null cursor, which makes it inherit its parent's cursor.
	 */
	public static void setWaitCursor(boolean waiting) {
		if (waiting) {
			Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		
			if (colorOptions != null && colorOptions.isVisible())
				colorOptions.setCursor(waitCursor);
			if (isoOptions != null && isoOptions.isVisible())
				isoOptions.setCursor(waitCursor);
			if (animationOptions != null && animationOptions.isVisible())
				animationOptions.setCursor(waitCursor);
		} else {
			if (colorOptions != null) colorOptions.setCursor(null);
			if (isoOptions != null) isoOptions.setCursor(null);
			if (animationOptions != null) animationOptions.setCursor(null);
		}
	}
	
	public static void println(String msg) {
		report.println(msg);
	}
	
	public static void prompt(String msg) {
		report.prompt(msg);
	}

	// Miscellaneous
	
	public static void setStatusText(String text) {
		mainWindow.statusLabel.setText(text);
	}

	public static void clearStatusText() {
		mainWindow.statusLabel.setText("");
	}
	
	public static void setEditMenuItemsEnabled(String clipTitle, 
			boolean cleared, boolean copied, boolean pasted, 
			boolean undoed, boolean redoed) {
		editMenu.setItemsEnabled(clipTitle, cleared, copied, pasted, 
				undoed, redoed);
	}
	
	public static void disableAllEditMenuItems() {
		editMenu.disableAllItems();
	}
	
	public static void setEditMenuSelectEnabled(Selectable selectee, 
			boolean hasSelected, boolean hasParent) {
		editMenu.setSelectEnabled(selectee, hasSelected, hasParent);
	}
	
	public static void setViewCoordLabel() {
		report.setViewCoordLabel();
	}
	
	/**
	 * The message shows immediately on the event dispatch thread and is queued from any other
	 * thread; one runnable instance is reused for every alert.
	 */
	public static void errorAlert(String message) {
		errorMessage = message;
		if (errorDisplayer == null)
			errorDisplayer = new ErrorDisplayer();
			
		if (EventQueue.isDispatchThread()) {
			errorDisplayer.run();
		} else {
			EventQueue.invokeLater(errorDisplayer);
		
		}
	}
	
	private static class ErrorDisplayer implements Runnable {
		public void run() {
			JOptionPane.showMessageDialog(mainWindow, errorMessage, 
				"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Throws ClassCastException if the selected tab is not a ModulePanel.
	 */
	private void frontPanelWillShow() {
		((ModulePanel)jTabbedPane1.getSelectedComponent()).willShow();
	}

	// Shared dialogs

	public static AboutDialog getAboutDialog() {
		// Created on first request with the loaded modules and owned by the main window; the
		// getters below follow the same create-once pattern.
		if (about == null)
			about = new AboutDialog(mainWindow, modules);
		return about;
	}

	public static GenesisOptions getGenesisOptions() {
		if (genesisOptions == null)
			genesisOptions = new GenesisOptions(mainWindow);
		return genesisOptions;
	}

	public static StatsDialog getStatsDialog() {
		if (statsDialog == null)
			statsDialog = new StatsDialog(mainWindow);
		return statsDialog;
	}

	public static ProjectAnnotationDialog getProjAnno() {
		if (projAnno == null) projAnno = new ProjectAnnotationDialog(mainWindow);
		return projAnno;
	}
	
	public static ColorChooserDialog getColorChooser() {
		if (colorChooser == null)
			colorChooser = new ColorChooserDialog(mainWindow);
		return colorChooser;
	}
	
	public static DeformOptionsDialog getDeformOptions() {
		if (deformOptions == null)
			deformOptions = new DeformOptionsDialog(mainWindow);
		return deformOptions;
	}

	public static ColorOptionsDialog getColorOptions() {
		if (colorOptions == null)
			colorOptions = new ColorOptionsDialog(mainWindow);
		return colorOptions;
	}
	
	public static IsoOptionsDialog getIsoOptions() {
		if (isoOptions == null)
			isoOptions = new IsoOptionsDialog(mainWindow);
		return isoOptions;
	}
	
	public static AnimationOptionsDialog getAnimationOptionsDialog() {
		if (animationOptions == null)
			animationOptions = new AnimationOptionsDialog(mainWindow);
		return animationOptions;
	}
	
	public static RestartCycleDialog getRestartCycle() {
		if (restartCycle == null)
			restartCycle = new RestartCycleDialog(mainWindow);
		return restartCycle;
	}

	public static PostQueryDialog getPostQueryDialog() {
		if (postQuery == null)
			postQuery = new PostQueryDialog(mainWindow);
		return postQuery;
	}
	
	// Accessors
	
	public static Responder getFirstResponder() {
		// The selected tab is cast to Responder, so every tab component has to implement it.
		return (Responder) mainWindow.jTabbedPane1.getSelectedComponent();
	}
	
	public static MainWindow getMainWindow() {
		return mainWindow;
	}
	
	public static ViewportWindow getViewportWindow() {
		return viewport;
	}
	
	public static ConsoleWindow getConsoleWindow() {
		return console;
	}
	
	public static boolean isConsoleRunning() {
		return consoleRunning;
	}
	
	/**
	 * After the flag changes, willShow runs again only when the Plugins tab is selected.
	 */
	public static void setConsoleRunning(boolean running) {
		consoleRunning = running;
		int index = mainWindow.jTabbedPane1.getSelectedIndex();
		if (index > -1 && 
				mainWindow.jTabbedPane1.getTitleAt(index).equals("Plugins"))
			reshowFrontPanel();
	}
	
	public static ResultFileListDialog getResultFileListDialog() {
		if (resultFileList == null) {
			// Unlike the other shared dialogs, this one is owned by the console window.
			resultFileList = new ResultFileListDialog(console);
		}
		return resultFileList;
	}
	
	public static void showProgressDialog(String message) {
		progress.showDialog(message);
	}
	
	public static void hideProgressDialog() {
		// Hiding is delayed by the one-shot timer instead of happening at once.
		progressHider.start();
	}
	
	public static ViewCatalogDialog getViewCatalog() {
		if (viewCatalog == null) {
			viewCatalog = new ViewCatalogDialog(mainWindow);
		}
		return viewCatalog;
	}
	
	// Post process control
	
	public static void stopPostProcessing() {
		postPanel.stopPostProcessing();
	}
	
	/**
	 * Covers the five built-in panels only; the plugin panel is not included.
	 */
	public static void cancelAllTrails() {
		viewPanel.cancelAllTrails();
		analysisPanel.cancelAllTrails();
		topologyPanel.cancelAllTrails();
		designPanel.cancelAllTrails();
		postPanel.cancelAllTrails();
	}
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original
	 * exception as its cause, so the preference methods can call it inside an expression without a
	 * try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
