/*
 * Draws every list cell with one reused panel. A GenericDatum's name is shown right-aligned,
 * beside its description when it is also a Describer, in the list's selection colours or its
 * normal colours. getShared hands out a single lazily created instance.
 */
package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Cell renderer showing the description and the name of a {@link GenericDatum}.
 */
public class GenericListCellRenderer
	extends JPanel
	implements ListCellRenderer
{
	public GenericListCellRenderer() {
		super(new BorderLayout());
		initComponents();
	}
	
	private void initComponents()
	{
		descLabel = new JLabel();
		nameLabel = new JLabel();
		
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		
		nameLabel.setFont(FontGlobals.fixed12);
		// "M" and "Q" are only the starting text, and they are replaced when a GenericDatum is
		// rendered.
		nameLabel.setText("M");
		nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		add(nameLabel, BorderLayout.CENTER);
		
		descLabel.setFont(FontGlobals.fixed12);
		descLabel.setText("Q");
		add(descLabel, BorderLayout.WEST);
		
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(
		JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus)
	{
		if (isSelected) {
			descLabel.setForeground(list.getSelectionForeground());
			nameLabel.setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else {
			descLabel.setForeground(list.getForeground());
			nameLabel.setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());

		// Any other value leaves both labels holding the text from the previous call, since the
		// same panel serves every cell.
		if (value instanceof GenericDatum) {
			if (value instanceof Describer)
				descLabel.setText(((Describer) value).getDescription());
			else
				descLabel.setText("");
			nameLabel.setText(((GenericDatum) value).getName());
		}

		return this;
	}
	
	private JLabel descLabel; // description
	private JLabel nameLabel; // name
	
	/**
	 * The instance is created on the first getShared call and returned by every later one. The
	 * GenericListPanel constructors that take no renderer use it.
	 */
	private static GenericListCellRenderer renderer = null;
	
	public static GenericListCellRenderer getShared() {
		if (renderer == null)
			renderer = new GenericListCellRenderer();
		return renderer;
	}
}
