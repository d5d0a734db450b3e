package evneria.ds00;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import evneria.ds04.FontGlobals;
import evneria.ds10.Canvas;

/**
 * A drop-down toolbar button choosing what the middle mouse button does in the viewport: rotate
 * (drag mode 1) or pan (drag mode 3), the same setting as the preferences' "Middle Button". The
 * button names the current choice; it is read again whenever the button is shown or the menu
 * opens, since loading the preferences may change it.
 */
public class MiddleButtonMenu extends JButton implements ActionListener, HierarchyListener {
	private final String rotateText, panText;
	private final JPopupMenu popup = new JPopupMenu();
	private final JRadioButtonMenuItem rotateMI, panMI;

	public MiddleButtonMenu(ResourceBundle bundle) {
		rotateText = bundle.getString("viewport.toolbar.middle.rotate");
		panText = bundle.getString("viewport.toolbar.middle.pan");
		setToolTipText(bundle.getString("viewport.toolbar.middle"));
		setFont(FontGlobals.dialog11);

		rotateMI = new JRadioButtonMenuItem(rotateText);
		panMI = new JRadioButtonMenuItem(panText);
		ButtonGroup group = new ButtonGroup();
		JRadioButtonMenuItem[] items = {rotateMI, panMI};
		for (int i = 0; i < items.length; i++) {
			items[i].setFont(FontGlobals.dialog11);
			items[i].addActionListener(this);
			group.add(items[i]);
			popup.add(items[i]);
		}

		addActionListener(this);
		addHierarchyListener(this);
		refresh();
	}

	private boolean isPan() {
		// The preference is read every time it is asked for; any drag mode other than 3 counts as
		// rotate.
		return Canvas.getPreferenceState(true).dragMode == 3;
	}

	private void refresh() {
		setText((isPan() ? panText : rotateText) + " \u25be");
	}

	public void actionPerformed(ActionEvent e) {
		// The radio items are set from the current preference each time the menu opens, since it
		// may have changed elsewhere.
		if (e.getSource() == this) {
			boolean pan = isPan();
			panMI.setSelected(pan);
			rotateMI.setSelected(!pan);
			// The menu opens just below the button.
			popup.show(this, 0, getHeight());
		}
		else {
			// Reads the whole state and writes it back, so only dragMode changes.
			Canvas.PreferenceState state = Canvas.getPreferenceState(true);
			state.dragMode = (e.getSource() == panMI) ? 3 : 1;
			Canvas.setPreferenceState(state);
			refresh();
		}
	}

	public void hierarchyChanged(HierarchyEvent e) {
		// Only the change to shown triggers a refresh, not the change to hidden.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
			refresh();
	}
}
