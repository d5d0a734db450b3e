/*
 * A material record that adds a class code and an index to the user ID and name kept by
 * AnnotatedDatum. toString gives "userID name", and getDescription builds a label from the class
 * code followed by the user ID.
 */
package evneria.ds21;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;

public class Material extends AnnotatedDatum implements Describer {
	public int index;
	public int mclass;

	/**
	 * The class codes are sequential, not the card number: MCLASS_8 is 6 and MCLASS_9 is 7, so
	 * always compare against these constants.
	 */
	public static final int MCLASS_1 = 1;		// MAT1
	public static final int MCLASS_2 = 2;
	public static final int MCLASS_3 = 3;
	public static final int MCLASS_4 = 4;
	public static final int MCLASS_5 = 5;
	public static final int MCLASS_8 = 6;
	public static final int MCLASS_9 = 7;		// MAT9

	/**
	 * A default material has class MCLASS_1 and index 0.
	 */
	public Material() {
		super();
		mclass = MCLASS_1;
		index = 0;
	}

	/**
	 * Whatever arguments are given, index starts at 0.
	 */
	public Material(int aMclass, String aName) {
		super(0, aName);
		mclass = aMclass;
		index = 0;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(userID);
		sb.append(" ");
		sb.append(name);
		return sb.toString();
	}

	/**
	 * Chooses the label from mclass. MCLASS_4 and MCLASS_5 have no case and fall to the default,
	 * so mclass 4 gives "???? ID=" and then the user ID, while mclass 6 gives "MAT8 ID=" and then
	 * the user ID.
	 */
	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		switch (mclass) {
		case MCLASS_1:
			sb.append("MAT1 ID=").append(userID);
			break;
		case MCLASS_2:
			sb.append("MAT2 ID=").append(userID);
			break;
		case MCLASS_3:
			sb.append("MAT3 ID=").append(userID);
			break;
		case MCLASS_8:
			sb.append("MAT8 ID=").append(userID);
			break;
		case MCLASS_9:
			sb.append("MAT9 ID=").append(userID);
			break;
		default:
			sb.append("???? ID=").append(userID);
			break;
		}
		return sb.toString();
	}
}
