package evneria.ds21;

/**
 * A block of data for one load of a load set, chained by next (-1 on the last block).
 */
public class LoadData {
	public int next;

	public LoadData() {
		// A new block is the last one until another is linked after it.
		next = -1;
	}
}
