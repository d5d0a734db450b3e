package evneria.ds21;

import evneria.ds04.GenericDatum;

/**
 * One element. A domain element of shape design has eclass 10000 plus its Domain's dclass.
 */
public class Element extends GenericDatum {
	/**
	 * Index of the group holding the element.
	 */
	public int group;
	public int eclass;

	/**
	 * How many directions a phantom of this draw class can be subdivided in when it is meshed. The
	 * low bits of the draw class are the phantom kinds of PhantomSelectPanel: 1 point (0), 2 line
	 * (1), 4 surface (2) and 8 solid (3); higher bits, such as the tablet flag 0x100000, do not
	 * change the kind.
	 */
	public static int drawClassSplitDimension(int drawClass) {
		// Only the low four bits pick the kind, so 0x100000 | 4 is still a surface; any other
		// value counts as a point.
		switch (drawClass & 0xf) {
			case 2:
				return 1;
			case 4:
				return 2;
			case 8:
				return 3;
			default:
				return 0;
		}
	}

	/**
	 * The directions whose divisions may be graded by a bias: bit 1, 2 and 4 for the 1st, 2nd and
	 * 3rd direction. Every direction a phantom splits in can be graded, so a surface gives 3.
	 */
	public static int drawClassSplitBiasable(int drawClass) {
		// e.g. a line gives 1, a solid 7 and a point 0.
		return (1 << drawClassSplitDimension(drawClass)) - 1;
	}
}
