package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds10.Model;

/**
 * Edits the project annotation, the free text stored with the model. The text is read from the
 * model each time the dialog opens and written back only on OK.
 */
public class ProjectAnnotationDialog extends JDialog {
	private final JTextArea text;
	/**
	 * The annotation as read when the dialog last opened. OK compares the edited text against it.
	 */
	private String original;

	public ProjectAnnotationDialog(Frame parent) {
		super(parent, true);
		setTitle("Project Annotation");

		text = new JTextArea();
		text.setFont(FontGlobals.dialog12);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(400, 250));
		getContentPane().add(scroll, BorderLayout.CENTER);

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
				// Only a changed text is stored, so opening and closing leaves the model unmodified.
				if (!text.getText().equals(original)) {
					Model.getScalarAccessor().setProjectAnnotation(text.getText());
					MainWindow.setModified(true);
				}
				setVisible(false);
			}
		});
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		// Centres the dialog in MainWindow.workArea, read as left, top, right, bottom. For
		// example, a work area of {0, 0, 1600, 900} and a dialog 400 wide give x = (1600 - 0 -
		// 400) / 2 + 0 = 600.
		setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
				(MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
	}

	public void showDialog() {
		// The text is reloaded on every open, so an edit left by Cancel is discarded.
		original = Model.getScalarAccessor().getProjectAnnotation();
		text.setText(original);
		// Puts the caret back at the start, so a long annotation shows from its first line.
		text.setCaretPosition(0);
		setVisible(true);
	}
}
