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

/**
 * Each cell shows a one-based index at the left and a swatch filled with the item's color across
 * the rest.
 */
public class ColorListCellRenderer extends JPanel implements ListCellRenderer {
	public ColorListCellRenderer() {
        super(new BorderLayout());
		initComponents();
	}

	private JLabel jLabel3;
	private JLabel jLabel1;
	
	private void initComponents() {
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        
        setBorder(BorderFactory.createEmptyBorder(2,5,2,5));

		// This red is only the starting swatch and is replaced whenever a Color value is rendered.
		jLabel3.setBackground(new java.awt.Color(255,51,51));
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setPreferredSize(new Dimension(200, 26));
		// The swatch must be opaque for its background color to be painted at all.
		jLabel3.setOpaque(true);
		add(jLabel3, java.awt.BorderLayout.CENTER);
		
		jLabel1.setFont(FontGlobals.fixed12);
		jLabel1.setPreferredSize(new Dimension(26,26));
		add(jLabel1, java.awt.BorderLayout.WEST);
		
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			jLabel1.setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			jLabel1.setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());
		
		// A value that is not a Color leaves the swatch with whatever color the previous cell
		// painted.
		if (value instanceof java.awt.Color) {
			jLabel3.setBackground((java.awt.Color) value);
		}
		
		// Numbers are shown from 1, so index 0 reads as "1".
		jLabel1.setText("" + (index+1));
		
		return this;
	}
	
	private static ColorListCellRenderer renderer = null;
	
	/**
	 * One lazily built renderer is shared by all lists; this is not thread-safe and relies on
	 * Swing's single thread.
	 */
	public static ColorListCellRenderer getShared() {
		if (renderer == null)
			renderer = new ColorListCellRenderer();
		return renderer;
	}
}
