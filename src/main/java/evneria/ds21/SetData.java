/*
 * Holds 31 int slots, all -1 at first, plus prev and next at -1. getShared creates one instance
 * lazily and returns it to every caller.
 */
package evneria.ds21;

public class SetData {
	public int[] ival;
	public int prev;
	public int next;

	public static final int SIZEOF = 31;

	public SetData() {
		ival = new int[SIZEOF];
		for (int i=0; i<SIZEOF; i++)
			ival[i] = -1;
		prev = -1;
		next = -1;
	}

	private static SetData sdata = null;

	public static SetData getShared() {
		if (sdata == null)
			sdata = new SetData();
		return sdata;
	}
}
