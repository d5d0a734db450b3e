package evneria.ds21;

import evneria.ds04.AnnotatedDatum;

/**
 * A load set. Like GCSet, it is found by class and user ID, and edited in a session of the
 * accessor.
 */
public class LoadSet extends AnnotatedDatum {
	/**
	 * Index into the accessor, stamped by LoadSetAccessor after each read.
	 */
	public int index;
	public int lclass;

	/**
	 * The label is the user ID, then the name, e.g. "3 Wind".
	 */
	public String toString() {
		// The leading "" makes + join strings; a null name prints as "null".
		return "" + userID + " " + name;
	}
}
