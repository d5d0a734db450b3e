package evneria.ds21;

/**
 * A block of data for one entry of a GC set, linked to its neighbours by prev and next.
 */
public class GCEntryData {

	/**
	 * Real-valued data.
	 */
	public float[] rval;

	/**
	 * Integer data.
	 */
	public int[] ival;

	/**
	 * Indices of the neighbouring entries; -1 means there is none.
	 */
	public int prev;
	public int next;
	public int phase;

	public GCEntryData() {
		// Both arrays always hold exactly 8 values, which copyTo relies on.
		rval = new float[8];
		for (int i = 0; i < 8; i++) {
			rval[i] = 0.0f;
		}

		ival = new int[8];
		for (int i = 0; i < 8; i++) {
			ival[i] = 0;
		}

		prev = -1;
		next = -1;
		phase = 0;
	}

	/**
	 * Copies the real and integer data into the given entry.
	 */
	public void copyTo(GCEntryData tar) {
		for (int i = 0; i < 8; i++) {
			tar.rval[i] = rval[i];
		}

		for (int i = 0; i < 8; i++) {
			tar.ival[i] = ival[i];
		}
	}

}
