package evneria.ds00;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import evneria.ds04.FontGlobals;

/**
 * The Help menu: About shows the shared About dialog, which lists the loaded plugin modules.
 */
public class HelpMenu extends JMenu implements ActionListener {
	public HelpMenu(ResourceBundle bundle) {
		setFont(FontGlobals.dialog11);
		setText(bundle.getString("menu.help"));

		JMenuItem aboutMI = add(bundle.getString("menu.help.about"));
		aboutMI.setFont(FontGlobals.dialog11);
		aboutMI.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// The About dialog is built by MainWindow; this menu only shows it.
		MainWindow.getAboutDialog().setVisible(true);
	}
}
