package evneria.ds04;

import javax.swing.JTextField;

/**
 * A JTextField for entering integer values: only digits and a minus sign can be typed.
 */
public class IntField extends JTextField {
	public IntField(int columns, FieldListener fl) {
		super(new IntDocument(fl), null, columns);
	}

	public void setInt(int i) {
		setText(Integer.toString(i));
	}

	/**
	 * An empty or unreadable text gives 0; values beyond the int range are clamped to it.
	 */
	public int toInt() {
		long l;
		try {
			// Parsed as a long so that values beyond int can be clamped; 99999999999 gives
			// 2147483647. Text too long even for a long gives 0.
			l = Long.parseLong(getText().trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, l));
	}

	/**
	 * Reports to the FieldListener, as FloatField does, when the text turns empty or non-empty.
	 */
	private static class IntDocument extends IDListDocument {
		IntDocument(FieldListener fl) {
			super(fl);
		}

		protected boolean accepts(char ch) {
			// '-' may stand anywhere. Text that does not parse, such as "1-2", reads as 0 in
			// toInt.
			return Character.isDigit(ch) || ch == '-';
		}
	}
}
