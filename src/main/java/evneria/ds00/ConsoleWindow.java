package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import evneria.ds04.FontGlobals;
import evneria.ds04.JobLauncher;

/**
 * Runs one external job at a time and shows its output as it comes. When the job ends it runs
 * the caller's notice on the event thread and then offers the job's new result files for import.
 */
public class ConsoleWindow extends JFrame {
	/**
	 * Cleared at the start of each job, so it only ever holds the output of the latest job.
	 */
	private final JTextArea text = new JTextArea(24, 80);
	private final JButton abortButton = new JButton("Abort");
	private final JButton viewButton = new JButton("View Output");

	/**
	 * Not null only from a successful start until finished runs; abort and showIfRunning depend on
	 * that.
	 */
	private Process process = null;
	private boolean aborted = false;
	private String viewCmd = null;

	public ConsoleWindow(String title) {
		super(title);
		// Closing only hides the window; the job, if any, keeps running.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		text.setFont(FontGlobals.fixed12);
		text.setEditable(false);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setViewportBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton("Close");
		JButton[] all = {viewButton, abortButton, closeButton};
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == abortButton)
					abort();
				else if (e.getSource() == viewButton)
					viewOutput();
				else
					setVisible(false);
			}
		};
		for (int i = 0; i < all.length; i++) {
			all[i].setFont(FontGlobals.dialog11);
			all[i].addActionListener(listener);
			buttons.add(all[i]);
		}
		abortButton.setEnabled(false);
		viewButton.setVisible(false);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		// The window opens at the top-left corner of MainWindow.workArea.
		setLocation(MainWindow.workArea[0], MainWindow.workArea[1]);
	}

	private void append(String s) {
		text.append(s);
		// Moving the caret to the end keeps the newest output scrolled into view.
		text.setCaretPosition(text.getDocument().getLength());
	}

	/**
	 * Starts launcher.start(arg) and shows its output. Returns true when the job is running.
	 * viewCmd, when not null, is a command that opens the job's output in a viewer. mainFile is
	 * the job's input; result files written beside it are offered when the job ends normally.
	 */
	public boolean exec(JobLauncher launcher, String arg, String viewCmd, final Runnable onFinish,
			final String mainFile) {
		this.viewCmd = viewCmd;
		viewButton.setVisible(viewCmd != null);
		// The window is cleared and shown before the start, so a start failure is reported in it.
		text.setText("");
		setVisible(true);
		toFront();

		final Process p;
		try {
			p = launcher.start(arg);
		}
		catch (IOException e) {
			append("Could not start the job: " + e.getMessage() + "\n");
			// Later, so the caller has finished its own setup when the notice runs.
			EventQueue.invokeLater(onFinish);
			return false;
		}
		process = p;
		// Reset for every job, so an abort of an earlier job does not mark this one.
		aborted = false;
		abortButton.setEnabled(true);

		final Thread out = reader(p.getInputStream());
		final Thread err = reader(p.getErrorStream());
		// Waits for the exit and then for both readers. Each reader queues its chunks before it
		// ends, so every chunk reaches the text area before the end line does.
		Thread waiter = new Thread(new Runnable() {
			public void run() {
				int code;
				try {
					code = p.waitFor();
					out.join();
					err.join();
				}
				catch (InterruptedException e) {
					// An interrupted wait is reported as exit code -1.
					code = -1;
				}
				final int exitCode = code;
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						finished(exitCode, onFinish, mainFile);
					}
				});
			}
		});
		// Daemon threads do not keep the program alive after the main window has gone.
		waiter.setDaemon(true);
		waiter.start();
		return true;
	}

	/**
	 * Copies one output stream of the job into the text area as it arrives.
	 */
	private Thread reader(final InputStream in) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				char[] buf = new char[4096];
				// Bytes are decoded with the platform's default charset.
				try (Reader r = new InputStreamReader(in)) {
					int n;
					while ((n = r.read(buf)) > 0) {
						// The buffer is reused for the next read, so each chunk is copied before
						// it is handed to the event thread.
						final String s = new String(buf, 0, n);
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								append(s);
							}
						});
					}
				}
				catch (IOException e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	private void finished(int exitCode, Runnable onFinish, String mainFile) {
		// Read before anything else, since it decides both the closing line and whether result
		// files are offered.
		boolean wasAborted = aborted;
		process = null;
		abortButton.setEnabled(false);
		append(wasAborted ? "\n*** Job aborted ***\n"
			: "\n*** Job ended, exit code " + exitCode + " ***\n");
		// The caller's notice runs before the result file dialog opens.
		onFinish.run();
		if (!wasAborted && mainFile != null)
			MainWindow.getResultFileListDialog().showDialog(mainFile);
	}

	/**
	 * Shows the window, but only while a job runs.
	 */
	public void showIfRunning() {
		if (process != null)
			setVisible(true);
	}

	/**
	 * Ends the running job and the processes it started.
	 */
	public void abort() {
		Process p = process;
		if (p == null)
			return;
		aborted = true;
		// The descendants are collected while the job is still alive, because once it has ended
		// its children are no longer listed under it. Destroying only asks the processes to end;
		// finished runs when waitFor returns.
		p.descendants().forEach(ProcessHandle::destroy);
		p.destroy();
	}

	private void viewOutput() {
		try {
			// Runtime.exec splits this string into words at white space.
			Runtime.getRuntime().exec(viewCmd);
		}
		catch (IOException e) {
			append("Could not run " + viewCmd + ": " + e.getMessage() + "\n");
		}
	}
}
