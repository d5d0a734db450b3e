package evneria.ds04;

import java.awt.LayoutManager;

import evneria.ds00.MainWindow;

/**
 * Base of every tab and module panel. It is told when it is about to be shown and takes the Edit
 * menu's commands as a Responder.
 */
public class ModulePanel extends Responder {
	public ModulePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Hands the notice on to the active child; a panel with no module child leaves the Edit menu
	 * disabled until it enables what it offers.
	 */
	public void willShow() {
		// A null or non-module active child ends the chain here, so nothing stays enabled from a
		// previous panel.
		if (activeChild instanceof ModulePanel) {
			((ModulePanel) activeChild).willShow();
		}
		else {
			MainWindow.disableAllEditMenuItems();
		}
	}
}
