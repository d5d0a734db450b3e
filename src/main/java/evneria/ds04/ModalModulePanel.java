package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A module shown in place of its tab's contents. Its header names it and holds an up button that
 * leads back to the tab it was opened from.
 */
public class ModalModulePanel extends ModulePanel {
	/**
	 * Told through selectionDone when the up button is pressed; it decides what the tab shows
	 * next.
	 */
	private final SelectorOwner owner;

	public ModalModulePanel(LayoutManager layout, SelectorOwner owner,
			String text, Icon icon, String parentName) {
		super(layout);
		this.owner = owner;

		JPanel header = new JPanel(new BorderLayout());
		// The button names the tab it leads back to, e.g. "< Analysis".
		JButton upButton = new JButton("< " + parentName);
		upButton.setFont(FontGlobals.dialog11);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upButtonPressed();
			}
		});
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
		left.add(upButton);
		header.add(left, BorderLayout.WEST);
		JLabel title = new JLabel(text, icon, JLabel.LEFT);
		title.setFont(FontGlobals.dialog12bold);
		header.add(title, BorderLayout.CENTER);
		// The NORTH constraint only puts the header on top when the layout passed in is a
		// BorderLayout.
		add(header, BorderLayout.NORTH);
	}

	/**
	 * Leaves the module: its owner goes back to what it showed before.
	 */
	protected void upButtonPressed() {
		// A CategoryPanel owner answers by switching back to its first category.
		owner.selectionDone();
	}
}
