package evneria.ds50;

/**
 * One argument of a design variable defined by an equation. Records are chained by next, -1 on
 * the last.
 */
public class DesVarData {
	public int next;

	public DesVarData() {
		// A new record ends the chain until a caller links it.
		next = -1;
	}
}
