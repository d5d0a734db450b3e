package evneria.ds21;

import evneria.ds10.LoadcaseAccessor;
import evneria.ds10.Model;

/**
 * Hides loadcases by analysis class. The callers use classes 1 to 8; the table leaves room above
 * them.
 */
public class LoadcaseFilter extends ClassFilter {
	private final LoadcaseAccessor loadcaseAccessor = Model.getLoadcaseAccessor();

	/**
	 * The argument is the starting value for every class flag.
	 */
	public LoadcaseFilter(boolean filter_all) {
		// The 16 flags cover classes 0 to 15, which leaves 9 to 15 free above the callers'
		// classes.
		super(16, filter_all);
	}

	public void setLClassFilter(int lclass, boolean filter_lclass) {
		setClassFilter(lclass, filter_lclass);
	}

	int classOf(int index) {
		return loadcaseAccessor.getLClass(index);
	}
}
