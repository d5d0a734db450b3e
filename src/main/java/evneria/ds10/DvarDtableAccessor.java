package evneria.ds10;

/**
 * The design variables followed by the design table entries, as one list for a combo box.
 */
public class DvarDtableAccessor implements DBAccessor, ComboBoxable {
	private final DesignVariableAccessor dvars = Model.getDesignVariableAccessor();
	private final DtableAccessor dtables = Model.getDtableAccessor();

	public int getCount() {
		return dvars.getCount() + dtables.getCount();
	}

	public int getState(int index) {
		int n = dvars.getCount();
		// Indices past the design variables fall into the design table, e.g. with 5 variables,
		// index 7 is table entry 2.
		return (index < n) ? dvars.getState(index) : dtables.getState(index - n);
	}

	public Object getItem(int index) {
		int n = dvars.getCount();
		return (index < n) ? dvars.getItem(index) : dtables.getItem(index - n);
	}
}
