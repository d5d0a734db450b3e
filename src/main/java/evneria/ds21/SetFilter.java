package evneria.ds21;

import java.util.Arrays;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;

/**
 * Per-set-class flags read by isFiltered(); true hides the set. A class code past the table reads
 * as true, like an unknown code in ResultFilter.
 */
public class SetFilter extends AbstractFilter {
	private final SetAccessor setAccessor;
	private final boolean[] filter = new boolean[Set.SCLASS_FPOINT + 1];

	/**
	 * The argument is the starting value for every class flag.
	 */
	public SetFilter(boolean filter_all) {
		setAccessor = Model.getSetAccessor();
		Arrays.fill(filter, filter_all);
	}

	/**
	 * A negative sclass sets every flag; an unknown code is ignored.
	 */
	public void setSClassFilter(int sclass, boolean filter_sclass) {
		if (sclass < 0)
			Arrays.fill(filter, filter_sclass);
		else if (sclass < filter.length)
			filter[sclass] = filter_sclass;
	}

	public boolean isFiltered(int index) {
		int sclass = setAccessor.getSClass(index);
		return sclass < 0 || sclass >= filter.length || filter[sclass];
	}
}
