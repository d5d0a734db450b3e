package evneria.ds10;

import evneria.ds90.HisResult;

/**
 * Read-only accessor over the design history curves of one scan. Records are only made when the
 * engine imports a .HIS file.
 */
public class HisResultAccessor implements DBAccessor {
	private final int scanNo;
	private final HisResult his = new HisResult(); // reusable mailbox

	HisResultAccessor(int scanNo) {
		this.scanNo = scanNo;
	}

	public int getCount() {
		return Model.DS10HisResultAccess(MODE_GET_COUNT, scanNo, 0, his);
	}

	/**
	 * The state is read into the same mailbox, so it also overwrites a record fetched earlier.
	 */
	public int getState(int index) {
		Model.DS10HisResultAccess(MODE_GET_STATE, scanNo, index, his);
		return his.state;
	}

	public Object getItem(int index) {
		return getHisResult(index);
	}

	/**
	 * Returns the shared mailbox, so callers must copy the data before the next call.
	 */
	public HisResult getHisResult(int index) {
		Model.DS10HisResultAccess(MODE_GET_ALL, scanNo, index, his);
		// A curve longer than the array was cut short, so it is read again into a larger one.
		if (his.values.length < his.cycles) {
			// The array only grows, so values may be longer than cycles and only the first cycles
			// entries belong to this curve.
			his.values = new float[his.cycles];
			Model.DS10HisResultAccess(MODE_GET_ALL, scanNo, index, his);
		}
		return his;
	}
}
