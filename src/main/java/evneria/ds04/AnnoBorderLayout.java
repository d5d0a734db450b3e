package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * BorderLayout for trail pages with an AnnotationPanel in the south. When the page is short, the
 * annotation gives up height (down to its minimum) before the centre shrinks below its preferred
 * height; with room to spare the centre grows, as in BorderLayout. Only NORTH, CENTER and SOUTH
 * are laid out.
 */
public class AnnoBorderLayout extends BorderLayout
{
	public void layoutContainer(Container target)
	{
		// Layout runs under the AWT tree lock, as Container layout requires.
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int top = in.top;
			int bottom = target.getHeight() - in.bottom;
			int left = in.left;
			int width = target.getWidth() - in.left - in.right;

			Component north = visible(getLayoutComponent(NORTH));
			Component center = visible(getLayoutComponent(CENTER));
			Component south = visible(getLayoutComponent(SOUTH));

			if (north != null) {
				int h = north.getPreferredSize().height;
				north.setBounds(left, top, width, h);
				top += h + getVgap();
			}
			if (south != null) {
				// The room left for the annotation is the space below north, less the centre's
				// preferred height and one gap.
				int room = bottom - top;
				if (center != null)
					room -= center.getPreferredSize().height + getVgap();
				// For example, 300 free, a centre of 200 and a gap of 0 leave 100 of a 150
				// preferred. If only 20 were left, a minimum of 60 would still apply and the
				// centre would shrink.
				int h = Math.min(south.getPreferredSize().height, room);
				h = Math.max(h, south.getMinimumSize().height);
				// The annotation never exceeds the whole space left and never goes below 0.
				h = Math.max(0, Math.min(h, bottom - top));
				south.setBounds(left, bottom - h, width, h);
				bottom -= h + getVgap();
			}
			if (center != null)
				center.setBounds(left, top, width, Math.max(0, bottom - top));
		}
	}

	private static Component visible(Component c)
	{
		return (c != null && c.isVisible()) ? c : null;
	}
}
