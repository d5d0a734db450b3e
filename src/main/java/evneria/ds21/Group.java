package evneria.ds21;

import evneria.ds04.AnnotatedDatum;
import evneria.ds10.Model;

/**
 * A group of elements sharing one property card or one kind of special element. name holds the
 * description, e.g. "PSHELL 12", and name2 the user's label.
 */
public class Group extends AnnotatedDatum {
	/**
	 * Empty rather than null, so a group made by the default constructor still has a label string.
	 */
	public String name2 = "";

	/**
	 * Colour index into the palette of ColorAccessor, 0 to 7.
	 */
	public int c;

	/**
	 * Property class, as in GroupTypeValue: 1 to 23 are property cards, 1001 CONM2, 1002 Scalar2,
	 * 1003 PLOTEL, 1004 Rigid/Interpolation and 1005 Domain.
	 */
	public int pclass;

	/**
	 * Material index, or -1 for none.
	 */
	public int mat = -1;

	/**
	 * 1 sized, 2 multi-sized, 0 not sized. A negative flag marks a member of a topometry tree whose
	 * head group has the index -1 - sizingFlag, so -4 means head 3.
	 */
	public int sizingFlag;

	public boolean topology;
	public boolean topography;
	public boolean topometry;
	public boolean hilite;
	public boolean filter;

	public Group() {
		super();
	}

	public Group(String name, String name2) {
		super(0, name);
		this.name2 = name2;
	}

	public boolean isTopology() {
		return topology;
	}

	public boolean isTopography() {
		return topography;
	}

	public boolean isTopometry() {
		return topometry;
	}

	/**
	 * Topometry tree members count as sized, since their head carries the sizing.
	 */
	public boolean isSizing() {
		return sizingFlag != 0;
	}

	/**
	 * Only the active state (1) is visible; hidden, empty and inactive groups are not.
	 */
	public boolean isVisible() {
		// Any state other than STATE_ACTIVE reads as not visible.
		return state == Model.STATE_ACTIVE;
	}
}
