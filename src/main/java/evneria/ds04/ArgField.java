package evneria.ds04;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for the name of an equation argument, such as "S1" or "XT". Only letters, digits
 * and '_' can be typed, so a name can never break the "F(a,b,...)=" header it goes into.
 */
public class ArgField extends JTextField {
	public ArgField() {
		super(new NameDocument(), null, 6);
	}

	private static class NameDocument extends PlainDocument {
		public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException
		{
			if (str == null) {
				return;
			}
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (!Character.isLetterOrDigit(ch) && ch != '_') {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.insertString(offset, str, a);
		}
	}
}
