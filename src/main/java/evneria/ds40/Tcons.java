package evneria.ds40;

import evneria.ds04.Describer;
import evneria.ds04.FloatField;

/**
 * Use #1. Structure keeping track of the state of the construction of a topology
 *	constraint.
 *
 * Use #2. Structure to represent one topology constraint entry in a
 *	TconsAccessor.
 *
 */
public class Tcons extends Tresp implements Describer 
{
	// TCONS covers normal circuits
	
	// TCONS2 is for constraints relative to initial values
	public static final int CCLASS_TCONS = 256;
	/**
	 * Bounds of this class are shown as multiples of the initial value.
	 */
	public static final int CCLASS_TCONS2 = 257;
	
	public int cClass;
	
	// -1E31 marks an unset bound
	public float ub = -1E31F;
	/**
	 * Any value at or below -1E30 counts as unset and is left out of the description.
	 */
	public float lb = -1E31F;
	
	/**
	 * Returns a description of this Tcons. This is the label that appears
	 *	in a List for this item.
	 */
	public String getDescription() 
	{
		String lbString;
		String ubString;
		
		if (cClass == CCLASS_TCONS2)
		{
			// The test uses -1E30 rather than the -1E31 sentinel, so a rounded sentinel still
			// reads as unset.
			if (lb > -1E30F)
				lbString = " LB=" + FloatField.round(lb) + "*Initial";
			else
				lbString = "";
			if (ub > -1E30F)
				ubString = " UB=" + FloatField.round(ub) + "*Initial";
			else
				ubString = "";
		}
		else
		{
			if (lb > -1E30F)
				lbString = " LB=" + FloatField.round(lb);
			else
				lbString = "";
			if (ub > -1E30F)
				ubString = " UB=" + FloatField.round(ub);
			else
				ubString = "";
		}
		
		// With both bounds unset this is just the base Tresp description.
		return super.getDescription() + lbString + ubString;
	}
}
