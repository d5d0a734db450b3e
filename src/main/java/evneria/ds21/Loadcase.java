package evneria.ds21;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;

/**
 * A loadcase (subcase). Its options are in LoadcaseData.
 */
public class Loadcase extends AnnotatedDatum implements Describer {
	/**
	 * Index into the accessor, stamped by LoadcaseAccessor after each read.
	 */
	public int index;

	/**
	 * The analysis class. The response pages offer displacement and strain energy on classes 1
	 * and 8, frequencies on 3, buckling on 4, and the direct and modal frequency responses on 5
	 * and 6.
	 */
	public int lclass;

	/**
	 * The label is the class, then the user ID, e.g. "Static ID=2". Classes without a name of their
	 * own show as "Loadcase".
	 */
	public String getDescription() {
		String answer;
		// Classes without a case here, such as 2, 7 and 8, fall to the default label.
		switch (lclass) {
			case 1:
				answer = "Static";
				break;
			case 3:
				answer = "Normal Modes";
				break;
			case 4:
				answer = "Buckling";
				break;
			case 5:
				answer = "Direct Freq.";
				break;
			case 6:
				answer = "Modal Freq.";
				break;
			default:
				answer = "Loadcase";
				break;
		}
		// e.g. lclass 4 with userID 7 gives "Buckling ID=7".
		return answer + " ID=" + userID;
	}
}
