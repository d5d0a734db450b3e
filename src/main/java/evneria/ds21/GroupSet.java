package evneria.ds21;

import evneria.ds04.GenericDatum;

/**
 * A named list of groups. Its members travel in GroupSetData chunks.
 */
public class GroupSet extends GenericDatum {
	/**
	 * Index into the accessor, stamped by GroupSetAccessor after each read.
	 */
	public int index;

	/**
	 * The set class; the lists of design and topology responses use 5.
	 */
	public int gsclass;
}
