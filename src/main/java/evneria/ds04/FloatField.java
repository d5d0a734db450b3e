package evneria.ds04;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JTextField for entering floating-point values.
 * The text may be a simple arithmetic expression (+, -, *, /),
 * which is evaluated by {@link #toDouble()}.
 */
public class FloatField extends JTextField {
	public FloatField() {
		super(new FloatDocument(), null, 0);
	}

	public FloatField(int i) {
		super(new FloatDocument(), null, i);
	}

	public FloatField(String s) {
		super(new FloatDocument(), s, 0);
	}

	public FloatField(String s, int i) {
		super(new FloatDocument(), s, i);
	}
	
	public FloatField(FieldListener fl) {
		super(new FloatDocument(fl), null, 0);
	}
	
	public FloatField(int i, FieldListener fl) {
		super(new FloatDocument(fl), null, i);
	}
	
	public FloatField(String s, FieldListener fl) {
		super(new FloatDocument(fl), s, 0);
	}
	
	public FloatField(String s, int i, FieldListener fl) {
		super(new FloatDocument(fl), s, i);
	}

	public void setFloat(float f) {
		// one more significant digit between 0.1 and 1e7
		int places = 6;
		// So 3.14159f gets 7 places and prints as 3.14159, while 0.05f gets only 6.
		if (f > 0.1 && f < 10000000f) {
			places++;
		}
		setText(round(f, places));
	}

	public void setDouble(double d) {
		setText(round(d, 10));
	}

	public float toFloat() {
		return (float) toDouble();
	}

	/**
	 * Empty text gives 0.0. There is no precedence: "1+2*3" adds 1, then adds 2, then multiplies
	 * by 3 at the end, giving 9. A trailing operator, as in "5+", is dropped, giving 5.
	 */
	public double toDouble() {
		String s = getText();
		int sLen = s.length();
		int i=0;
		double x = 0.0, value=0.0; int xExp=0;
		double precision = 0.1;
		int xSign = 1;

		int whichOp = 0; // 0=+, 1=-, 2=*, 3=/

		// skip initial whitespace
		for (; i<sLen && Character.isWhitespace(s.charAt(i)); i++) {}

		// parser state: 0 start, 1 integer digits, 2/3 fraction,
		//   4/5 exponent sign, 6 exponent digits, 7 trailing spaces
		int state = 0;
		// Only a '-' as the first non-blank character is a sign: it sets the pending operator to
		// minus, so the first operand is subtracted from 0 and "-5" gives -5.
		if (i<sLen && s.charAt(i) == '-') {
			whichOp=1; i++;
		}
		for (; i < sLen; i++) {
			char c = s.charAt(i);
			switch (state) {
			case 0: // begin
				if (c == ' ') continue;
				if (c == '.') { // has leading .
					state = 2;
					continue;
				}
				break;
			case 1: // running value
				if (c == '.') { state = 3; continue; }
				if (c == 'E' || c == 'e') {
					state = 4; continue;
				}
				// An operator closes the current operand: the pending operator is applied to it,
				// and x, precision, the exponent and its sign are reset for the next operand.
				if (c == '+' || c == '-' || c == '*' || c == '/') {
					value = operate(value, x, xExp, xSign, whichOp);
					x = 0.0; precision = 0.1; xExp=0; xSign=1;
					if (c == '+') whichOp = 0;
					else if (c == '-') whichOp = 1;
					else if (c == '*') whichOp = 2;
					else if (c == '/') whichOp = 3;
					state = 0; continue;
				}
				break;
			case 3: // "." in running value
				if (c == 'E' || c == 'e') {
					state = 4; continue;
				}
				if (c == ' ') { 
					state = 7; continue;
				}
				if (c == '+' || c == '-' || c == '*' || c == '/') {
					value = operate(value, x, xExp, xSign, whichOp);
					x = 0.0; precision = 0.1; xExp=0; xSign = 1;
					if (c == '+') whichOp = 0;
					else if (c == '-') whichOp = 1;
					else if (c == '*') whichOp = 2;
					else if (c == '/') whichOp = 3;
					state = 0; continue;
				}
				break;
			// xSign is the sign of the exponent only, never of the number. A digit right after E
			// falls through as an exponent digit, so "1e5" reads as 1 times 10^5.
			case 4: // E or e
				if (c == '+') { state = 5; continue; }
				if (c == '-') { state=5; xSign=-1; continue; }
				break;
			case 6: // expValue
				if (c == ' ') { 
					state = 7; continue;
				}
				if (c == '+' || c == '-' || c == '*' || c == '/') {
					value = operate(value, x, xExp, xSign, whichOp);
					x = 0.0; precision = 0.1; xExp=0; xSign = 1;
					if (c == '+') whichOp = 0;
					else if (c == '-') whichOp = 1;
					else if (c == '*') whichOp = 2;
					else if (c == '/') whichOp = 3;
					state = 0; continue;
				}
				break;
			case 7: // whitespace after something
				if (c == ' ') {
					continue;
				}
				if (c == '+' || c == '-' || c == '*' || c == '/') {
					value = operate(value, x, xExp, xSign, whichOp);
					x = 0.0; precision = 0.1; xExp=0; xSign = 1;
					if (c == '+') whichOp = 0;
					else if (c == '-') whichOp = 1;
					else if (c == '*') whichOp = 2;
					else if (c == '/') whichOp = 3;
					state = 0; continue;
				}
				break;
			}
			if (c >= '0' && c <= '9') {
				switch (state) {
				case 0: case 1:
					x = x * 10 + (c - '0');
					state = 1;
					break;
				case 2: case 3:
					// Each fraction digit is scaled by the next power of 0.1: "2.75" adds 0.7 and
					// then 0.05 to 2.
					x += precision * (c - '0');
					precision *= 0.1;
					state = 3;
					break;
				case 4: case 5: case 6:
					xExp = xExp * 10 + (c - '0');
					state = 6;
					break;
				}
			}
			else break; // parsing stops at the first unexpected character
		}

		if (state != 0) { // state 0: no pending operand
			value = operate(value, x, xExp, xSign, whichOp);
		}
		return value;
	}

	// Applies the operator whichOp to value and x * 10^(xSign * xExp).
	private static double operate(double value, double x, int xExp,
		int xSign, int whichOp)
	{
		// Exponents from 1 to 31 scale x by 10 to that power, so x=2, xExp=3, xSign=-1 gives
		// 0.002. An exponent of 0 leaves x as read.
		if (xExp > 0 && xExp < 32) {
			if (xSign < 0) xExp = -xExp;
			x *= Math.pow(10, xExp);
		}
		else if (xExp >= 32) {
			// exponent too large: treat as 0 or 1e32
			if (xSign < 0) x = 0.0;
			else x = 1e32;
		}
		if (whichOp == 0) value += x;
		else if (whichOp == 1) value -= x;
		else if (whichOp == 2) value *= x;
		else if (whichOp == 3) {
			if (x != 0) { value /= x; } // division by zero is skipped
		}
		return value;
	}

	public static String round(float f) {
		return round((double) f, 4);
	}

	public static String round(double d) {
		return round(d, 4);
	}

	public static String round(float f, int places) {
		return round((double) f, places);
	}

	private static StringBuffer sb = new StringBuffer();

	/**
	 * Formats a number with about <code>places</code> significant digits,
	 * in decimal notation or in E notation.
	 */
	public static String round(double d, int places)
	{
		double absDouble = Math.abs(d);
		if (absDouble < 1e-15) return "0.0";

		// powerOf10 becomes the count of integer digits. For 123.456 the log is about 2.09, giving
		// 3. For exactly 100 the log is 2, and the near-integer check lifts it to 3.
		double eventualPowerOf10 = Math.log(absDouble)/Math.log(10.0);
		int powerOf10 = (int) Math.ceil(eventualPowerOf10);
		if (Math.abs(eventualPowerOf10 - powerOf10) < 1e-7) powerOf10++;
		// a holds the first places significant digits as a whole number: 123.456 with 4 places
		// gives 1235. If rounding carries into an extra digit, as 9999.7 becoming 10000, one digit
		// is dropped and powerOf10 is raised.
		long a = Math.round(absDouble * Math.pow(10, places - powerOf10));
		if (a >= Math.pow(10, places)) { a /= 10; powerOf10++; }

		boolean continuing = false;
		sb.setLength(0);

		// The text is built back to front and reversed at the end.
		// Decide if abs(value) falls in the [.001, 1e7) range and therefore should be
		//    formatted in non-E form.
		if (absDouble < 0.001 || absDouble >= 10000000.0) {
			// The exponent is powerOf10 - 1, which leaves one digit before the point, and its
			// digits go in lowest first.
			for (int i=Math.abs(powerOf10 - 1); i>0; i /= 10) {
				char digit = (char) ('0' + i % 10);
				sb.append(digit);
			}

			if (powerOf10 > 0) { sb.append('+'); sb.append('E'); }
			else if (powerOf10 < 0) { sb.append('-'); sb.append('E');}

			// Trailing zeros of the mantissa are dropped, and the point goes just before the
			// leading digit. For 0.0001234 with 4 places, a = 1234 and powerOf10 = -3, giving the
			// text 1.234E-4.
			for (; a > 0; a /= 10) {
				char digit = (char) ('0' + (a % 10));
				if (a < 10) {
					sb.append('.');
					sb.append(digit);
				}
				else if (continuing || digit != '0') {
					continuing = true;
					sb.append(digit);
				}
				
			}
		}
		else {
			// generate decimal "0.0nnn" form
			int decimalPos = places - powerOf10;
			// decimalPos counts the digits of a that fall after the point. When it is negative, a
			// is padded with zeros, so 1234567 with 4 places prints as 1235000.0.
			for (; decimalPos < 0; decimalPos++)
				a *= 10;
			for (; a > 0; a /= 10) {
				char digit = (char) ('0' + (a % 10));
				// If no fraction digit was kept, a 0 is written first so that the text ends in .0,
				// and 2 gives 2.0.
				if (decimalPos == 0) {
					if (!continuing) {
						continuing = true;
						sb.append('0');
					}
					sb.append('.');
					sb.append(digit);
				}
				else if (continuing || digit != '0') {
					continuing = true;
					sb.append(digit);
				}
				decimalPos--;
			}
			// For values below 1, zeros fill the places left above the digits and a leading 0. is
			// added: 0.05 gives a = 5000 and decimalPos = 5, which yields the text 0.05.
			for (; decimalPos > 0; decimalPos--)
				sb.append('0');
			if (decimalPos == 0) {
				sb.append('.');
				sb.append('0');
			}
		}

		if (d < 0) {
			sb.append('-');
		}
		
		return sb.reverse().toString();
	}

	private static class FloatDocument extends PlainDocument {
		FieldListener fl = null;

		public FloatDocument() {
			super();
		}

		public FloatDocument(FieldListener listener) {
			super();
			fl = listener;
		}

		/**
		 * The check is all or nothing: one disallowed character, a blank included, rejects the
		 * whole string.
		 */
		public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException
		{
			if (str == null) {
				return;
			}
			int length = str.length();
			
			int docLen = getLength();
			// An offset outside the document skips the character check, and the call goes to
			// PlainDocument unchanged.
			if (offset < 0 || offset > docLen) {
				super.insertString(offset, str, a);
				return;
			}
			
			for (int i = 0; i < length; i++) {
				int ch = str.charAt(i);
				if (!Character.isDigit((char) ch)
						&& ch != '.' && ch != '-' && ch != '+'
						&& ch != '*' && ch != '/' && ch != 'e' && ch != 'E')
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			// only get here if str has only allowable characters
			super.insertString(offset, str, a);

			// docLen is the length before the insert, so the listener hears of non-empty text only
			// when the document was empty before.
			if (fl != null && docLen == 0 && length > 0) {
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
