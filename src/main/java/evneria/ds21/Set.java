/*
 * A SET record that adds a class code and an index to AnnotatedDatum. The class defaults to
 * SCLASS_GRID unless one is passed, and index always starts at 0.
 */
package evneria.ds21;

import evneria.ds04.AnnotatedDatum;

/**
 *  Describes a SET.
 */
public class Set extends AnnotatedDatum {

	public int index;
	public int sclass;

	/**
	 * The codes are not contiguous (2, 4, 5, 6, 7, 10, 12, 13), so a value such as 3 matches none
	 * of them.
	 */
	public static final int SCLASS_GRID = 2;
	public static final int SCLASS_ELEM = 4;
	public static final int SCLASS_MODE = 5;
	public static final int SCLASS_PRIVGRID = 6;
	public static final int SCLASS_PRIVELEM = 7;
	public static final int SCLASS_PRIVGRID_ORDERED = 10;
	public static final int SCLASS_PRIVFPOINT = 12;
	public static final int SCLASS_FPOINT = 13;

	public Set() {
		super();
		sclass = SCLASS_GRID;
		index = 0;
	}

	public Set(String aName) {
		super(0, aName);
		sclass = SCLASS_GRID;
		index = 0;
	}

	public Set(int aSclass, String aName) {
		super(0, aName);
		sclass = aSclass;
		index = 0;
	}
}
