package evneria.ds50;

/**
 * The options of a shape set, read and written in one piece. Integers at -1 and reals at -1E31
 * are unset.
 */
public class ShapeSetData {
	public int[] ival = { -1, -1, -1, -1, -1, -1, -1, -1 };
	public float[] rval = { -1E31F, -1E31F, -1E31F, -1E31F, -1E31F, -1E31F, -1E31F, -1E31F };
}
