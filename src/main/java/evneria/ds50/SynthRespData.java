package evneria.ds50;

/**
 * One argument of a synthetic response: ival[0] its type (1 design variable, 2 table entry,
 * 6 design response) and ival[1] the index, -1 while unset. Records are chained by next, -1 on
 * the last.
 */
public class SynthRespData {
	public int[] ival;
	public int prev;
	public int next;
	public int phase;

	public SynthRespData() {
		ival = new int[2];
		for (int i = 0; i < 2; i++) ival[i] = -1;
		prev = -1;
		next = -1;
		phase = 0;
	}
}
