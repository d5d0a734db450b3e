package evneria.ds04;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A list whose rows are drawn by a renderer cell, one row at a time being edited in place by a
 * live editor cell. A click on a row commits the row being edited and moves the editor there;
 * the click then goes on to the editor's widget under the mouse.
 * <p>
 * The model has no listeners: whoever changes it calls contentsChanged.
 */
public class EditList extends JComponent implements Scrollable {
	private final EditListModel model;
	private final EditListCellRenderer renderer;
	private final EditListCell editorCell;
	private final EditListCellEditor editor;
	private final Component editorComponent;
	private final CellRendererPane rendererPane = new CellRendererPane();

	// rowY[i] is the top of row i, rowY[size] the total height
	private int[] rowY = new int[1];
	/**
	 * The editor widget that got the press. The release goes to that same widget even if the mouse
	 * has moved off it.
	 */
	private Component pressTarget = null;

	public EditList(EditListModel model, EditListCellRenderer renderer,
		Object editValue, EditListCell editorCell)
	{
		this.model = model;
		this.renderer = renderer;
		this.editorCell = editorCell;
		editor = new EditListCellEditor(editorCell, editValue);
		editorComponent = editorCell.getCellComponent();

		setLayout(null);
		setOpaque(true);
		setBackground(UIManager.getColor("List.background"));
		add(rendererPane);
		editorComponent.setVisible(false);
		add(editorComponent);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Clicks below the last row do nothing.
				int row = rowAt(e.getY());
				if (row < 0)
					return;
				// The old row must be committed first. startEditing reuses the one editor cell and
				// would overwrite its widgets with the new row.
				if (row != editor.index) {
					stopEditing();
					startEditing(row);
				}
				// The editor now lies over the clicked row, so the point maps into its widgets.
				Point p = SwingUtilities.convertPoint(EditList.this, e.getPoint(), editorComponent);
				pressTarget = SwingUtilities.getDeepestComponentAt(editorComponent, p.x, p.y);
				if (pressTarget != null)
					pressTarget.dispatchEvent(
						SwingUtilities.convertMouseEvent(EditList.this, e, pressTarget));
			}

			public void mouseReleased(MouseEvent e) {
				if (pressTarget != null)
					pressTarget.dispatchEvent(
						SwingUtilities.convertMouseEvent(EditList.this, e, pressTarget));
				pressTarget = null;
			}
		});
		layoutRows();
	}

	public EditListCellRenderer getRenderer() {
		return renderer;
	}

	public EditListCellEditor getEditor() {
		return editor;
	}

	public Color getSelectionBackground() {
		return UIManager.getColor("List.selectionBackground");
	}

	/**
	 * Commits the row being edited through the editor cell, then closes the editor.
	 */
	public void stopEditing() {
		if (editor.index < 0)
			return;
		// editCell reads editor.index, so it must run before cancelEditing sets the index to -1.
		editorCell.editCell(editor);
		cancelEditing();
	}

	/**
	 * Closes the editor without committing.
	 */
	public void cancelEditing() {
		if (editor.index < 0)
			return;
		editor.index = -1;
		editorComponent.setVisible(false);
		// The row takes the renderer's height again, which may differ from the editor's.
		layoutRows();
	}

	/**
	 * Tells the list its model changed. The row being edited is shown again from the model (the
	 * editor closes if the row is gone). reloaded means the whole list was replaced, and the view
	 * goes back to the first row.
	 */
	public void contentsChanged(boolean reloaded) {
		// This check comes first, because prepareCell would read a row the model no longer has.
		if (editor.index >= model.getSize())
			cancelEditing();
		else if (editor.index >= 0)
			editorCell.prepareCell(this, model.getElementAt(editor.index), editor.index, true);
		layoutRows();
		if (reloaded)
			scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}

	private void startEditing(int row) {
		editor.index = row;
		// prepareCell must run before layoutRows, which takes this row's height from the editor's
		// preferred size.
		editorCell.prepareCell(this, model.getElementAt(row), row, true);
		editorComponent.setVisible(true);
		layoutRows();
		// The editor's widgets must be in place before the click is passed on to them.
		editorComponent.validate();
		// Row i spans rowY[i] to rowY[i+1]. For example, heights 20 and 30 give rowY {0, 20, 50}.
		scrollRectToVisible(new Rectangle(0, rowY[row], getWidth(), rowY[row + 1] - rowY[row]));
	}

	private int rowAt(int y) {
		// Rows start at 0 and are contiguous, so y below 0 or at or past the total height gives
		// -1.
		for (int i = 0; i < rowY.length - 1; i++) {
			if (y >= rowY[i] && y < rowY[i + 1])
				return i;
		}
		return -1;
	}

	private void layoutRows() {
		int n = model.getSize();
		// One slot more than the row count: rowY[n] holds the total height, and each height is
		// rowY[i+1]-rowY[i].
		rowY = new int[n + 1];
		int y = 0;
		for (int i = 0; i < n; i++) {
			rowY[i] = y;
			// The edited row takes the editor's height, so rows below it shift when the editor is
			// taller or shorter than the renderer.
			Component c = (i == editor.index) ? editorComponent
				: renderer.getRendererComponent(this, model.getElementAt(i), i, false);
			y += c.getPreferredSize().height;
		}
		rowY[n] = y;
		// Places the editor over its new row bounds at once, rather than waiting for validation.
		doLayout();
		revalidate();
		repaint();
	}

	public void doLayout() {
		int row = editor.index;
		// Skipped when the edited index lies outside the rows last laid out.
		if (row >= 0 && row < rowY.length - 1)
			editorComponent.setBounds(0, rowY[row], getWidth(), rowY[row + 1] - rowY[row]);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Rectangle clip = g.getClipBounds();
		for (int i = 0; i < rowY.length - 1; i++) {
			int h = rowY[i + 1] - rowY[i];
			// The edited row is skipped because the visible editor, a child component, paints over
			// it.
			if (i == editor.index || (clip != null && !clip.intersects(0, rowY[i], getWidth(), h)))
				continue;
			Component c = renderer.getRendererComponent(this, model.getElementAt(i), i, false);
			// Rows are stamped through the CellRendererPane, so renderer components are never
			// added to the list. Validation lays them out at the row size.
			rendererPane.paintComponent(g, c, this, 0, rowY[i], getWidth(), h, true);
		}
	}

	public Dimension getPreferredSize() {
		// The width comes from the editor alone, not from the renderer.
		int width = editorComponent.getPreferredSize().width;
		return new Dimension(width, rowY[rowY.length - 1]);
	}

	// Scrollable

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Scrolls 16 pixels per unit. A block scrolls a view less one unit, but at least 16; a
		// 200-pixel view scrolls 184.
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return Math.max(16, visibleRect.height - 16);
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/**
	 * A short list is stretched to the viewport so the list background fills it.
	 */
	public boolean getScrollableTracksViewportHeight() {
		Container parent = getParent();
		return parent instanceof JViewport && parent.getHeight() > getPreferredSize().height;
	}
}
