package evneria.ds04;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * The "Annotation" text area at the bottom of a trail's first page. Its text is the free
 * annotation stored with an item.
 */
public class AnnotationPanel extends JPanel
{
	private final JTextArea textArea;

	/**
	 * false gives a read-only view of the text.
	 */
	public AnnotationPanel(boolean editable)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(null, "Annotation",
			TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
			FontGlobals.dialog10));
		textArea = new JTextArea();
		textArea.setFont(FontGlobals.dialog11);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(editable);
		// The scroll pane lets long text scroll instead of growing the panel.
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	public void setRows(int rows)
	{
		// The row count sets the preferred height. AnnoBorderLayout may give less, down to the
		// panel's minimum.
		textArea.setRows(rows);
	}

	public String getText()
	{
		return textArea.getText();
	}

	/**
	 * The caret goes back to the start, so a long annotation shows from its first line.
	 */
	public void setText(String text)
	{
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}
}
