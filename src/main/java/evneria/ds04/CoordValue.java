package evneria.ds04;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import evneria.ds10.Model;

/**
 * Pairs a label with a button naming a coordinate system (an index into the coordinate
 * accessor; -1 is the basic system). Pressing the button asks the listener to change it.
 */
public class CoordValue
{
	private final JLabel label;
	private final JButton value;
	private int coord = -1;

	public CoordValue(String text, final CoordValueListener listener)
	{
		label = new JLabel();
		label.setText(text);
		label.setFont(FontGlobals.dialog11);

		value = new JButton();
		value.setFont(FontGlobals.dialog11);
		value.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The pair itself is passed, not the event, so one listener can serve several
				// CoordValues.
				listener.changeCoord(CoordValue.this);
			}
		});
		// Starts on the basic system, which also sets the button text.
		setValue(-1);
	}

	public int getValue()
	{
		return coord;
	}

	/**
	 * Negative values, or an index past the last system, mean the basic system.
	 */
	public void setValue(int v)
	{
		// The count is read on every call, so an index that is now past the last system falls back
		// to basic.
		if (v < 0 || v >= Model.getCoordAccessor().getCount())
			v = -1;
		coord = v;
		value.setText(v < 0 ? "Basic" : Model.getCoordAccessor().getCoord(v).name);
	}

	public JComponent getLabelComponent()
	{
		return label;
	}

	public JComponent getValueComponent()
	{
		return value;
	}
}
