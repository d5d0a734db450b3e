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
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		
		// The placeholder texts give the labels a nonzero initial size before any cell is
		// rendered.
		jLabel2.setFont(FontGlobals.fixed12);
		jLabel2.setText("M");
		jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
		add(jLabel2, BorderLayout.CENTER);
		
		jLabel1.setFont(FontGlobals.fixed12);
		jLabel1.setText("Q");
		add(jLabel1, BorderLayout.WEST);
		
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(
		JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus)
	{
		// Colors are reset on every call because this single instance paints every cell of every
		// list that uses it.
		if (isSelected) {
			jLabel1.setForeground(list.getSelectionForeground());
			jLabel2.setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else {
			jLabel1.setForeground(list.getForeground());
			jLabel2.setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());

		// Values that are not GenericDatum keep whatever text the previous cell left behind.
		if (value instanceof GenericDatum) {
			if (value instanceof Describer)
				jLabel1.setText(((Describer) value).getDescription());
			else
				jLabel1.setText("");
			jLabel2.setText(((GenericDatum) value).getName());
		}

		return this;
	}
	
	private JLabel jLabel1; // description
	private JLabel jLabel2; // name
	
	/**
	 * Created lazily and never synchronized, so it is meant for use on the event thread.
	 */
	private static GenericListCellRenderer renderer = null;
	
	public static GenericListCellRenderer getShared() {
		if (renderer == null)
			renderer = new GenericListCellRenderer();
		return renderer;
	}
}
