package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.Module;

/**
 * Names the program and its version, the host id and the plugin modules that were loaded.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(Frame parent, Module[] modules) {
		// Modal, so the owner is blocked until OK is pressed.
		super(parent, true);
		String product = EnvGlobals.viewerMode ? "DSG Viewer 11.0" : "Design Studio for Genesis 11.0";
		setTitle("About " + product);

		JPanel info = new JPanel(new GridLayout(0, 1, 0, 2));
		info.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		JLabel label = new JLabel(product);
		label.setFont(FontGlobals.dialog12bold);
		info.add(label);
		addLine(info, "Host ID: " + EnvGlobals.hostid);
		// A single space keeps this as a blank spacer row.
		addLine(info, " ");
		// An empty array gives a notice instead of an empty list.
		if (modules.length == 0) {
			addLine(info, "No plugin modules loaded");
		} else {
			addLine(info, "Plugin modules:");
			for (int i = 0; i < modules.length; i++)
				addLine(info, "    " + modules[i].getClass().getName());
		}
		getContentPane().add(info, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.setFont(FontGlobals.dialog11);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);

		pack();
		// Centred in the work area (left, top, right, bottom); with a work area of 0, 0, 1280,
		// 1024 and a width of 400, x is 440.
		setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
				(MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
	}

	private static void addLine(JPanel panel, String text) {
		JLabel label = new JLabel(text);
		label.setFont(FontGlobals.dialog11);
		panel.add(label);
	}
}
