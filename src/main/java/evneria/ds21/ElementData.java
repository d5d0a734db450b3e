package evneria.ds21;

/**
 * One chunk of an element's data, linked to its neighbours by prev and next (-1 for none). ival
 * holds the connected grid indices in order; for a domain element the first entries are its
 * control grids. rval holds the element's real values.
 */
public class ElementData {
	public float[] rval;
	public int[] ival;
	public int prev;
	public int next;
	public int phase;

	public ElementData() {
		// Eight values per chunk; longer data continues in the chunk at next.
		rval = new float[8];
		ival = new int[8];
		prev = -1;
		next = -1;
		phase = 0;
	}
}
