package evneria.ds04;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Pairs a label with a two-entry combo box: the first entry is true, the second false.
 */
public class BooleanValue
{
	private final JLabel label;
	private final JComboBox value;

	public BooleanValue(String text, String trueText, String falseText)
	{
		label = new JLabel();
		label.setText(text);
		label.setFont(FontGlobals.dialog11);

		value = new JComboBox(new String[] { trueText, falseText });
		value.setFont(FontGlobals.dialog11);
	}

	public boolean getValue()
	{
		// Index 0 reads as true. Anything else, including no selection (-1), reads as false.
		return value.getSelectedIndex() == 0;
	}

	public void setValue(boolean b)
	{
		value.setSelectedIndex(b ? 0 : 1);
	}

	public JComponent getLabelComponent()
	{
		return label;
	}

	public JComponent getValueComponent()
	{
		return value;
	}

	/**
	 * The label and box are hidden together, so the whole row disappears.
	 */
	public void setVisible(boolean b)
	{
		label.setVisible(b);
		value.setVisible(b);
	}
}
