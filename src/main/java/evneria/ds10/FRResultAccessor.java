package evneria.ds10;

import evneria.ds90.FRResult;

/**
 * The frequency response curves of one loadcase, fixed when Model creates the accessor. Reads go
 * through one shared FRResult.
 */
public class FRResultAccessor implements DBAccessor {
	private final int lcNo;
	private final FRResult frResult = new FRResult();

	FRResultAccessor(int lcNo) {
		this.lcNo = lcNo;
	}

	public int getCount() {
		return Model.DS10FRResultAccess(MODE_GET_COUNT, lcNo, 0, frResult);
	}

	public int getState(int index) {
		Model.DS10FRResultAccess(MODE_GET_STATE, lcNo, index, frResult);
		return frResult.state;
	}

	public Object getItem(int index) {
		return getFRResult(index);
	}

	/**
	 * Returns the one shared FRResult, which the next read on this accessor overwrites, so callers
	 * copy what they keep.
	 */
	public FRResult getFRResult(int index) {
		Model.DS10FRResultAccess(MODE_GET_ALL, lcNo, index, frResult);
		return frResult;
	}
}
