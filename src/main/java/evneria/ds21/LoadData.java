package evneria.ds21;

/**
 * A block of data for one load of a load set, linked to its neighbours by prev and next (-1 for
 * none).
 */
public class LoadData {
	public float[] rval;
	public int[] ival;
	public int prev;
	public int next;
	public int phase;

	public LoadData() {
		rval = new float[8];
		ival = new int[8];
		prev = -1;
		next = -1;
		phase = 0;
	}
}
