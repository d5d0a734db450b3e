package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;

/**
 * Lists what a license request must carry (above all this system's host id) as selectable text
 * the user can copy into a request. It only shows the information.
 */
public class LicReqWindow extends JFrame {
	public LicReqWindow() {
		super("License Request");
		// Closing by either the button or the window disposes it, so a closed window is not shown
		// again.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		JLabel label = new JLabel("To request a license, send the following to Acme Solutions"
			+ " or your distributor:");
		label.setFont(FontGlobals.dialog12);
		panel.add(label, BorderLayout.NORTH);

		// The values are read once, when the window is built, and later changes do not show.
		String info = "Product:  Design Studio for Genesis 11.0\n"
			+ "Host ID:  " + EnvGlobals.hostid + "\n"
			+ "User:     " + System.getProperty("user.name") + "\n"
			+ "System:   " + System.getProperty("os.name") + " "
			+ System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
		// The company block is added only when there is company text.
		if (EnvGlobals.coinfo.length() > 0)
			info += "\n\n" + EnvGlobals.coinfo;
		// The text area is not editable, but its text can still be selected and copied.
		JTextArea text = new JTextArea(info);
		text.setFont(FontGlobals.fixed12);
		text.setEditable(false);
		text.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		panel.add(text, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JButton close = new JButton("Close");
		close.setFont(FontGlobals.dialog11);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(close);
		panel.add(buttons, BorderLayout.SOUTH);

		setContentPane(panel);
		pack();
	}
}
