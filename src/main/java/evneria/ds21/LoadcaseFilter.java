package evneria.ds21;

import java.util.Arrays;

import evneria.ds04.AbstractFilter;
import evneria.ds10.LoadcaseAccessor;
import evneria.ds10.Model;

/**
 * Per-loadcase-class flags read by isFiltered(); true hides the loadcase. A class code past the
 * table reads as true, like an unknown code in ResultFilter.
 */
public class LoadcaseFilter extends AbstractFilter {
	private final LoadcaseAccessor loadcaseAccessor;
	/**
	 * The callers use classes 1 to 8; the table leaves room above them.
	 */
	private final boolean[] filter = new boolean[16];

	/**
	 * The argument is the starting value for every class flag.
	 */
	public LoadcaseFilter(boolean filter_all) {
		loadcaseAccessor = Model.getLoadcaseAccessor();
		Arrays.fill(filter, filter_all);
	}

	/**
	 * A negative lclass sets every flag; an unknown code is ignored.
	 */
	public void setLClassFilter(int lclass, boolean filter_lclass) {
		if (lclass < 0)
			Arrays.fill(filter, filter_lclass);
		else if (lclass < filter.length)
			filter[lclass] = filter_lclass;
	}

	public boolean isFiltered(int index) {
		int lclass = loadcaseAccessor.getLClass(index);
		return lclass < 0 || lclass >= filter.length || filter[lclass];
	}
}
