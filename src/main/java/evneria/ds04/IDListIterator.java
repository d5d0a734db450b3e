package evneria.ds04;

/**
 * Walks the IDs of an ID list such as "1,2,3 6-10 12:14". Terms are separated by commas or
 * spaces; "a-b" and "a:b" are ranges, in either order. Other characters are skipped.
 */
public class IDListIterator {
	private static IDListIterator shared = null;

	private String text = "";
	private int pos;
	// the range being walked; cur > end when it is used up
	private int cur = 1, end = 0;

	/**
	 * One instance for the event thread, so callers need not allocate one.
	 */
	public static IDListIterator getShared() {
		if (shared == null)
			shared = new IDListIterator();
		return shared;
	}

	public void init(String s) {
		text = (s == null) ? "" : s;
		pos = 0;
		cur = 1;
		end = 0;
	}

	/**
	 * Returns the next ID, or -1 when the list is exhausted.
	 */
	public int next() {
		if (cur <= end)
			return cur++;
		if (!nextTerm())
			return -1;
		return cur++;
	}

	/**
	 * True if id is one of the IDs of the list.
	 */
	public static boolean matches(String idList, int id) {
		// A fresh iterator, so the shared one's position is left alone.
		IDListIterator it = new IDListIterator();
		it.init(idList);
		while (it.nextTerm()) {
			// Each term is tested as a whole range, so "1-1000000" takes one step, not a million.
			if (id >= it.cur && id <= it.end)
				return true;
		}
		return false;
	}

	// Reads the next term into cur..end; false when no number is left.
	private boolean nextTerm() {
		int a = readNumber();
		if (a < 0)
			return false;
		int b = a;
		while (pos < text.length() && text.charAt(pos) == ' ')
			pos++;
		// Spaces before the mark are allowed, so "6 -10" is the range 6..10.
		if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == ':')) {
			pos++;
			int n = readNumber();
			// A mark with no number after it leaves a single ID: "5-" gives just 5.
			if (n >= 0)
				b = n;
		}
		// Either order works: "10-6" walks from 6 to 10.
		cur = Math.min(a, b);
		end = Math.max(a, b);
		return true;
	}

	// Skips to the next digit and reads the number there; -1 at the end of the text.
	private int readNumber() {
		// Any other character is skipped, including a '-' before a number, so IDs are never
		// negative.
		while (pos < text.length() && !Character.isDigit(text.charAt(pos)))
			pos++;
		if (pos >= text.length())
			return -1;
		long n = 0;
		while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
			// Capped at MAX_VALUE-1, so cur++ past end cannot overflow; 99999999999 reads as
			// 2147483646.
			n = Math.min(Integer.MAX_VALUE - 1, n * 10 + (text.charAt(pos) - '0'));
			pos++;
		}
		return (int) n;
	}
}
