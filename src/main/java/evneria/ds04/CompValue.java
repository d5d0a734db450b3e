package evneria.ds04;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Radio buttons choosing the component of a response: 1-3 translations T1-T3, 4-6 rotations
 * R1-R3, and an optional 7, the translation magnitude.
 */
public class CompValue extends JPanel
{
	private static final String[] nicknames = { "T1", "T2", "T3", "R1", "R2", "R3", "TMAG" };

	private final JRadioButton[] buttons = new JRadioButton[7];

	/**
	 * The buttons are laid out in the given number of rows; titled puts them in a "Component"
	 * border.
	 */
	public CompValue(int rows, boolean titled)
	{
		// A column count of 0 lets GridLayout derive the columns: the 8 cells in 2 rows give 4
		// columns.
		super(new GridLayout(rows, 0));
		if (titled)
			setBorder(BorderFactory.createTitledBorder(null, "Component",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				FontGlobals.dialog10));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new JRadioButton(nicknames[i]);
			buttons[i].setFont(FontGlobals.dialog11);
			group.add(buttons[i]);
		}
		// Added as T1 T2 T3 TMAG R1 R2 R3 and a filler, so two rows put translations above
		// rotations.
		for (int i = 0; i < 3; i++)
			add(buttons[i]);
		add(buttons[6]);
		for (int i = 3; i < 6; i++)
			add(buttons[i]);
		// The filler keeps 8 cells, so each of two rows holds four.
		add(new JPanel());
		// GridLayout still counts the hidden TMAG button, so its cell stays blank rather than
		// shifting the rotations.
		buttons[6].setVisible(false);
		// Selects T1, so one button is always selected from the start.
		setComp(1);
	}

	/**
	 * The short label of a component code 1..7; other codes give "?".
	 */
	public static String getCompNickname(int comp)
	{
		if (comp < 1 || comp > nicknames.length)
			return "?";
		// For example, code 7 gives "TMAG".
		return nicknames[comp - 1];
	}

	public int getComp()
	{
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected())
				return i + 1;
		}
		// This is reached only when no button is selected.
		return 1;
	}

	/**
	 * A code out of range, or 7 while it is hidden, selects component 1.
	 */
	public void setComp(int comp)
	{
		if (comp < 1 || comp > buttons.length || !buttons[comp - 1].isVisible())
			comp = 1;
		buttons[comp - 1].setSelected(true);
	}

	public void setComp7Visible(boolean b)
	{
		buttons[6].setVisible(b);
		// Moving off a hidden TMAG keeps getComp from answering a component that cannot be seen.
		if (!b && buttons[6].isSelected())
			buttons[0].setSelected(true);
	}
}
