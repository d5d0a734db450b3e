package evneria.ds21;

/**
 * Where a coordinate system lies in the basic system: its origin and the unit vectors of its x, y
 * and z axes, three floats each, in axes[0..8].
 */
public class CoordData {
	/**
	 * 1 rectangular, 2 cylindrical, 3 spherical.
	 */
	public int cclass = 1;
	public float[] origin = new float[3];
	/**
	 * Defaults to the basic system: zero origin and identity axes.
	 */
	public float[] axes = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
}
