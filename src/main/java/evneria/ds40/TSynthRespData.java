package evneria.ds40;

/**
 * Represents one argument value of a TSynth response.
 */
public class TSynthRespData 
{
	public int[] ival;
	
		public static final int ARG_COUNT = 0;				// number - of passed functions
		public static final int ARG_TVAR = 1;				// tvar index
		public static final int ARG_DTABLE = 2;				// dtable index
		public static final int ARG_TRESP = 6;				// tresp index
	
	public int prev;
	public int next;
	public int phase;
	
	/**
	 * Constructor - sets all values to known defaults
	 */
	public TSynthRespData()
	{
		// Two argument slots, both starting at -1 meaning unset.
		ival = new int[2];
		for(int i = 0; i < 2; i++) ival[i] = -1;

		prev = -1;					// 0-based
		next = -1;
		phase = 0;					// denotes which phase of processing this data is
	}
	
	/**
	 * Copies onto destination.
	 */
	public void copyTo(TSynthRespData dest)
	{
		// Only ival is copied; prev, next and phase on dest are left unchanged.
		for (int i = 0; i < 2; ++i)
			dest.ival[i] = ival[i];
	}
}
