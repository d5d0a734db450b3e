package evneria.ds50;

/**
 * The sizing link of a group: the design variable driving each property value. ival[1] onwards
 * hold DesignVariable indices, -1 where the value is not designed; for PBAR ival[1..5] are A, I1,
 * I2, J and the taper. Chunks are chained by next, -1 on the last.
 */
public class DvPropData {
	public int[] ival;
	public int prev;
	public int next;

	/**
	 * A new chunk designs no value and is unlinked, with prev and next both -1.
	 */
	public DvPropData() {
		ival = new int[8];
		for (int i = 0; i < 8; i++)
			ival[i] = -1;
		prev = -1;
		next = -1;
	}
}
