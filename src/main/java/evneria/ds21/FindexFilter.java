package evneria.ds21;

import java.util.Arrays;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.FindexAccessor;

/**
 * Per-findex-class flags read by isFiltered(); true hides the equation. A class code past the table reads
 * as true, like an unknown code in ResultFilter.
 */
public class FindexFilter extends AbstractFilter {
	private final FindexAccessor findexAccessor;
	private final boolean[] filter = new boolean[Findex.FCLASS_STRAIN + 1];

	/**
	 * The argument is the starting value for every class flag.
	 */
	public FindexFilter(boolean filter_all) {
		findexAccessor = Model.getFindexAccessor();
		Arrays.fill(filter, filter_all);
	}

	/**
	 * A negative fclass sets every flag; an unknown code is ignored.
	 */
	public void setFClassFilter(int fclass, boolean filter_fclass) {
		if (fclass < 0)
			Arrays.fill(filter, filter_fclass);
		else if (fclass < filter.length)
			filter[fclass] = filter_fclass;
	}

	public boolean isFiltered(int index) {
		int fclass = findexAccessor.getFClass(index);
		return fclass < 0 || fclass >= filter.length || filter[fclass];
	}
}
