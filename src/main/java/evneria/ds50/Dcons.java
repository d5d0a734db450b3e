package evneria.ds50;

import evneria.ds04.Describer;
import evneria.ds04.FloatField;

/**
 * A design constraint: a design response with lower and upper bounds.
 */
public class Dcons extends Dresp implements Describer {
	public static final int CCLASS_DCONS = 256;
	/**
	 * Bounds of this class are multiples of the initial value.
	 */
	public static final int CCLASS_DCONS2 = 257;

	public int cClass = CCLASS_DCONS;

	// -1E31 marks an unset bound
	public float lb = -1E31F;
	public float ub = -1E31F;

	/**
	 * The response description followed by the bounds that are set, as in Tcons.
	 */
	public String getDescription() {
		// A DCONS2 bound reads, for example, " LB=0.5*Initial".
		String scale = (cClass == CCLASS_DCONS2) ? "*Initial" : "";
		// Testing against -1E30 rather than the exact marker treats the marker, and anything at or
		// below -1E30, as unset.
		String lbString = (lb > -1E30F) ? " LB=" + FloatField.round(lb) + scale : "";
		String ubString = (ub > -1E30F) ? " UB=" + FloatField.round(ub) + scale : "";
		return super.getDescription() + lbString + ubString;
	}
}
