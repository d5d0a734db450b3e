package evneria.ds04;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Line chart of the XYPValueSet curves of a model, against a bottom axis and a left (or, for
 * curves with the RIGHT style bit, a right) axis. A legend of the curve names sits above the
 * plot.
 * <p>
 * A curve's style packs: bits 0-7 colour index, bits 8-15 marker (0 none, 1 square, 2 circle,
 * 3 triangle, 4 cross), bit 16 RIGHT, bits 24-31 line width (0 no line).
 * <p>
 * Pressing the mouse selects the curve under it (drawn thicker) and sets the anchor, a marked
 * x position; dragging sets the current point, and the x range between the two is shaded.
 * Methods taking (tMargin, lMargin, bMargin, rMargin, width, height) work on a plot box of that
 * size, so subclasses can split the component into several plots.
 */
public class XYChart extends JComponent {
	static final double LOG10 = Math.log(10);

	/**
	 * Honoured only when rightAxis is set; otherwise such a curve uses the left axis.
	 */
	public static final int RIGHT = 0x10000;

	/**
	 * Colour index is taken modulo 8, so index 9 draws red.
	 */
	private static final Color[] palette = {
		Color.BLUE, Color.RED, new Color(0, 140, 0), Color.MAGENTA,
		new Color(230, 120, 0), new Color(0, 150, 150), Color.BLACK, Color.GRAY
	};

	protected EditListModel model;
	public NumberLine leftAxis = null;
	public NumberLine rightAxis = null;
	public NumberLine bottomAxis = null;
	protected int xMargin = 48;
	protected int yMargin = 32;
	protected int tickLen = 4;
	protected Font font = FontGlobals.dialog10;

	/**
	 * Index into the model, counting non-curve items too; -1 when nothing is selected.
	 */
	private int selectedCurve = -1;
	private boolean hasAnchor = false;
	private boolean hasCurrent = false;
	// anchor and current point as bottom axis values
	private double anchorValue;
	private double currentValue;

	public XYChart(EditListModel model) {
		this.model = model;
		setOpaque(true);
		setBackground(Color.WHITE);
		MouseInputAdapter mouse = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				selectedCurve = selectCurve(e.getX(), e.getY());
				setAnchor(e.getX(), e.getY());
				repaint();
			}

