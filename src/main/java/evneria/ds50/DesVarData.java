package evneria.ds50;

/**
 * One argument of a design variable defined by an equation: ival[0] its type (1 design variable,
 * 2 table entry) and ival[1] the index, -1 while unset. Records are chained by next, -1 on the
 * last.
 */
public class DesVarData {
	public int[] ival;
	public int prev;
	public int next;
	public int phase;

	public DesVarData() {
		ival = new int[2];
		for (int i = 0; i < 2; i++) ival[i] = -1;
		prev = -1;
		next = -1;
		phase = 0;
	}
}
