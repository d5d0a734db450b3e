package evneria.ds50;

/**
 * One argument of a synthetic response. Records are chained by next, -1 on the last.
 */
public class SynthRespData {
	public int next;

	public SynthRespData() {
		next = -1;
	}
}
