package evneria.ds20;

import evneria.ds04.Describer;
import evneria.ds04.GenericDatum;
import evneria.ds21.Element;

/**
 * A phantom: construction geometry (a point, line, surface or solid) drawn with the 3-D cursor and
 * later meshed into elements. Index 0, 1 and 2 of divisions and bias are its 1st, 2nd and 3rd
 * direction; a negative bias selects the other bias type.
 */
public class Phantom extends GenericDatum implements Describer {
	public int drawClass;
	/**
	 * Returned by the native side after each point; sent as -1 on the final move of a drag and 0 on
	 * an intermediate one.
	 */
	public int phase;
	public int[] divisions = { 1, 1, 1 };
	public float[] bias = { 1, 1, 1 };
	/**
	 * A point or offset handed to the native side.
	 */
	public float[] point = new float[3];

	/**
	 * The kind and the divisions of each direction it splits in, e.g. "Surface 4x2".
	 */
	public String getDescription() {
		int dims = Element.drawClassSplitDimension(drawClass);
		String answer;
		switch (dims) {
			case 1:
				answer = "Line ";
				break;
			case 2:
				answer = "Surface ";
				break;
			case 3:
				answer = "Solid ";
				break;
			default:
				return "Point";
		}
		// Only the first dims entries are shown, joined by x, e.g. a solid with divisions {4, 2,
		// 3} gives "Solid 4x2x3".
		for (int i = 0; i < dims; i++) {
			if (i > 0)
				answer += "x";
			answer += divisions[i];
		}
		return answer;
	}
}
