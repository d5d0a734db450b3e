package evneria.ds10;

import java.util.HashMap;

/**
 * Copy and paste of model rows by index. Each category (6 groups, 11 element sets, 28 grid sets,
 * 14 topology constraints, 15 topology objectives, 21 design constraints, 22 design objectives,
 * 25 failure equations, 27 synthetic responses) keeps the indices last copied in it, and a paste
 * duplicates the rows found at those indices.
 */
public class Clipboard {
	private final HashMap<Integer, int[]> refs = new HashMap<Integer, int[]>();

	public void copyRef(int type, int index) {
		copyRefs(type, new int[] { index });
	}

	/**
	 * A copy replaces what the category held before.
	 */
	public void copyRefs(int type, int[] indices) {
		// Cloned so later changes to the caller's array do not change what is pasted.
		refs.put(type, indices.clone());
	}

	public boolean isDataAvail(int type) {
		int[] r = refs.get(type);
		// A category holding an empty copy counts as having no data.
		return r != null && r.length > 0;
	}

	/**
	 * Returns null when the category holds nothing.
	 */
	public int[] getRefs(int type) {
		// The stored array itself is returned, so changing it changes later pastes.
		return refs.get(type);
	}
}
