package evneria.ds21;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;

/**
 * Represents a GC set
 * (SPC, MPC, or SET collection).
 */
public class GCSet extends AnnotatedDatum implements Describer {

	/**
	 * Index into the accessors.
	 * Only accessors know this value, but the object itself needs it to work with
	 * the accessor.
	 */
	public int index;

	/**
	 * The set class (SPC, MPC, ASET, ...).
	 */
	public int gcclass;

	// Enum GCCLASS
	public static final int GCCLASS_SPC = 1;
	public static final int GCCLASS_SPCADD = 2;
	public static final int GCCLASS_MPC = 3;
	public static final int GCCLASS_MPCADD = 4;
	public static final int GCCLASS_ASET = 5;
	public static final int GCCLASS_QSET = 6;
	public static final int GCCLASS_SUPORT = 7;
	public static final int GCCLASS_USET = 8;

	/**
	 * Sets default to SPC and index 0 until an accessor assigns their position.
	 */
	public GCSet() {
		gcclass = GCCLASS_SPC;
		index = 0;
	}

	public GCSet(String name) {
		super(0, name);
		gcclass = GCCLASS_SPC;
		index = 0;
	}

	public GCSet(int gcclass, String name) {
		super(0, name);
		this.gcclass = gcclass;
		index = 0;
	}

	/**
	 * The label is the user ID, then the name, e.g. "12 Clamp".
	 */
	public String toString() {
		return "" + userID + " " + name;
	}

	//
	// Methods required by Describer
	//
	/**
	 * Returns a detailed description of the object.
	 */
	public String getDescription() {
		String answer;
		switch (gcclass) {
			// SPCADD shares the SPC label and MPCADD shares the MPC label, so the description does
			// not tell the ADD forms apart.
			case GCCLASS_SPC:
			case GCCLASS_SPCADD:
				answer = "SPC ID=" + userID;
				break;
			case GCCLASS_MPC:
			case GCCLASS_MPCADD:
				answer = "MPC ID=" + userID;
				break;
			case GCCLASS_ASET:
				answer = "ASET ID=" + userID;
				break;
			case GCCLASS_QSET:
				answer = "QSET ID=" + userID;
				break;
			case GCCLASS_SUPORT:
				answer = "SUPORT ID=" + userID;
				break;
			case GCCLASS_USET:
				answer = "USET ID=" + userID;
				break;
			// Any gcclass outside 1..8 still yields a description rather than failing.
			default:
				answer = "???? ID=" + userID;
				break;

		}
		return answer;
	}

}
