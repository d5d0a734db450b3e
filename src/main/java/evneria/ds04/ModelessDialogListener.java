package evneria.ds04;

import javax.swing.JDialog;

/**
 * Told when a modeless options dialog closes, with its result.
 */
public interface ModelessDialogListener {
	/**
	 * The dialog is passed along so one listener can serve several dialogs.
	 */
	public void dialogClosed(JDialog dlg, Object result, boolean isOK);
}
