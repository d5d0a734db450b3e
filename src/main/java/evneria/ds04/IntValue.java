package evneria.ds04;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Pairs a label with an IntField; an empty field reads as 0.
 */
public class IntValue
{
	/**
	 * Label and field are built once here; callers place them separately through the two component
	 * getters.
	 */
	private final JLabel label;
	private final IntField value;

	public IntValue(String text)
	{
		label = new JLabel();
		label.setText(text);
		label.setFont(FontGlobals.dialog11);

		value = new IntField(8, null);
		value.setFont(FontGlobals.dialog11);
	}

	/**
	 * Chains to the one-argument constructor so the field exists before setValue writes it.
	 */
	public IntValue(String text, int i)
	{
		this(text);
		setValue(i);
	}

	public int getValue()
	{
		// Whatever the field's toInt gives; an empty field reads as 0.
		return value.toInt();
	}

	public void setValue(int i)
	{
		value.setInt(i);
	}

	public JComponent getLabelComponent()
	{
		return label;
	}

	public JComponent getValueComponent()
	{
		return value;
	}

	public void setVisible(boolean b)
	{
		label.setVisible(b);
		value.setVisible(b);
	}

	public void setEnabled(boolean b)
	{
		label.setEnabled(b);
		value.setEnabled(b);
	}
}
