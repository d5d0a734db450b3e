package evneria.ds40;

import java.util.Arrays;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.TSynthRespAccessor;

/**
 * Per-class flags for the synthetic response list, read by isFiltered(); true hides the class. A
 * class other than TRESP2, TRESP3BI and TRESP3SUB, such as an argument's, reads as true.
 */
public class TSynthRespFilter extends AbstractFilter {
	private final TSynthRespAccessor accessor;
	/**
	 * Indexed by srClass, 1 to 3.
	 */
	private final boolean[] filter = new boolean[4];

	/**
	 * The argument is the starting value of every class flag.
	 */
	public TSynthRespFilter(boolean filter_all) {
		accessor = Model.getTSynthRespAccessor();
		// Slot 0 is filled too but never read.
		Arrays.fill(filter, filter_all);
	}

	/**
	 * An unknown code is ignored.
	 */
	public void setSRClassFilter(int srclass, boolean filter_srclass) {
		if (srclass > 0 && srclass < filter.length)
			filter[srclass] = filter_srclass;
	}

	public boolean isFiltered(int index) {
		int srclass = accessor.getSRClass(index);
		// A class outside 1..3 is hidden whatever the flags say.
		return srclass < 1 || srclass >= filter.length || filter[srclass];
	}
}
