package evneria.ds21;

import java.util.Arrays;

import evneria.ds04.AbstractFilter;

/**
 * Per-class flags read by isFiltered(); true hides the item. A class code past the table reads as
 * true, like an unknown code in ResultFilter.
 */
abstract class ClassFilter extends AbstractFilter {
	private final boolean[] filter;

	/**
	 * size is one past the highest class code; filter_all is the starting value of every flag.
	 */
	ClassFilter(int size, boolean filter_all) {
		filter = new boolean[size];
		// Every flag gets the starting value, as a new boolean array starts all false.
		Arrays.fill(filter, filter_all);
	}

	/**
	 * A negative code sets every flag; an unknown code is ignored.
	 */
	void setClassFilter(int code, boolean filter_code) {
		if (code < 0)
			Arrays.fill(filter, filter_code);
		else if (code < filter.length)
			filter[code] = filter_code;
	}

	/**
	 * The class code of the item at index.
	 */
	abstract int classOf(int index);

	public boolean isFiltered(int index) {
		int code = classOf(index);
		// A negative code is hidden as well, e.g. with size 3, codes -1 and 3 are filtered
		// whatever the flags.
		return code < 0 || code >= filter.length || filter[code];
	}
}
