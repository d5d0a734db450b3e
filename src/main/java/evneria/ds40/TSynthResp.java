/*
 * Holds a synthesized response's class code, reference count and index alongside the fields it
 * inherits from Tresp. getDescription picks its text by srClass: model equation text looked up by
 * index, a built-in name chosen by rType from a 24-entry table, or a user SUB label built from
 * rType.
 */
package evneria.ds40;

import evneria.ds04.Describer;
import evneria.ds10.Model;

/**
 * Structure containing the state of the construction of a TSynth response
 *	variable.
 */
public class TSynthResp extends Tresp implements Describer 
{
	public static final int SRCLASS_TRESP2 = 1;				// dtable+var
	public static final int SRCLASS_TRESP3BI = 2;			// builtin
	public static final int SRCLASS_TRESP3SUB = 3;			// userfunction
	public static final int SRCLASS_ARG = 1001;				// "dynamic" trespsynth
	
	public int srClass;
	public int refCount = 0;
	public int index;
	
	public static int getNumTresp3BIRtypes()
	{
		return tresp3BIRtypes.length;
	}
	
	public static String getTresp3BIString(int i)
	{
		return tresp3BIRtypes[i];
	}
	private static String[] tresp3BIRtypes = {
		"AVG1", "AVG2", "AVG3", "AVG4",
		"NORM1", "NORM2", "NORM3", "NORM4",
		"SUM1", "SUM2", "SUM3", "SUM4",
		"MULT1", "MULT2", "MULT3", "MULT4",
		"SAVG1", "SAVG2", "SAVG3", "SAVG4",
		"ASAVG1", "ASAVG2", "ASAVG3", "ASAVG4"};
	
	public String getDescription()
	{
		String s = null;
		
		switch (srClass)
		{
			case SRCLASS_TRESP2:
				s = Model.getTSynthRespAccessor().getEquationData(index);
				// Text longer than 33 characters becomes its first 30 plus "...", so a
				// 40-character equation shows as 33 characters, while exactly 33 is kept whole.
				if (s.length() > 33)
					s = s.substring(0, 30) + "...";
				break;
			case SRCLASS_TRESP3BI:
				// rType indexes the built-in table, so rType 5 gives "Built-in NORM2".
				s = "Built-in " + getTresp3BIString(rType);
				break;
			case SRCLASS_TRESP3SUB:
				s = "User SUB" + rType;
				break;
			// SRCLASS_ARG and any other class give an empty description.
			default:
				s = "";
				break;
		}
		
		return s;
	}
}
