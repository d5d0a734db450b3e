package evneria.ds50;

import evneria.ds04.Describer;
import evneria.ds04.FloatField;

/**
 * A design objective: a design response to minimise, maximise or bring to a target.
 */
public class Dobj extends Dresp implements Describer {
	public static final int OBJCLASS_MIN = 0;
	public static final int OBJCLASS_MAX = 1;

	public int objClass = OBJCLASS_MIN;
	/**
	 * Read only when objClass is neither MIN nor MAX.
	 */
	public float target = 0f;
	public float weight = 1f;

	public String getDescription() {
		String extra;
		switch (objClass) {
			case OBJCLASS_MIN:
				extra = " Min W=" + FloatField.round(weight);
				break;
			case OBJCLASS_MAX:
				extra = " Max W=" + FloatField.round(weight);
				break;
			// Every objClass other than 0 and 1 is treated as a target objective.
			default:
				extra = " Target=" + FloatField.round(target) + " W=" + FloatField.round(weight);
				break;
		}
		return super.getDescription() + extra;
	}
}
