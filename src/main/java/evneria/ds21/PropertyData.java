/*
 * Holds eight floats and eight ints, with prev and next indices that start at -1 and a phase that
 * starts at 0. copyTo transfers only the two value arrays.
 */
package evneria.ds21;

/**
 *  The primary data bits associated with a Property.
 */
public class PropertyData {
	public float[] rval;
	public int[] ival;
	public int prev;
	public int next;
	public int phase;

	public PropertyData() {
		rval = new float[8];
		for (int i=0; i<8; i++)
			rval[i] = 0;
		ival = new int[8];
		for (int i=0; i<8; i++)
			ival[i] = 0;
		prev = -1;
		next = -1;
		phase = 0;
	}

	/**
	 * Writes this object's 16 values into rhs's existing arrays, which need at least 8 entries
	 * each; rhs keeps its own prev, next and phase.
	 */
	public void copyTo(PropertyData rhs) {
		int i;
		for (i=0; i<8; i++)
			rhs.rval[i] = rval[i];
		for (i=0; i<8; i++)
			rhs.ival[i] = ival[i];
	}
}
