package evneria.ds21;

import evneria.ds10.FindexAccessor;
import evneria.ds10.Model;

/**
 * Hides failure equations by class: built-in, stress-based or strain-based.
 */
public class FindexFilter extends ClassFilter {
	private final FindexAccessor findexAccessor = Model.getFindexAccessor();

	/**
	 * The argument is the starting value for every class flag.
	 */
	public FindexFilter(boolean filter_all) {
		// Flags run from 0 to FCLASS_STRAIN; a higher code reads as hidden.
		super(Findex.FCLASS_STRAIN + 1, filter_all);
	}

	public void setFClassFilter(int fclass, boolean filter_fclass) {
		setClassFilter(fclass, filter_fclass);
	}

	int classOf(int index) {
		return findexAccessor.getFClass(index);
	}
}
