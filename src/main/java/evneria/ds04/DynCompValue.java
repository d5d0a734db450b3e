package evneria.ds04;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses which part of a dynamic response is meant. The part is the block of six component codes
 * it occupies: 0 magnitude (1-6), 1 real (7-12), 2 imaginary (13-18), 3 phase (19-24).
 */
public class DynCompValue extends JPanel
{
	private final JComboBox part;

	public DynCompValue()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel();
		label.setFont(FontGlobals.dialog11);
		label.setText("Output:");
		add(label);
		// The order must match the block numbers 0..3, because the selected index is the block.
		part = new JComboBox(new String[] { "Magnitude", "Real", "Imaginary", "Phase" });
		part.setFont(FontGlobals.dialog11);
		add(part);
	}

	public int getDynComp()
	{
		// Block b covers component codes 6b+1 to 6b+6; for example, real (1) is 7-12 and phase (3)
		// is 19-24.
		return part.getSelectedIndex();
	}

	/**
	 * A block outside 0..3 selects the magnitude.
	 */
	public void setDynComp(int d)
	{
		part.setSelectedIndex((d >= 0 && d < part.getItemCount()) ? d : 0);
	}
}
