package evneria.ds04;

import javax.swing.JTextField;

/**
 * A text field for the name of an equation argument, such as "S1" or "XT". Only letters, digits
 * and '_' can be typed, so a name can never break the "F(a,b,...)=" header it goes into.
 */
public class ArgField extends JTextField {
	public ArgField() {
		// The 6 columns set only the preferred width. They do not limit the length.
		super(new NameDocument(), null, 6);
	}

	private static class NameDocument extends IDListDocument {
		protected boolean accepts(char ch) {
			// isLetterOrDigit accepts any Unicode letter or digit, not just ASCII ones.
			return Character.isLetterOrDigit(ch) || ch == '_';
		}
	}
}
