package evneria.ds04;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out at their preferred sizes, left to right, in a fixed number of
 * rows; each row takes the same number of components, the last row the remainder. Components in
 * a row are centred vertically on the row's height.
 */
public class RowLayout implements LayoutManager
{
	private final int rows;
	private final int hgap;
	private final int vgap;

	public RowLayout(int rows, int hgap, int vgap)
	{
		// Fewer than one row is read as one row, which also keeps the division below valid.
		this.rows = Math.max(1, rows);
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Nothing is recorded; each layout pass reads the components from the parent.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	/**
	 * Same as the preferred size, since components are never shrunk.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		layout(parent, true);
	}

	// Measures the rows and, when place is true, also positions the components.
	private Dimension layout(Container parent, boolean place)
	{
		// The standard AWT lock for reading and moving a container's components.
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int n = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				if (parent.getComponent(i).isVisible())
					n++;
			}
			// Rounds up: 7 visible components in 3 rows gives 3 per row (3, 3, 1); 4 in 3 rows
			// gives 2 per row and only 2 rows.
			int perRow = Math.max(1, (n + rows - 1) / rows);
			int width = 0;
			int y = in.top;
			int k = 0;
			for (int i = 0; i < parent.getComponentCount(); ) {
				// find the row's components and height
				int first = i;
				int count = 0;
				int rowHeight = 0;
				// Invisible components are passed over and don't count toward the row.
				for (; i < parent.getComponentCount() && count < perRow; i++) {
					Component c = parent.getComponent(i);
					if (c.isVisible()) {
						rowHeight = Math.max(rowHeight, c.getPreferredSize().height);
						count++;
					}
				}
				// Only invisible components remain, so no empty row is added.
				if (count == 0)
					break;
				int x = in.left;
				for (int j = first; j < i; j++) {
					Component c = parent.getComponent(j);
					if (!c.isVisible())
						continue;
					Dimension d = c.getPreferredSize();
					// Measuring calls place no component; only layoutContainer moves them.
					if (place)
						c.setBounds(x, y + (rowHeight - d.height) / 2, d.width, d.height);
					x += d.width + hgap;
				}
				// Takes off the gap after the last component in the row.
				width = Math.max(width, x - hgap - in.left);
				y += rowHeight + vgap;
				k++;
			}
			// Takes off the gap after the last row; with no visible components the size is just
			// the insets.
			if (k > 0)
				y -= vgap;
			return new Dimension(in.left + width + in.right, y + in.bottom);
		}
	}
}
