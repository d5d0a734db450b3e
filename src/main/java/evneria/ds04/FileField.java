package evneria.ds04;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A text field holding a file or directory name. A double click opens a chooser on the current
 * name and puts the chosen path into the field.
 */
public class FileField extends JTextField {
	private final int selectionMode;

	public FileField() {
		this(JFileChooser.FILES_ONLY);
	}

	/**
	 * @param selectionMode a JFileChooser selection mode, e.g. DIRECTORIES_ONLY (1)
	 */
	public FileField(int selectionMode) {
		this.selectionMode = selectionMode;
		setFont(FontGlobals.dialog11);
		setToolTipText("Double-click to browse");
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Ignored while the field is disabled, so a locked field cannot be changed through
				// the chooser.
				if (e.getClickCount() == 2 && isEnabled())
					browse();
			}
		});
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(selectionMode);
		String text = getText().trim();
		// A blank field opens the chooser on its default directory.
		if (text.length() > 0)
			chooser.setSelectedFile(new File(text));
		// Cancel leaves the text as it was.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			setText(chooser.getSelectedFile().getPath());
	}
}
