package evneria.ds04;

/**
 * One curve of an XYChart: x and y values, optional phase values (drawn by XYPChart below the
 * plot), the curve's name for the legend and its XYChart style. The scratch arrays hold the
 * curve's screen points while it is drawn.
 */
public class XYPValueSet {
	/**
	 * The arrays are kept as given, not copied, so later changes by the caller show in the next
	 * drawing.
	 */
	private final String name;
	private final float[] x;
	private final float[] y;
	private final float[] p;
	private final int style;
	private final int[] xScratch;
	private final int[] yScratch;

	/**
	 * @param p phase values, or null for a curve without phase
	 */
	public XYPValueSet(String name, float[] x, float[] y, float[] p, int style) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.p = p;
		this.style = style;
		// Sized to x so curvePlotPoints can write one screen point per x value; x must not be
		// null.
		xScratch = new int[x.length];
		yScratch = new int[x.length];
	}

	public String getName() {
		return name;
	}

	public float[] getXValues() {
		return x;
	}

	public float[] getYValues() {
		return y;
	}

	public float[] getPValues() {
		return p;
	}

	/**
	 * Shared by drawing and selectCurve; contents hold only until the next of either.
	 */
	public int[] getXScratch() {
		return xScratch;
	}

	public int[] getYScratch() {
		return yScratch;
	}

	public int getStyle() {
		return style;
	}
}
