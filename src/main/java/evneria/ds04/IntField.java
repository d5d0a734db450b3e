package evneria.ds04;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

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
	private static class IntDocument extends PlainDocument {
		private final FieldListener fl;

		IntDocument(FieldListener fl) {
			this.fl = fl;
		}

		public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException
		{
			if (str == null) {
				return;
			}
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (!Character.isDigit(ch) && ch != '-') {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			int docLen = getLength();
			super.insertString(offset, str, a);
			if (fl != null && docLen == 0 && str.length() > 0) {
				fl.fieldEmpty(false);
			}
		}

		public void remove(int offset, int length) throws BadLocationException {
			super.remove(offset, length);
			if (fl != null && getLength() == 0) {
				fl.fieldEmpty(true);
			}
		}
	}
}
