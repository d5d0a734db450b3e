package evneria.ds50;

import evneria.ds04.GenericDatum;

/**
 * One entry of the design table, a named constant that synthetic responses and design variable
 * equations can use.
 */
public class Dtable extends GenericDatum {
	/**
	 * Index into the accessor, stamped by DtableAccessor after each read.
	 */
	public int index;

	/**
	 * The label shown beside "TVAR=..." for topology variables, e.g. "DTABLE=LEN".
	 */
	public String toString() {
		// Uses name as it is, so a null name gives "DTABLE=null".
		return "DTABLE=" + name;
	}
}
