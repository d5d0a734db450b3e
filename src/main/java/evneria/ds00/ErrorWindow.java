package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import evneria.ds04.FontGlobals;

/**
 * A message window with no owner, shown at startup before the main window exists. Its one button
 * runs the given callback; closing the window does the same, since that is its only action.
 */
public class ErrorWindow extends JFrame {
	/**
	 * @param type 0 error, 2 warning (as JOptionPane's message types)
	 */
	public ErrorWindow(String message, int type, String buttonText, final Runnable onButton) {
		super("Design Studio");
		// Closing runs the callback instead of hiding the window, so the callback decides what
		// happens to it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onButton.run();
			}
		});

		JPanel panel = new JPanel(new BorderLayout(12, 12));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		// Every type other than 0 shows the warning icon.
		JLabel icon = new JLabel(UIManager.getIcon(type == 0 ? "OptionPane.errorIcon"
			: "OptionPane.warningIcon"));
		icon.setVerticalAlignment(JLabel.TOP);
		panel.add(icon, BorderLayout.WEST);

		// Selectable text, so a host id in the message can be copied.
		JTextArea text = new JTextArea(message.trim());
		text.setFont(FontGlobals.dialog12);
		text.setEditable(false);
		// Not opaque, so the text blends with the panel's background.
		text.setOpaque(false);
		panel.add(text, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JButton button = new JButton(buttonText);
		button.setFont(FontGlobals.dialog11);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButton.run();
			}
		});
		buttons.add(button);
		panel.add(buttons, BorderLayout.SOUTH);

		setContentPane(panel);
		// Enter presses the button.
		getRootPane().setDefaultButton(button);
		setResizable(false);
		pack();
		// With null the window is centred on the screen.
		setLocationRelativeTo(null);
	}
}
