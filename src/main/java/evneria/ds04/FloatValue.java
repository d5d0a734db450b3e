package evneria.ds04;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Pairs a label with a FloatField. Values of -1e30 or less are the model's "unset" mark: they show
 * as an empty field, and an empty field reads back as -1e31.
 * <p>
 * When several items are edited at once (setMultiple), a check box appears before the label and
 * only ticked values are meant to be written; typing into the field ticks it.
 */
public class FloatValue
{
	/**
	 * Lies below the -1e30 threshold that setValue tests, so a value read back from an empty field
	 * is again shown as empty.
	 */
	private static final float UNSET = -1e31f;

	private final JPanel labelPanel;
	private final JCheckBox check;
	private final JLabel label;
	private final FloatField value;
	private boolean multiple = false;

	public FloatValue(String text)
	{
		this(text, null);
	}

	public FloatValue(String text, float f)
	{
		this(text, f, null);
	}

	public FloatValue(String text, float f, FieldListener fl)
	{
		this(text, fl);
		setValue(f);
	}

	public FloatValue(String text, FieldListener fl)
	{
		label = new JLabel();
		label.setText(text);
		label.setFont(FontGlobals.dialog11);

		check = new JCheckBox();
		// Not opaque, so the background behind the label shows through the box.
		check.setOpaque(false);
		check.setVisible(false);

		labelPanel = new JPanel(new BorderLayout());
		labelPanel.setOpaque(false);
		labelPanel.add(check, BorderLayout.WEST);
		labelPanel.add(label, BorderLayout.CENTER);

		value = new FloatField(8, fl);
		value.setFont(FontGlobals.dialog11);
		value.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { edited(); }
			public void removeUpdate(DocumentEvent e) { edited(); }
			public void changedUpdate(DocumentEvent e) { }
		});
	}

	// Only the user types while the field has the focus; values set by code leave the box alone.
	private void edited()
	{
		if (multiple && value.isFocusOwner())
			check.setSelected(true);
	}

	public float getValue()
	{
		// Checked before parsing; text that is only whitespace also counts as empty.
		if (isEmpty())
			return UNSET;
		return value.toFloat();
	}

	public void setValue(float f)
	{
		// -1e30 and below show as empty; for example, -1e31 becomes "" and reads back as UNSET.
		if (f <= -1e30f)
			value.setText("");
		else
			value.setFloat(f);
	}

	public boolean isEmpty()
	{
		return value.getText().trim().length() == 0;
	}

	/**
	 * Always true for a single edit; in multiple mode only when the user ticked the box.
	 */
	public boolean isSelected()
	{
		return !multiple || check.isSelected();
	}

	/**
	 * Shows or hides the check box; it always starts unticked.
	 */
	public void setMultiple(boolean b)
	{
		multiple = b;
		// Unticked on every switch, so a tick left from an earlier multiple edit is never taken as
		// a choice.
		check.setSelected(false);
		check.setVisible(b);
	}

	public JComponent getLabelComponent()
	{
		return labelPanel;
	}

	public JComponent getValueComponent()
	{
		return value;
	}

	public void setVisible(boolean b)
	{
		// The label panel carries the check box, so both hide together.
		labelPanel.setVisible(b);
		value.setVisible(b);
	}

	public void setEnabled(boolean b)
	{
		label.setEnabled(b);
		// The box is disabled with the field, so a disabled value cannot be ticked for writing.
		check.setEnabled(b);
		value.setEnabled(b);
	}
}
