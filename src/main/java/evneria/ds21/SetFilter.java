package evneria.ds21;

import evneria.ds10.Model;
import evneria.ds10.SetAccessor;

/**
 * Hides sets by class, Set.SCLASS_GRID to Set.SCLASS_FPOINT.
 */
public class SetFilter extends ClassFilter {
	private final SetAccessor setAccessor = Model.getSetAccessor();

	/**
	 * The argument is the starting value for every class flag.
	 */
	public SetFilter(boolean filter_all) {
		// There is one flag per class up to SCLASS_FPOINT inclusive, index 0 included.
		super(Set.SCLASS_FPOINT + 1, filter_all);
	}

	public void setSClassFilter(int sclass, boolean filter_sclass) {
		setClassFilter(sclass, filter_sclass);
	}

	int classOf(int index) {
		return setAccessor.getSClass(index);
	}
}
