package evneria.ds04;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for fields holding an ID list such as "1,2,3 6-10 12:14": only digits, spaces, commas
 * and the range marks '-' and ':' can be typed. IDListIterator reads the text back.
 * An optional FieldListener is told when the text turns empty or non-empty.
 */
public class IDListDocument extends PlainDocument {
	private final FieldListener fl;

	public IDListDocument() {
		this(null);
	}

	public IDListDocument(FieldListener fl) {
		this.fl = fl;
	}

	public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException
	{
		// A null string inserts nothing and tells no listener.
		if (str == null) {
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			// One rejected character drops the whole string, so a paste is taken entire or not at
			// all.
			if (!accepts(str.charAt(i))) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		// The length is read before inserting, so only a change from empty reports non-empty.
		int docLen = getLength();
		super.insertString(offset, str, a);
		if (fl != null && docLen == 0 && str.length() > 0) {
			fl.fieldEmpty(false);
		}
	}

	/**
	 * The characters that may be typed; IntField and ArgField have their own.
	 */
	protected boolean accepts(char ch) {
		return Character.isDigit(ch) || ch == ' ' || ch == ',' || ch == '-' || ch == ':';
	}

	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		// Fires after any removal that leaves the document empty.
		if (fl != null && getLength() == 0) {
			fl.fieldEmpty(true);
		}
	}
}
