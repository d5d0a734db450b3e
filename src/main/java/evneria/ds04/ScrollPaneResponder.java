package evneria.ds04;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane for the in-place edited lists of trail pages. The viewport takes the colour of its
 * view, so the space below the last row looks like part of the list.
 */
public class ScrollPaneResponder extends JScrollPane
{
	public ScrollPaneResponder()
	{
		super();
	}

	/**
	 * The viewport colour is copied once, so a later change of the view's background is not
	 * followed; a null view leaves it unchanged.
	 */
	public void setViewportView(Component view)
	{
		super.setViewportView(view);
		if (view != null)
			getViewport().setBackground(view.getBackground());
	}
}