			public void mouseDragged(MouseEvent e) {
				if (setCurrent(e.getX(), e.getY()))
					repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	protected void paintComponent(Graphics g) {
		// A copy, so stroke, font and hints set while drawing do not leak into the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getBackground());
		// Filled because setOpaque(true) promises that every pixel is painted.
		g2.fillRect(0, 0, getWidth(), getHeight());
		drawGraph(g2, getHeight(), getWidth(), xMargin, yMargin, tickLen);
		g2.dispose();
	}

	/**
	 * Without a right axis the plot box shifts half a margin to the right, making room for the
	 * rotated left axis label.
	 */
	public void drawGraph(Graphics2D g, int height, int width, int xMargin,
				int yMargin, int tickLen) {
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int lMargin = xMargin;
		int rMargin = xMargin;
		int tMargin = yMargin;
		int bMargin = yMargin;
		// With xMargin 48 and no right axis: lMargin 72, rMargin 24, so a 400-pixel width gives a
		// 304-pixel box.
		if (rightAxis == null) {
			lMargin += xMargin/2;
			rMargin -= xMargin/2;
		}
		int boxWidth = width - lMargin - rMargin;
		int boxHeight = height - tMargin - bMargin;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaintMode();

		if (leftAxis != null)
			drawYAxis(g, fm, leftAxis, true, tMargin, lMargin, bMargin, rMargin, width, height, tickLen);
		if (rightAxis != null)
			drawYAxis(g, fm, rightAxis, false, tMargin, lMargin, bMargin, rMargin, width, height, tickLen);

		if (bottomAxis != null) {
			double delta = range(bottomAxis);
			int tickStyle = bottomAxis.getTickStyle(0);
			// Style 1 draws a short tick above the axis; style 2 a grid line up to the top of the
			// box.
			int ttop = (tickStyle == 1) ? height - bMargin - tickLen : tMargin;
			int labelY = height - bMargin + tickLen + fm.getAscent();
			// minLabeledValue is at or above minValue, so the first tick is inside; format removes
			// the drift of repeated additions.
			for (double major = bottomAxis.minLabeledValue; major >= bottomAxis.minValue &&
				major <= bottomAxis.maxValue; major += bottomAxis.majorTick) {
				// Axis 0..50 on a 300-pixel box puts value 10 at lMargin + 60.
				int x = (int) (lMargin + (major - bottomAxis.minValue)/delta*boxWidth);
				if (tickStyle != 0) {
					g.setColor(tickStyle == 1 ? Color.BLACK : Color.LIGHT_GRAY);
					g.drawLine(x, ttop, x, height - bMargin);
				}
				g.setColor(Color.BLACK);
				g.drawLine(x, height - bMargin, x, height - bMargin + tickLen);
				String s = bottomAxis.format(major);
				g.drawString(s, x - fm.stringWidth(s)/2, labelY);
			}
			String label = bottomAxis.getLabel();
			g.drawString(label, lMargin + (boxWidth - fm.stringWidth(label))/2,
				labelY + fm.getHeight());
		}

		g.setColor(Color.BLACK);
		g.drawRect(lMargin, tMargin, boxWidth, boxHeight);

		// curves, clipped to the box plus room for the markers
		Graphics2D gc = (Graphics2D) g.create();
		// Four pixels around the box, plus one for drawRect's extra pixel, so radius-3 markers on
		// the edge stay whole.
		gc.clipRect(lMargin - 4, tMargin - 4, boxWidth + 9, boxHeight + 9);
		int n = model.getSize();
		// Curves are drawn in model order, so later ones lie on top; selectCurve searches
		// backwards for that reason.
		for (int i = 0; i < n; i++) {
			Object item = model.getElementAt(i);
			if (!(item instanceof XYPValueSet))
				continue;
			XYPValueSet curve = (XYPValueSet) item;
			int style = curve.getStyle();
			int[] xScratch = curve.getXScratch();
			int[] yScratch = curve.getYScratch();
			int nd = curvePlotPoints(curve.getXValues(), curve.getYValues(), xScratch, yScratch,
				curve.getXValues().length, bottomAxis, yAxis(style), tMargin, lMargin, bMargin,
				rMargin, width, height);
			gc.setColor(styleColor(style));
			// Adds 1 to the width field, e.g. 2 becomes 3; a curve styled with no line is drawn at
			// width 1 while selected.
			Stroke s = styleStroke(i == selectedCurve ? style + 0x01000000 : style);
			if (s != null) {
				gc.setStroke(s);
				gc.drawPolyline(xScratch, yScratch, nd);
			}
			// Markers always use a 1-pixel stroke, whatever the line width.
			gc.setStroke(styleStroke(0x01000000));
			for (int j = 0; j < nd; j++)
				drawMarker(gc, xScratch[j], yScratch[j], style);
		}
		gc.dispose();

		// the anchor and current x positions, the range between them shaded
		if (hasAnchor && bottomAxis != null) {
			double delta = range(bottomAxis);
			// Same mapping as the bottom ticks, so the anchor line lands on its axis value.
			int ax = (int) (lMargin + (anchorValue - bottomAxis.minValue)/delta*boxWidth);
			int cx = ax;
			if (hasCurrent) {
				cx = (int) (lMargin + (currentValue - bottomAxis.minValue)/delta*boxWidth);
				Graphics2D gs = (Graphics2D) g.create();
				// 15% blue over the curves keeps them visible through the shaded range.
				gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f));
				gs.setColor(Color.BLUE);
				gs.fillRect(Math.min(ax, cx), tMargin, Math.abs(cx - ax), boxHeight);
				gs.dispose();
			}
			g.setColor(Color.DARK_GRAY);
			g.drawLine(ax, tMargin, ax, height - bMargin);
			g.drawString(FloatField.round(anchorValue), ax + 2, tMargin + fm.getAscent());
			if (hasCurrent) {
				g.drawLine(cx, tMargin, cx, height - bMargin);
				g.drawString(FloatField.round(currentValue), cx + 2,
					tMargin + fm.getAscent() + fm.getHeight());
			}
		}

