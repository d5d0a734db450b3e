/*
 * Draws an XY chart with a second, phase panel underneath when the component is tall enough,
 * plotting each XYPValueSet's phase values against the shared bottom axis. hasUpperLower decides
 * the split and upperHeight gives the main plot's height. drawGraph, setAnchor, setCurrent,
 * selectCurve and selectX all use that pair, so drawing and mouse handling agree on where the
 * upper plot ends. Below the threshold each of them falls through to XYChart.
 */
package evneria.ds04;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

public class XYPChart extends XYChart {
	/**
	 * The constructor fixes this axis at 0..360 with a major tick every 90, giving labels 0, 90,
	 * 180, 270 and 360.
	 */
	protected NumberLine pAxis = new NumberLine("Phase",0,360);
	/**
	 * There must be room for a 90 pixel phase plot plus margins; e.g. with yMargin 20 the height
	 * must exceed 240.
	 */
	private boolean hasUpperLower(int height, int yMargin) {
		return height > 180 + 3*yMargin;
	}
	/**
	 * E.g. height 400 and yMargin 20 give the upper plot 300 pixels.
	 */
	private int upperHeight(int height, int yMargin) {
		return height - 90 - yMargin/2;
	}
	public XYPChart(EditListModel model) {
		super(model);
		pAxis.setMinMax(0,360,false,false);
		pAxis.setMajorTick(90);
	}

