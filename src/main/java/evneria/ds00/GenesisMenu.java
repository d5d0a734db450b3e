/*
 * Builds the Genesis menu and runs Genesis jobs from it. Menu actions either open dialogs held by
 * MainWindow or call genesisRun, which exports a .dat input on a worker thread, checks the export
 * status, then hands a launcher and a completion callback to the console window. For optimize and
 * restart runs, a Swing timer polls the run's .HIS file, imports it whenever its modified time
 * changes and shows it in a quick-plot window. The completion callback stops the timer and does a
 * last import. Menu items and run state are static, so the constructor must run before
 * setRestartCycle or the popup handler touch them.
 */
package evneria.ds00;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import evneria.ds02.FileGlobals;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.JobLauncher;
import evneria.ds04.Statistics;
import evneria.ds10.Model;

public class GenesisMenu extends JMenu
	implements ActionListener, PopupMenuListener
{
	/**
	 * Written by the DatExporter thread and read by genesisRun after the progress dialog call
	 * returns; any non-zero value aborts the run.
	 */
	private static int returnCode = 0;
	private static JMenuItem annoMI,statsMI,prefsMI,checkMI,analyzeMI,optimizeMI,
							 restartMI,tsurfaceMI,ssolidMI,sensitMI,setrestartMI;
	/**
	 * The plain restart label is kept so setRestartCycle can rebuild the item text from it.
	 */
	private static String RESTART;

	public GenesisMenu(ResourceBundle rb)
	{
		setFont(FontGlobals.dialog11);
		setText(rb.getString("menu.genesis"));

		statsMI = add(rb.getString("menu.genesis.stats"));
		statsMI.setFont(FontGlobals.dialog11);
		statsMI.addActionListener(this);
		addSeparator();
		annoMI = add(rb.getString("menu.genesis.anno"));
		annoMI.setFont(FontGlobals.dialog11);
		annoMI.addActionListener(this);
		prefsMI = add(rb.getString("menu.genesis.prefs"));
		prefsMI.setFont(FontGlobals.dialog11);
		prefsMI.addActionListener(this);
		addSeparator();
		checkMI = add(rb.getString("menu.genesis.check"));
		checkMI.setFont(FontGlobals.dialog11);
		checkMI.addActionListener(this);
		analyzeMI = add(rb.getString("menu.genesis.analysis"));
		analyzeMI.setFont(FontGlobals.dialog11);
		analyzeMI.addActionListener(this);
		optimizeMI = add(rb.getString("menu.genesis.opt"));
		optimizeMI.setFont(FontGlobals.dialog11);
		optimizeMI.addActionListener(this);
		RESTART = rb.getString("menu.genesis.restart");
		restartMI = add(RESTART);
		restartMI.setFont(FontGlobals.dialog11);
		restartMI.addActionListener(this);
		setrestartMI = add(rb.getString("menu.genesis.setrestart"));
		setrestartMI.setFont(FontGlobals.dialog11);
		setrestartMI.addActionListener(this);
		// The setrestart item and the special submenu are disabled once, at construction, in
		// viewer mode; the popup handler never re-enables them.
		setrestartMI.setEnabled(! EnvGlobals.viewerMode);

		addSeparator();

		JMenu smenu = new JMenu();
		smenu.setText(rb.getString("menu.genesis.special"));
		smenu.setFont(FontGlobals.dialog11);
		add(smenu);
		smenu.setEnabled(! EnvGlobals.viewerMode);
		tsurfaceMI = smenu.add(rb.getString("menu.genesis.tsurface"));
		tsurfaceMI.setFont(FontGlobals.dialog11);
		tsurfaceMI.addActionListener(this);
		ssolidMI = smenu.add(rb.getString("menu.genesis.ssolid"));
		ssolidMI.setFont(FontGlobals.dialog11);
		ssolidMI.addActionListener(this);
		sensitMI = smenu.add(rb.getString("menu.genesis.sensit"));
		sensitMI.setFont(FontGlobals.dialog11);
		sensitMI.addActionListener(this);

		// Item enabling is recomputed each time the menu opens rather than tracked as the model
		// changes.
		getPopupMenu().addPopupMenuListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		// run modes: 1 check, 2 analysis, 3 sensitivity, 4 optimize, 5 restart,
		// 6 tsurface, 7 ssolid
		if (e.getSource() == annoMI)
			genesisAnno();
		else if (e.getSource() == statsMI)
			genesisStats();
		else if (e.getSource() == prefsMI)
			genesisPrefs();
		else if (e.getSource() == checkMI)
			genesisRun(Model.RUNMODE_CHECK);
		else if (e.getSource() == analyzeMI)
			genesisRun(Model.RUNMODE_ANALIZE);
		else if (e.getSource() == optimizeMI)
			genesisRun(Model.RUNMODE_OPTIMIZE);
		else if (e.getSource() == restartMI)
			genesisRun(Model.RUNMODE_RESTART);
		else if (e.getSource() == tsurfaceMI)
			genesisRun(Model.RUNMODE_TSURFACE);
		else if (e.getSource() == ssolidMI)
			genesisRun(Model.RUNMODE_SSOLID);
		else if (e.getSource() == sensitMI)
			genesisRun(Model.RUNMODE_SENSIT);
		else if (e.getSource() == setrestartMI)
			MainWindow.getRestartCycle().showDialog();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// Runs are blocked while the console already has a job running.
		boolean c = ! MainWindow.isConsoleRunning();
		Statistics stats = Model.getStatistics();
		// For example, with NUM_TPROP 2 and NUM_TOBJ 0, b1 is false; optimize then needs b2, which
		// requires NUM_DOBJ above 0 and at least one sizing, shape-set or grid entry.
		boolean b1 = (stats.ival[Statistics.NUM_TPROP] > 0) && (stats.ival[Statistics.NUM_TOBJ] > 0);
		boolean b2 = (stats.ival[Statistics.NUM_DOBJ] > 0) &&
						((stats.ival[Statistics.NUM_SIZING] + stats.ival[Statistics.NUM_SHAPESET]
							+ stats.ival[Statistics.NUM_DTGRID]) > 0);
		checkMI.setEnabled(c && ! EnvGlobals.viewerMode);
		analyzeMI.setEnabled(c && ! EnvGlobals.viewerMode);
		optimizeMI.setEnabled(c && (b1 || b2) && ! EnvGlobals.viewerMode);
		// Sensitivity follows exactly the same conditions as optimize.
		sensitMI.setEnabled(optimizeMI.isEnabled());
		String fname;
		if (optimizeMI.isEnabled())
		{
			// Derives the job base name: "wing.dsg" gives "wing", while a name with no dot falls
			// back to "dsg". The same rule is repeated in genesisRun, so both places must stay in
			// step.
			if (FileGlobals.dsgFile != null)
			{
				String s = FileGlobals.dsgFile.getName();
				int i = s.lastIndexOf(".");
				if (i > -1)
					fname = s.substring(0,i);
				else
					fname = "dsg";
			}
			else
				fname = "dsg";
			// c is reused here: from this point on it means a history file such as "wing_dsg.HIS"
			// exists in the working directory.
			c = (new File(FileGlobals.cwd, fname + "_dsg" + ".HIS")).exists();
			restartMI.setEnabled(c);
		}
		else
		{
			c = false;
			restartMI.setEnabled(c);
		}
		// Tsurface and ssolid therefore need optimize to be enabled and an existing history file,
		// just as restart does.
		tsurfaceMI.setEnabled(c && ! EnvGlobals.viewerMode);
		ssolidMI.setEnabled(c && ! EnvGlobals.viewerMode);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
	public void popupMenuCanceled(PopupMenuEvent e) {}

	/**
	 * 255 is the sentinel for no specific cycle; it is also the upper bound kept by
	 * setRestartCycle.
	 */
	private static int restartCycle = 255;

	public static int getRestartCycle()
	{
		return restartCycle;
	}

	public static void setRestartCycle(int cycle)
	{
		restartCycle = cycle;
		// Out-of-range values reset to the sentinel: 0 or 300 become 255, which restores the plain
		// label, while 12 shows the label plus " from Cycle 12".
		if ((restartCycle < 1) || (restartCycle > 255))
			restartCycle = 255;
		if (restartCycle == 255)
			restartMI.setText(RESTART);
		else
			restartMI.setText(RESTART + " from Cycle " + restartCycle);
	}

	private static void genesisAnno()
	{
		MainWindow.getProjAnno().showDialog();
	}

	private static void genesisStats()
	{
		MainWindow.getStatsDialog().showDialog();
	}

	private static void genesisPrefs()
	{
		MainWindow.getGenesisOptions().showDialog();
	}

	public static void genesisRun(int runMode)
	{
		genesisRun(null,runMode);
	}

	/**
	 * Returns silently in viewer mode or while a job runs. A null launcher selects the shared
	 * GenesisLauncher.
	 */
	public static void genesisRun(JobLauncher jobLauncher,int runMode)
	{
		if (EnvGlobals.viewerMode)
			return;
		if (MainWindow.isConsoleRunning())
			return;
		File dir = new File(FileGlobals.cwd);
		String s;
		if (FileGlobals.dsgFile != null)
		{
			String fname = FileGlobals.dsgFile.getName();
			int i = fname.lastIndexOf(".");
			if (i > -1)
				s = fname.substring(0,i);
			else
				s = "dsg";
		}
		else
			s = "dsg";
		// For "wing.dsg" in the working directory, this gives "wing_dsg.dat" there.
		FileGlobals.datFile = new File(dir, s + "_dsg" + ".dat");
		if (datExporter == null)
			datExporter = new DatExporter();
		datRunMode = runMode;
		// The export runs off the calling thread. DatExporter hides the progress dialog and sets
		// returnCode when it finishes.
		new Thread(datExporter).start();
		MainWindow.showProgressDialog("Preparing to Run Genesis...");
		if (returnCode != 0)
		{
			MainWindow.errorAlert("Error While Preparing to Run Genesis\nGenesis Run Aborted");
			return;
		}
		String path = FileGlobals.datFile.getAbsolutePath();
		// The output path swaps the last extension, so ".../wing_dsg.dat" becomes
		// ".../wing_dsg.out".
		int i = path.lastIndexOf(".");
		if (i > -1)
			path = path.substring(0,i) + ".out";
		else
			path += ".out";
		String cmd;
		// Only Windows gets a follow-up command that scans the .out file for ERROR; elsewhere the
		// console receives null.
		if (EnvGlobals.isWindows)
			cmd = EnvGlobals.evneriaPath + "\\bin\\gfe.exe" + " \"" + path +
							"\" -find:ERROR";
		else
			cmd = null;
		if (statusNotify == null)
			statusNotify = new StatusNotify();
		if (jobLauncher == null)
		{
			if (genesisLauncher == null)
				genesisLauncher = new GenesisLauncher();
			jobLauncher = genesisLauncher;
		}
		// The console-running flag takes whatever exec returns, and StatusNotify later clears it.
		MainWindow.setConsoleRunning(MainWindow.getConsoleWindow().exec(jobLauncher,
						FileGlobals.datFile.getAbsolutePath(),cmd,statusNotify,
						FileGlobals.datFile.getAbsolutePath()));
		if ((runMode == Model.RUNMODE_OPTIMIZE) || (runMode == Model.RUNMODE_RESTART))
		{
			curHisFile = new File(dir, s + "_dsg" + ".HIS");
			// The current modified time is recorded as a baseline, so an older history file left
			// from a previous run is not imported until Genesis rewrites it.
			if (curHisFile.exists())
				curHisFileTime = curHisFile.lastModified();
			else
				curHisFileTime = 0;
			curQuickPlotShow = true;
			if (curHisTimer == null)
			{
				// Created once and reused across runs; it polls every 3000 ms until StatusNotify
				// stops it.
				curHisTimer = new Timer(3000, new HisUpdater());
				curHisTimer.setRepeats(true);
			}
			curHisTimer.start();
		}
	}

	private static GenesisLauncher genesisLauncher = null;

	private static class GenesisLauncher implements JobLauncher
	{
		/**
		 * Windows builds choose the -64 or -32 flag to match the platform. On Windows the path is
		 * wrapped in quotes, so paths containing spaces are passed as one argument.
		 */
		public Process start(Object obj) throws IOException
		{
			String s[];
			if (EnvGlobals.isWindows)
			{
				if (EnvGlobals.isWindows64)
				{
					s = new String[]
							{
								EnvGlobals.evneriaPath + "\\bin\\genesis110.exe",
								"-64",
								"\"" + obj.toString() + "\""
							};
				}
				else
				{
					s = new String[]
							{
								EnvGlobals.evneriaPath + "\\bin\\genesis110.exe",
								"-32",
								"\"" + obj.toString() + "\""
							};
				}
			}
			else
			{
				// Non-Windows launches pass the path unquoted as its own array element, with no
				// bit-width flag.
				s = new String[]
					  {
						  EnvGlobals.evneriaPath + "/bin/genesis",
						  obj.toString()
					  };
			}
			return Runtime.getRuntime().exec(s);
		}
	}

	/**
	 * Records whether the quick plot was hidden because the main window iconified, so only that
	 * case re-shows it on restore.
	 */
	private static boolean needsShow = false;

	public static void mainWindowDidIconify(boolean iconify)
	{
		if (iconify)
		{
			needsShow = false;
			// A plot that is hidden or iconified itself is left alone.
			if ((curQuickPlot != null) && curQuickPlot.isVisible() &&
								((curQuickPlot.getExtendedState() & Frame.ICONIFIED) == 0))
			{
				curQuickPlot.setVisible(false);
				needsShow = true;
			}
		}
		else
		{
			if (needsShow)
			{
				curQuickPlot.setExtendedState(Frame.NORMAL);
				curQuickPlot.setVisible(true);
				curQuickPlot.toFront();
			}
		}
	}

	public static void hideCurQuickPlot()
	{
		if (curQuickPlot != null)
			curQuickPlot.setVisible(false);
	}

	public static void frontCurQuickPlot()
	{
		// Only a visible, non-iconified plot is raised.
		if ((curQuickPlot != null) && curQuickPlot.isVisible() &&
								((curQuickPlot.getExtendedState() & Frame.ICONIFIED) == 0))
			curQuickPlot.toFront();
	}

	private static int datRunMode = 0;
	private static DatExporter datExporter = null;

	private static class DatExporter implements Runnable
	{
		public void run()
		{
			// run mode in the low byte, restart cycle in the next byte
			returnCode = Model.exportDat(FileGlobals.datFile.getAbsolutePath(),
							datRunMode | restartCycle << 8,FileMenu.getExportFlags());
			// Called from this worker thread once the export returns, whatever its status.
			MainWindow.hideProgressDialog();
			if (returnCode != 0)
			{
				MainWindow.println("exportDat status = " + returnCode);
			}
		}
	}

	private static StatusNotify statusNotify = null;

	private static class StatusNotify implements Runnable
	{
		public void run()
		{
			// Handed to the console's exec as the status callback. It clears the running flag
			// first, then finishes history handling only if polling was active.
			MainWindow.setConsoleRunning(false);
			if ((curHisTimer != null) && curHisTimer.isRunning())
			{
				curHisTimer.stop();
				// This is a last import in case Genesis wrote the file after the final timer tick.
				// It is skipped when no quick plot exists yet.
				if ((curQuickPlot != null) && (curHisFile != null) &&
								curHisFile.exists() &&
								(curHisFile.lastModified() != curHisFileTime))
				{
					Model.importHis(curHisFile.getAbsolutePath(), true);
					if (curQuickPlotShow)
						curQuickPlot.setVisible(true);
					curQuickPlot.setUpGraphs();
					curQuickPlot.repaint();
				}
				// Clearing curHisFile ends the current run's tracking; the next optimize or
				// restart run sets it again.
				curHisFile = null;
			}
		}
	}

	private static File curHisFile = null;
	private static long curHisFileTime = 0;
	private static Timer curHisTimer = null;
	/**
	 * Set at each optimize or restart launch so a plot hidden from an earlier run reappears on the
	 * first new data.
	 */
	private static boolean curQuickPlotShow = false;
	private static QuickPlotWindow curQuickPlot = null;

	private static class HisUpdater implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Each tick imports only when the modified time differs from the last one seen. An
			// unchanged or missing file does nothing.
			if (curHisFile.exists())
			{
				long t = curHisFile.lastModified();
				if (t != curHisFileTime)
				{
					curHisFileTime = t;
					Model.importHis(curHisFile.getAbsolutePath(), true);
					if (curQuickPlot == null)
					{
						curQuickPlot =
							new QuickPlotWindow(0);
						Point pt = MainWindow.getConsoleWindow().getLocation();
						Dimension d = MainWindow.getConsoleWindow().getSize();
						pt.x += d.width;
						// The first plot opens just to the right of the console window and keeps
						// its own default vertical position.
						pt.y = curQuickPlot.getLocation().y;
						curQuickPlot.setLocation(pt);
						curQuickPlot.setVisible(true);
						curQuickPlotShow = false;
					}
					else
					{
						// Only the first update after a launch re-shows a plot the user may have
						// hidden; later ticks just refresh its graphs.
						if (curQuickPlotShow)
						{
							curQuickPlot.setVisible(true);
							curQuickPlotShow = false;
						}
						curQuickPlot.setUpGraphs();
						curQuickPlot.repaint();
					}
				}
			}
		}
	}
}
