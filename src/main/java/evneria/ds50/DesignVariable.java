package evneria.ds50;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;
import evneria.ds04.FloatField;

/**
 * A sizing design variable. Values left at -1E31 mean unset.
 */
public class DesignVariable extends AnnotatedDatum implements Describer {
	public static final int CLASS_IND = 0; // individual

	public int dvarClass = CLASS_IND;
	public float init = -1E31F;
	public float lb = -1E31F;
	public float ub = -1E31F;

	/**
	 * Index into the accessor, stamped by DesignVariableAccessor after each read.
	 */
	public int index;

	public String toString() {
		if (dvarClass == CLASS_IND)
			return "" + userID + " " + name + " I=" + FloatField.round(init);
		return name;
	}

	/**
	 * Returns null for any class other than CLASS_IND.
	 */
	public String getDescription() {
		if (dvarClass == CLASS_IND)
			return "I ID=" + userID + " Init=" + FloatField.round(init)
				+ " [" + FloatField.round(lb) + "," + FloatField.round(ub) + "]";
		return null;
	}
}
