package evneria.ds21;

import evneria.ds04.Describer;
import evneria.ds04.GenericDatum;

/**
 * Represents an ESL entry (ESLDISP, ESLCONF or ESLOAD).
 */
public class Esl extends GenericDatum implements Describer {

	/**
	 * Index into the accessors.
	 * Only accessors know this value, but the object itself needs it to work with
	 * the accessor.
	 */
	public int index;

	/**
	 * The different selection classes.
	 */
	public int eclass;

	// Enum ECLASS
	public static final int ECLASS_ESLDISP = 1;
	public static final int ECLASS_ESLCONF = 2;
	public static final int ECLASS_ESLOAD = 3;

	/**
	 * The class defaults to ESLDISP and index 0 until an accessor assigns its real position.
	 */
	public Esl() {
		eclass = ECLASS_ESLDISP;
		index = 0;
	}

	/**
	 * This always reports ESLDISP, whatever eclass holds; getDescription is the one that tells the
	 * classes apart.
	 */
	public String toString() {
		return "ESLDISP " + userID;
	}

	//
	// Methods required by Describer
	//
	/**
	 * Returns a detailed description of the object.
	 */
	public String getDescription() {
		String answer;
		switch (eclass) {
			case ECLASS_ESLDISP:
				answer = "ESLDISP ID=" + userID;
				break;
			case ECLASS_ESLCONF:
				answer = "ESLCONF ID=" + userID;
				break;
			case ECLASS_ESLOAD:
				answer = "ESLOAD ID=" + userID;
				break;
			// Any eclass outside 1..3 still yields a description rather than failing.
			default:
				answer = "???? ID=" + userID;
				break;
		}
		return answer;
	}

}
