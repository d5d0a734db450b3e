package evneria.ds50;

import evneria.ds04.Describer;
import evneria.ds10.Model;
import evneria.ds40.TSynthResp;

/**
 * A synthetic design response, built from its arguments (SynthRespData) by an equation, a built-in
 * function or a user routine.
 */
public class SynthResp extends Dresp implements Describer {
	/**
	 * srClass selects how getDescription reads index and rType.
	 */
	public static final int SRCLASS_DRESP2 = 1;		// equation
	public static final int SRCLASS_DRESP3BI = 2;		// built-in
	public static final int SRCLASS_DRESP3SUB = 3;		// user routine

	public int srClass;
	public int refCount = 0;
	public int index;

	/**
	 * The equation (cut to 30 characters plus "..." past 33), the built-in function named by
	 * rType, the user routine, or "" for any other class.
	 */
	public String getDescription() {
		String s;
		switch (srClass) {
			case SRCLASS_DRESP2:
				s = Model.getSynthRespAccessor().getEquationData(index);
				if (s.length() > 33)
					s = s.substring(0, 30) + "...";
				break;
			case SRCLASS_DRESP3BI:
				// The built-in functions are those of the topology synthetic responses.
				s = "Built-in " + TSynthResp.getTresp3BIString(rType);
				break;
			case SRCLASS_DRESP3SUB:
				s = "User SUB" + rType;
				break;
			default:
				s = "";
				break;
		}
		return s;
	}
}
