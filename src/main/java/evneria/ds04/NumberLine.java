package evneria.ds04;

/**
 * A linear axis: a value range and round tick values for labelling it. The major tick is 1, 2 or
 * 5 times a power of ten, chosen so that fewer than five ticks cover the range; for 0..45 it is
 * 10, for 0..1 it is 0.5.
 */
public class NumberLine {
	public double minValue;
	public double maxValue;
	/** The first tick value at or above minValue. */
	public double minLabeledValue;
	public double majorTick;

	private final String label;

	/**
	 * The range is widened to whole ticks, so minLabeledValue == minValue <= min and
	 * maxValue >= max.
	 */
	public NumberLine(String label, double min, double max) {
		this.label = label;
		setMinMax(min, max, true, true);
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Sets the range and picks a round major tick for it; roundMin and roundMax widen that end of
	 * the range to a whole tick.
	 */
	public void setMinMax(double min, double max, boolean roundMin, boolean roundMax) {
		// Reversed bounds are swapped, so (45, 0) gives the same axis as (0, 45).
		if (min > max) {
			double t = min;
			min = max;
			max = t;
		}
		// An empty range is widened by a tenth of its value, so the tick is never 0 and adding it
		// always moves the value.
		double big = Math.max(Math.abs(min), Math.abs(max));
		if (max - min <= big * 1e-9) {
			// For example, 3..3 becomes 2.7..3.3, and 0..0 becomes -1..1.
			double pad = (big > 0) ? big * 0.1 : 1;
			min -= pad;
			max += pad;
		}
		double span = max - min;
		// span/scale lies in [10, 100), so one of these steps gives fewer than five ticks
		double scale = Math.pow(10, Math.floor(Math.log10(span)) - 1);
		double[] steps = { 1, 2, 5, 10, 20, 50 };
		// For 0..45: scale is 1; 45, 22.5 and 9 ticks are too many, so k stops at 3, a tick of 10.
		int k = 0;
		while (k < steps.length - 1 && span / (steps[k] * scale) >= 5)
			k++;
		double tick = steps[k] * scale;
		majorTick = tick;
		// Widening to whole ticks: min 3 with tick 10 gives 0, and max 45 gives 50.
		minValue = roundMin ? Math.floor(min / tick) * tick : min;
		maxValue = roundMax ? Math.ceil(max / tick) * tick : max;
		setMinLabeled();
	}

	/**
	 * minLabeledValue follows the new tick, but the range is not widened again.
	 */
	public void setMajorTick(double tick) {
		majorTick = tick;
		setMinLabeled();
	}

	/**
	 * Adding 0.0 turns a -0.0 result into +0.0, so the first label never reads as a negative zero.
	 */
	private void setMinLabeled() {
		// the tolerance keeps a bound that is a tick multiple up to rounding as the first label
		minLabeledValue = Math.ceil(minValue / majorTick - 1e-9) * majorTick + 0.0;
	}

	/**
	 * Ticks are drawn at major ticks only (level 0), as lines across the plot.
	 * @return 0 none, 1 short ticks, 2 grid lines
	 */
	public int getTickStyle(int level) {
		return (level == 0) ? 2 : 0;
	}

	/**
	 * This axis is always linear; charts read values as plain numbers, not powers of ten.
	 */
	public boolean isLogScale() {
		return false;
	}

	/**
	 * Formats a tick value with as many significant digits as the tick size needs, after
	 * removing the drift that repeated additions of the tick leave.
	 */
	public String format(double value) {
		if (majorTick > 0)
			value = Math.rint(value / majorTick) * majorTick;
		double big = Math.max(Math.abs(minValue), Math.abs(maxValue));
		int places = 2;
		// Significant digits reach from the largest bound down to the tick: 12000..13000 with tick
		// 200 gives 4 - 2 + 1 = 3, then clamped to 2..8.
		if (majorTick > 0 && big > 0)
			places = (int) Math.floor(Math.log10(big)) - (int) Math.floor(Math.log10(majorTick)) + 1;
		return FloatField.round(value, Math.max(2, Math.min(places, 8)));
	}
}
