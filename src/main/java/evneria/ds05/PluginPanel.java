package evneria.ds05;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.Module;
import evneria.ds04.ModulePanel;

/**
 * The Plugins tab: the plugin modules loaded at start, listed by class name. Plugins may start
 * Genesis jobs of their own, so the list is disabled while a job is running; MainWindow re-shows
 * this tab when that changes.
 */
public class PluginPanel extends ModulePanel {
	private final JList list;

	public PluginPanel(Module[] modules) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		String[] names = new String[modules.length];
		for (int i = 0; i < modules.length; i++)
			names[i] = modules[i].getClass().getName();
		JLabel label = new JLabel("Loaded Plugin Modules:");
		label.setFont(FontGlobals.dialog11);
		add(label, BorderLayout.NORTH);
		list = new JList(names);
		list.setFont(FontGlobals.dialog11);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public void willShow() {
		// Read on every show rather than once, because a job may start or stop while another tab
		// is in front.
		list.setEnabled(!MainWindow.isConsoleRunning());
		super.willShow();
	}
}
