package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import evneria.ds00.GenesisMenu;
import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;

/**
 * Chooses the design cycle a Restart run starts from, 1 to 255; 255 restarts from the last cycle.
 */
public class RestartCycleDialog extends JDialog {
	/**
	 * Starts at 255 and steps by 1 within 1..255.
	 */
	private final SpinnerNumberModel cycle = new SpinnerNumberModel(255, 1, 255, 1);

	public RestartCycleDialog(Frame parent) {
		super(parent, true);
		setTitle("Set Restart Cycle");

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel label = new JLabel("Restart from Cycle:");
		label.setFont(FontGlobals.dialog11);
		panel.add(label);
		JSpinner spinner = new JSpinner(cycle);
		spinner.setFont(FontGlobals.dialog11);
		panel.add(spinner);
		label = new JLabel("(255 = last cycle)");
		label.setFont(FontGlobals.dialog11italic);
		panel.add(label);
		getContentPane().add(panel, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		cancel.setFont(FontGlobals.dialog11);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(cancel);
		JButton ok = new JButton("OK");
		ok.setFont(FontGlobals.dialog11);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK stores the cycle. Cancel leaves GenesisMenu's value as it was.
				GenesisMenu.setRestartCycle(cycle.getNumber().intValue());
				setVisible(false);
			}
		});
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
				(MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
	}

	public void showDialog() {
		// The spinner is loaded from GenesisMenu on each open, so a value left by Cancel is not
		// shown again.
		cycle.setValue(GenesisMenu.getRestartCycle());
		setVisible(true);
	}
}