	@Override
	public boolean setAnchor(int x, int y) {
		int width = getWidth();
		int height = getHeight();
		// When split, anchors use only the upper plot's geometry, so positions map against the
		// shorter height rather than the full component.
		if (hasUpperLower(height,this.yMargin))
			return setAnchor(x,y, yMargin,xMargin,yMargin,xMargin,width,
				upperHeight(height,this.yMargin));
		else
			return super.setAnchor(x,y);
	}
	@Override
	public boolean setCurrent(int x, int y) {
		int width = getWidth();
		int height = getHeight();
		if (hasUpperLower(height,this.yMargin))
			return setCurrent(x,y, yMargin,xMargin,yMargin,xMargin,width,
				upperHeight(height,this.yMargin));
		else
			return super.setCurrent(x,y);
	}
	@Override
	public void drawGraph(Graphics2D g, int height, int width, int xMargin,
				int yMargin, int tickLen) {
		if (hasUpperLower(height,yMargin)) {
			super.drawGraph(g,upperHeight(height,yMargin),width,xMargin,yMargin,tickLen);
			// With yMargin 20 the panel is 120 pixels: 90 for the plot, 20 above it and 10 below.
			// Its origin is also shifted down by tickLen, and selectCurve subtracts the same
			// offset.
			int phaseHeight = 90 + yMargin + yMargin/2;
			Graphics2D gg = (Graphics2D) g.create(0,height-phaseHeight+tickLen,width,phaseHeight);
			drawPhaseGraph(gg,phaseHeight,width,xMargin,yMargin,tickLen);
		} else
			super.drawGraph(g,height,width,xMargin,yMargin,tickLen);
	}
	public void drawPhaseGraph(Graphics2D g, int height, int width, int xMargin,
				   int yMargin, int tickLen) {

		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int ascent = fm.getAscent();
		int fontHeight = fm.getHeight();

		int n = model.getSize();

		// Without a right axis the frame slides right by half an x margin; selectPhaseCurve
		// applies the same shift so hits match the drawing.
		int lMargin = xMargin;
		int rMargin = xMargin;
		int tMargin = yMargin;
		int bMargin = yMargin/2;
		if (rightAxis == null) {
			lMargin += xMargin/2;
			rMargin -= xMargin/2;
		}

		// draw the border

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaintMode();
		g.setColor(Color.BLACK);
		g.drawRect(lMargin,tMargin,width-lMargin-rMargin, height-tMargin-bMargin);

		// draw y axis labels (phase axis)

		if (pAxis != null) {
			int c = height-tMargin-bMargin;
			double delta = pAxis.maxValue - pAxis.minValue;
			// Guards the division below against an empty axis range.
			if (delta == 0)
				delta = 1;

			// Tick style follows the upper plot's left axis when there is one. 0 draws no tick
			// lines, 1 draws short ticks across the left edge, and any other value draws lines
			// across the full width.
			int tickStyle = 0;
			if (leftAxis != null)
				tickStyle = leftAxis.getTickStyle(0);
			else
				tickStyle = pAxis.getTickStyle(0);
			int tleft = lMargin-tickLen;
			int tright = width-rMargin;
			if (tickStyle == 1)
				tright = lMargin + tickLen;

			for (double major=pAxis.minLabeledValue; major>=pAxis.minValue &&
				major<=pAxis.maxValue; major+=pAxis.majorTick) {

				// E.g. height 120, tMargin 20 and bMargin 10 give c 90, so 90 degrees lands at row
				// 87.
				int y = (int) (height-bMargin-(major-pAxis.minValue)/delta*c);
				if (tickStyle != 0)
					g.drawLine(tleft, y, tright, y);

				String s = pAxis.format(major);
				int w = fm.stringWidth(s);
				g.drawString(s, lMargin-tickLen-w-3,
					(float) (y+0.5*ascent));
			}

			int w = fm.stringWidth(pAxis.getLabel());
			double xc = fontHeight;
			// Rotating -90 degrees about this point makes the title read upward, and adding half
			// its width centres it between the margins.
			double yc = (height-bMargin+tMargin)/2.0 + w/2.0;
			Graphics2D gg = (Graphics2D) g.create();
			gg.rotate(Math.toRadians(-90), xc,yc);
			gg.drawString(pAxis.getLabel(), (float) xc,(float) yc);
			gg.dispose();
		}

		// draw x axis ticks

		if (bottomAxis != null) {
			int c = width - lMargin - rMargin;
			double delta = bottomAxis.maxValue - bottomAxis.minValue;
			if (delta == 0)
				delta = 1;

			int tickStyle = bottomAxis.getTickStyle(0);
			int ttop = tMargin-tickLen;
			int tbottom = height-bMargin;
			if (tickStyle == 1)
				tbottom = tMargin + tickLen;

			if (bottomAxis.isLogScale()) {
				// On a log axis the values are exponents, so a major line falls at each whole
				// exponent up to the rounded maximum.
				int exp = (int) Math.round(bottomAxis.minLabeledValue);
				int maxExp = (int) Math.round(bottomAxis.maxValue);
				for (; exp<=maxExp; exp++) {
					int x = (int) (lMargin+(1.0*exp-bottomAxis.minValue)/delta*c);
					if (tickStyle != 0)
						g.drawLine(x,ttop,x,tbottom);

					double absValue = Math.pow(10,1.0*exp);
					double value = absValue * 10;
					double delta2 = value;
					// The rounded major tick picks the minor ticks per decade. Above 8 gives
					// 9,8,...,2 times 10^exp; 5 to 8 gives 8,6,4,2; 2 to 4 gives only 5; and 1 or
					// less gives none.
					int k = (int) Math.round(bottomAxis.majorTick);
					if (k > 8) {
						k = 9;
						delta2 = value/10;
					} else if (k > 4) {
						k = 5;
						delta2 = value/5;
					} else if (k > 1) {
						k = 2;
						delta2 = value/2;
					}

					int j = 1;
					// No minor ticks are drawn in the last decade, where exp equals maxExp.
					for (; exp<maxExp && j<k; j++) {
						value = value - delta2;
						int x2 = (int) (lMargin+(Math.log(value)/LOG10-bottomAxis.minValue)/delta*c);
						if (tickStyle != 0)
							g.drawLine(x2,ttop,x2,tbottom);
					}
				}
			} else {
				// Only tick lines are drawn along x; this panel writes no x values.
				for (double major=bottomAxis.minLabeledValue; major>=bottomAxis.minValue &&
					major<=bottomAxis.maxValue; major+=bottomAxis.majorTick) {

					int x = (int) (lMargin+(major-bottomAxis.minValue)/delta*c);
					if (tickStyle != 0)
					g.drawLine(x,ttop,x,tbottom);
				}
			}
		}

		// draw the curves

		for (int i=0; i<n; i++) {
			Object item = model.getElementAt(i);
			if (item instanceof XYPValueSet) {
				XYPValueSet curve = (XYPValueSet) item;
				float[] xArray = curve.getXValues();
				float[] yArray = curve.getPValues();
				int[] xScratch = curve.getXScratch();
				int[] yScratch = curve.getYScratch();
				int style = curve.getStyle();

				int nb = xArray.length;
				if (nb != 0) {
					// Fills the curve's scratch arrays with pixel positions and returns how many
					// points were produced.
					int nd = curvePlotPoints(xArray,yArray,xScratch,yScratch,nb,bottomAxis,
						pAxis,tMargin,lMargin,bMargin,
						rMargin,width,height);

					g.setColor(styleColor(style));
					Stroke s = styleStroke(style);
					if (s != null) {
						g.setStroke(s);
						g.drawPolyline(xScratch,yScratch,nd);
					}

					// Markers get their own stroke, set after the line, so the curve's stroke does
					// not carry over to them.
					g.setStroke(styleStroke(0x01000000));
					for (int j=0; j<nd; j++)
						drawMarker(g, xScratch[j],yScratch[j],style);
				}
			}
		}
	}
	@Override
	public int selectCurve(int x, int y) {
		int width = getWidth();
		int height = getHeight();
		if (hasUpperLower(height,this.yMargin)) {
			int h = upperHeight(height,this.yMargin);
			// Clicks at or above the upper plot's bottom edge go to the main chart.
			if (y <= h)
				return selectCurve(x,y, yMargin,xMargin,yMargin,xMargin,width,h);
			else {
				int phaseHeight = 90 + this.yMargin + this.yMargin/2;
				int bMargin = this.yMargin/2;
				// Uses the same y offset as drawGraph and the same margins as drawPhaseGraph.
				return selectPhaseCurve(x,y-(height-phaseHeight+tickLen),
					yMargin,xMargin,bMargin,xMargin,width,phaseHeight);
			}
		} else
			return super.selectCurve(x,y);

	}
	protected int selectPhaseCurve(int x, int y, int tMargin, int lMargin,
			     int bMargin, int rMargin, int width, int height) {
		int n = model.getSize();
		if (rightAxis == null) {
			lMargin += xMargin/2;
			rMargin -= xMargin/2;
		}

		// Scans from the last entry down, so the curve painted last, and therefore on top, wins.
		for (int i=n-1; i>=0; i--) {
			Object item = model.getElementAt(i);
			if (item instanceof XYPValueSet) {
				XYPValueSet curve = (XYPValueSet) item;
				float[] xArray = curve.getXValues();
				float[] yArray = curve.getPValues();
				int[] xScratch = curve.getXScratch();
				int[] yScratch = curve.getYScratch();

				int nb = xArray.length;
				if (nb != 0) {
					int nd = curvePlotPoints(xArray,yArray,xScratch,yScratch,nb,bottomAxis,
						pAxis,tMargin,lMargin,bMargin,
						rMargin,width,height);

					for (int j=1; j<nd; j++) {
						// A hit is any segment crossing the 2 by 2 pixel box at the pointer.
						if (lineHitsRect(xScratch[j-1], yScratch[j-1], xScratch[j],
						 yScratch[j], x-1, y-1, 2, 2))
							return i;
					}
				}
			}
		}

		return -1;
	}
	public double selectX(int x, int y) {
		int width = getWidth();
		int height = getHeight();
		if (hasUpperLower(height,this.yMargin))
			return selectX(x,y, yMargin,xMargin,yMargin,xMargin,width,
				upperHeight(height,this.yMargin));
		else
			return super.selectX(x,y);
	}
}
