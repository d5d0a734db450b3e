package evneria.ds10;

/**
 * The topology variables followed by the design table entries, as one list for a combo box. Each
 * entry is also known by its type (1 topology variable, 2 table entry) and its index in its own
 * table.
 */
public class TvarDtableAccessor {
	private final TopologyVarAccessor tvars = Model.getTopologyVarAccessor();
	private final DtableAccessor dtables = Model.getDtableAccessor();

	public int getCount() {
		return tvars.getCount() + dtables.getCount();
	}

	public Object getItem(int index) {
		int n = tvars.getCount();
		return (index < n) ? tvars.getItem(index) : dtables.getItem(index - n);
	}

	public int getType(int index) {
		return (index < tvars.getCount()) ? 1 : 2;
	}

	public int getIndex(int index) {
		int n = tvars.getCount();
		// The index within its own table, e.g. with 4 topology variables, list index 6 is table
		// entry 2.
		return (index < n) ? index : index - n;
	}

	/**
	 * The list position of an entry, or -1 if its table has no such index.
	 */
	public int find(int type, int index) {
		int n = tvars.getCount();
		// A negative index or an unknown type gives -1, so find undoes getType and getIndex only
		// for existing entries.
		if (index < 0)
			return -1;
		if (type == 1)
			return (index < n) ? index : -1;
		if (type == 2)
			return (index < dtables.getCount()) ? n + index : -1;
		return -1;
	}
}