		// legend in the top margin
		int x = lMargin;
		// The legend baseline sits just above the box, inside the top margin.
		int y = tMargin - fm.getDescent() - 4;
		for (int i = 0; i < n; i++) {
			Object item = model.getElementAt(i);
			if (!(item instanceof XYPValueSet))
				continue;
			XYPValueSet curve = (XYPValueSet) item;
			int style = curve.getStyle();
			// The sample line and marker sit at half the ascent, level with the middle of the
			// text.
			int ym = y - fm.getAscent()/2;
			g.setColor(styleColor(style));
			g.setStroke(styleStroke(0x01000000));
			g.drawLine(x, ym, x + 14, ym);
			drawMarker(g, x + 7, ym, style);
			g.setFont(i == selectedCurve ? font.deriveFont(Font.BOLD) : font);
			g.drawString(curve.getName(), x + 18, y);
			// Measured with the font just set, so a bold selected name still gets its full width.
			x += 30 + g.getFontMetrics().stringWidth(curve.getName());
			g.setFont(font);
		}
	}

	// Labels, ticks and title of a vertical axis on the left or right of the box.
	private void drawYAxis(Graphics2D g, FontMetrics fm, NumberLine axis, boolean left,
			int tMargin, int lMargin, int bMargin, int rMargin, int width, int height,
			int tickLen) {
		int c = height - tMargin - bMargin;
		double delta = range(axis);
		int tickStyle = axis.getTickStyle(0);
		// Ticks point out of the box: left of the left edge, right of the right edge.
		int edge = left ? lMargin : width - rMargin;
		int out = left ? -tickLen : tickLen;
		for (double major = axis.minLabeledValue; major >= axis.minValue &&
			major <= axis.maxValue; major += axis.majorTick) {
			// Screen y grows downward, so minValue sits at the bottom of the box.
			int y = (int) (height - bMargin - (major - axis.minValue)/delta*c);
			// grid lines come from the left axis only
			if (tickStyle > 1 && left) {
				g.setColor(Color.LIGHT_GRAY);
				g.drawLine(lMargin, y, width - rMargin, y);
			}
			g.setColor(Color.BLACK);
			if (tickStyle != 0)
				g.drawLine(edge + out, y, edge, y);
			String s = axis.format(major);
			int w = fm.stringWidth(s);
			// Labels sit 3 pixels beyond the tick; a left label is right-aligned against it.
			g.drawString(s, left ? edge - tickLen - w - 3 : edge + tickLen + 3,
				(float) (y + 0.5*fm.getAscent()));
		}
		String label = axis.getLabel();
		int w = fm.stringWidth(label);
		double xc = left ? fm.getHeight() : width - fm.getDescent();
		// Shifting by half the label width centres the rotated text on the box, reading upward.
		double yc = (height - bMargin + tMargin)/2.0 + w/2.0;
		Graphics2D gg = (Graphics2D) g.create();
		gg.rotate(Math.toRadians(-90), xc, yc);
		gg.drawString(label, (float) xc, (float) yc);
		gg.dispose();
	}

	private NumberLine yAxis(int style) {
		// RIGHT without a right axis falls back to the left axis.
		return ((style & RIGHT) != 0 && rightAxis != null) ? rightAxis : leftAxis;
	}

	// A zero range would divide by zero in the pixel mapping, so it is treated as 1.
	private static double range(NumberLine axis) {
		// Also covers a NumberLine whose fields were set so that minValue equals maxValue.
		double delta = axis.maxValue - axis.minValue;
		return (delta == 0) ? 1 : delta;
	}

	/**
	 * Maps the first n points to screen points in the box, dropping points that are not numbers
	 * and repeats of the previous screen point.
	 * @return the number of screen points written to xs and ys
	 */
	public int curvePlotPoints(float[] x, float[] y, int[] xs, int[] ys, int n,
			NumberLine xAxis, NumberLine yAxis, int tMargin, int lMargin, int bMargin,
			int rMargin, int width, int height) {
		if (xAxis == null || yAxis == null || y == null)
			return 0;
		// Points beyond the y values are ignored; xs and ys must hold at least n entries.
		n = Math.min(n, y.length);
		double dx = range(xAxis);
		double dy = range(yAxis);
		int cw = width - lMargin - rMargin;
		int ch = height - tMargin - bMargin;
		int nd = 0;
		for (int i = 0; i < n; i++) {
			if (Float.isNaN(x[i]) || Float.isNaN(y[i]) || Float.isInfinite(x[i])
				|| Float.isInfinite(y[i]))
				continue;
			// far-off points are pulled in so the drawing code gets sane coordinates
			int px = (int) Math.max(-100000, Math.min(100000,
				Math.round(lMargin + (x[i] - xAxis.minValue)/dx*cw)));
			// Math.round gives a long; clamping before the int cast keeps a far point from
			// wrapping to the other side of the screen.
			int py = (int) Math.max(-100000, Math.min(100000,
				Math.round(height - bMargin - (y[i] - yAxis.minValue)/dy*ch)));
			// Only consecutive repeats are dropped, which keeps dense data from drawing many
			// zero-length segments.
			if (nd > 0 && px == xs[nd - 1] && py == ys[nd - 1])
				continue;
			xs[nd] = px;
			ys[nd] = py;
			nd++;
		}
		return nd;
	}

	public Color styleColor(int style) {
		// Only bits 0-7 are used, so the other style fields never change the colour.
		return palette[(style & 0xff) % palette.length];
	}

	/**
	 * The stroke of the style's line width, or null when the style draws no line.
	 */
	public Stroke styleStroke(int style) {
		// Unsigned shift, so widths up to 255 stay positive though bit 31 is the sign bit.
		int w = (style >>> 24) & 0xff;
		return (w == 0) ? null : new BasicStroke(w);
	}

	public void drawMarker(Graphics2D g, int x, int y, int style) {
		int r = 3;
		// Marker codes above 4 draw nothing.
		switch ((style >> 8) & 0xff) {
		case 1:
			g.drawRect(x - r, y - r, 2*r, 2*r);
			break;
		case 2:
			g.drawOval(x - r, y - r, 2*r, 2*r);
			break;
		case 3:
			g.drawPolygon(new int[] { x - r, x + r, x }, new int[] { y + r, y + r, y - r }, 3);
			break;
		case 4:
			g.drawLine(x - r, y - r, x + r, y + r);
			g.drawLine(x - r, y + r, x + r, y - r);
			break;
		}
	}

	public boolean lineHitsRect(int x1, int y1, int x2, int y2, int rx, int ry, int rw, int rh) {
		return new Rectangle(rx, ry, rw, rh).intersectsLine(x1, y1, x2, y2);
	}

	// The mouse methods below use the box of the whole component.

	public boolean setAnchor(int x, int y) {
		// The mouse overloads pass xMargin and yMargin; the half-margin shift without a right axis
		// is added inside, as in drawGraph.
		return setAnchor(x, y, yMargin, xMargin, yMargin, xMargin, getWidth(), getHeight());
	}

	public boolean setCurrent(int x, int y) {
		return setCurrent(x, y, yMargin, xMargin, yMargin, xMargin, getWidth(), getHeight());
	}

	public int selectCurve(int x, int y) {
		return selectCurve(x, y, yMargin, xMargin, yMargin, xMargin, getWidth(), getHeight());
	}

	public double selectX(int x, int y) {
		return selectX(x, y, yMargin, xMargin, yMargin, xMargin, getWidth(), getHeight());
	}

	/**
	 * Sets the anchor when (x, y) is inside the plot box; a point outside clears it.
	 * @return true if the anchor was set
	 */
	public boolean setAnchor(int x, int y, int tMargin, int lMargin, int bMargin, int rMargin,
			int width, int height) {
		// Must match the shift in drawGraph, or presses near the box edges would miss by half a
		// margin.
		int shift = (rightAxis == null) ? xMargin/2 : 0;
		// A new press always starts a new range, so the old current point is dropped first.
		hasCurrent = false;
		hasAnchor = bottomAxis != null && x >= lMargin + shift && x <= width - rMargin + shift
			&& y >= tMargin && y <= height - bMargin;
		if (hasAnchor)
			anchorValue = selectX(x, y, tMargin, lMargin, bMargin, rMargin, width, height);
		return hasAnchor;
	}

	/**
	 * Moves the current point, kept inside the box; only while there is an anchor.
	 * @return true if the current point was set
	 */
	public boolean setCurrent(int x, int y, int tMargin, int lMargin, int bMargin, int rMargin,
			int width, int height) {
		if (!hasAnchor)
			return false;
		int shift = (rightAxis == null) ? xMargin/2 : 0;
		// Dragging past the box stops the current point at its edge.
		x = Math.max(lMargin + shift, Math.min(width - rMargin + shift, x));
		currentValue = selectX(x, y, tMargin, lMargin, bMargin, rMargin, width, height);
		hasCurrent = true;
		return true;
	}

	/**
	 * The curve drawn within 3 pixels of (x, y), the topmost if several are; -1 if none.
	 */
	public int selectCurve(int x, int y, int tMargin, int lMargin, int bMargin, int rMargin,
			int width, int height) {
		// Same margins as drawGraph, so the computed points match what is on screen; the scratch
		// arrays are overwritten.
		if (rightAxis == null) {
			lMargin += xMargin/2;
			rMargin -= xMargin/2;
		}
		for (int i = model.getSize() - 1; i >= 0; i--) {
			Object item = model.getElementAt(i);
			if (!(item instanceof XYPValueSet))
				continue;
			XYPValueSet curve = (XYPValueSet) item;
			int[] xScratch = curve.getXScratch();
			int[] yScratch = curve.getYScratch();
			int nd = curvePlotPoints(curve.getXValues(), curve.getYValues(), xScratch, yScratch,
				curve.getXValues().length, bottomAxis, yAxis(curve.getStyle()), tMargin, lMargin,
				bMargin, rMargin, width, height);
			for (int j = 0; j < nd; j++) {
				// For j == 0 the first point is paired with itself, so a one-point curve is still
				// tested.
				int x0 = xScratch[(j > 0) ? j - 1 : 0];
				int y0 = yScratch[(j > 0) ? j - 1 : 0];
				if (lineHitsRect(x0, y0, xScratch[j], yScratch[j], x - 3, y - 3, 6, 6))
					return i;
			}
		}
		return -1;
	}

	/**
	 * The bottom axis value at screen x; NaN without a bottom axis.
	 */
	public double selectX(int x, int y, int tMargin, int lMargin, int bMargin, int rMargin,
			int width, int height) {
		if (bottomAxis == null)
			return Double.NaN;
		if (rightAxis == null) {
			lMargin += xMargin/2;
			rMargin -= xMargin/2;
		}
		// At least 1, so a component narrower than its margins doesn't divide by zero; y is not
		// used.
		int cw = Math.max(1, width - lMargin - rMargin);
		// Box 300 wide, axis 0..50: x = lMargin + 60 gives 10.
		return bottomAxis.minValue + (double) (x - lMargin)/cw*range(bottomAxis);
	}
}
