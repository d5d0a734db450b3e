/*
 * Renders each entry of a color list as a row with a 1-based number on the left and a swatch
 * filled with the entry's color, reusing one panel for every cell. getShared hands out a single
 * lazily created instance.
 */
package evneria.ds20;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import evneria.ds04.FontGlobals;

public class ColorListCellRenderer extends JPanel implements ListCellRenderer {
	public ColorListCellRenderer() {
        super(new BorderLayout());
		initComponents();
	}

	private JLabel swatchLabel;
	private JLabel indexLabel;
	
	private void initComponents() {
        swatchLabel = new JLabel();
        indexLabel = new JLabel();
        
        setBorder(BorderFactory.createEmptyBorder(2,5,2,5));

		// Starting color, shown until a Color value is rendered; a value that is not a Color keeps
		// whatever swatch color was set last.
		swatchLabel.setBackground(new java.awt.Color(255,51,51));
		swatchLabel.setHorizontalAlignment(SwingConstants.CENTER);
		swatchLabel.setPreferredSize(new Dimension(200, 26));
		swatchLabel.setOpaque(true);
		add(swatchLabel, java.awt.BorderLayout.CENTER);
		
		indexLabel.setFont(FontGlobals.fixed12);
		indexLabel.setPreferredSize(new Dimension(26,26));
		add(indexLabel, java.awt.BorderLayout.WEST);
		
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Only the number label and the panel background follow selection; the swatch always shows
		// the entry's color.
		if (isSelected) {
			indexLabel.setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			indexLabel.setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());
		
		if (value instanceof java.awt.Color) {
			swatchLabel.setBackground((java.awt.Color) value);
		}
		
		// Shows the position, not the value: index 0 reads "1".
		indexLabel.setText("" + (index+1));
		
		return this;
	}
	
	private static ColorListCellRenderer renderer = null;
	
	public static ColorListCellRenderer getShared() {
		if (renderer == null)
			renderer = new ColorListCellRenderer();
		return renderer;
	}
}
