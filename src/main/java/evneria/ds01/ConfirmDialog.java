package evneria.ds01;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Confirmation questions with fixed answers. Type 3 asks Save / Don't Save / Cancel (answers 0, 1,
 * 2); type 4 asks Yes / No (answers 0, 1). Closing the window answers the last choice.
 */
public class ConfirmDialog {
	private ConfirmDialog() {
	}

	public static int show(Component owner, String message, String title, int type) {
		Object[] options = (type == 3)
				? new Object[] { "Save", "Don't Save", "Cancel" }
				: new Object[] { "Yes", "No" };
		// Yes/No guards an irreversible step (aborting a job), so No is its default button.
		int choice = JOptionPane.showOptionDialog(owner, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[(type == 3) ? 0 : 1]);
		// Closing the window returns a negative choice, which becomes the last option: Cancel or
		// No. Every type other than 3 asks Yes / No.
		return (choice < 0) ? options.length - 1 : choice;
	}
}
