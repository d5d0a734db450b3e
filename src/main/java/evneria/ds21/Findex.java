package evneria.ds21;

import evneria.ds04.Describer;
import evneria.ds04.GenericDatum;

/**
 * Represents a FINDEX Equation.
 */
public class Findex extends GenericDatum implements Describer {

	/**
	 * Index into the accessors.
	 * Only accessors know this value, but the object itself needs it to work with
	 * the accessor.
	 */
	public int index;

	/**
	 * The findex class (built-in, stress-based or strain-based).
	 */
	public int fclass;

	/**
	 * Only FCLASS_STRESS and FCLASS_STRAIN can be chosen in the edit trail; FCLASS_BUILTIN entries
	 * are hidden from the list panel.
	 */
	public static final int FCLASS_BUILTIN = 1;
	public static final int FCLASS_STRESS = 2;
	public static final int FCLASS_STRAIN = 3;

	/**
	 * New equations default to stress-based, matching the radio button selected first in the
	 * trail.
	 */
	public Findex() {
		fclass = FCLASS_STRESS;
		index = 0;
	}

	public Findex(int fclass, String name) {
		super(0, name);
		this.fclass = fclass;
		index = 0;
	}

	/**
	 * Built-in entries show only their name; all others are prefixed with userID, e.g. "7 Findex
	 * 3".
	 */
	public String toString() {
		String answer = null;
		switch (fclass) {
			case FCLASS_BUILTIN:
				answer = name;
				break;
			default:
				answer = "" + userID + " " + name;
		}
		return answer;
	}

	//
	// Methods required by Describer
	//
	/**
	 * Returns a detailed description of the object.
	 */
	public String getDescription() {
		String answer = null;
		switch (fclass) {
			case FCLASS_BUILTIN:
				// No separator precedes userID here, so userID 2 gives "Built-in2".
				answer = "Built-in" + userID;
				break;
			case FCLASS_STRESS:
				answer = "Stress-based ID=" + userID;
				break;
			case FCLASS_STRAIN:
				answer = "Strain-based ID=" + userID;
				break;
			// Any fclass outside 1..3 still yields a description rather than failing.
			default:
				answer = "???? ID=" + userID;
		}
		return answer;
	}

}
