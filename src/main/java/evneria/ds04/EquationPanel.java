package evneria.ds04;

import java.awt.BorderLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editor for an equation "F(a,b,...)=expression". The argument list is read from the header of
 * the text, and addArg, removeArg and replaceArg rewrite the header; a renamed argument is also
 * renamed where it stands as a whole name in the expression. Text without a header has no
 * arguments; the first change to its arguments puts "F(...)=" in front of it.
 */
public class EquationPanel extends JPanel
{
	private final JTextArea textArea;

	public EquationPanel()
	{
		super(new BorderLayout());
		textArea = new JTextArea();
		textArea.setFont(FontGlobals.fixed12);
		textArea.setLineWrap(true);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	public void setRows(int rows)
	{
		textArea.setRows(rows);
	}

	public String getText()
	{
		return textArea.getText();
	}

	/**
	 * @return the argument names of the new text's header
	 */
	public String[] setText(String text)
	{
		textArea.setText(text == null ? "" : text);
		// Moving the caret to the start shows a long equation from its header.
		textArea.setCaretPosition(0);
		return getArgs();
	}

	public String[] getArgs()
	{
		String text = getText();
		int open = text.indexOf('(');
		int close = text.indexOf(')');
		int eq = text.indexOf('=');
		// Uses the first '(', ')' and '=', and accepts them only in that order. For example, "G(a,
		// b)=a+b" gives {"a","b"}, while "F()=x" or a text without a header gives none.
		if (open < 0 || close < open || eq < close || text.substring(open + 1, close).trim().length() == 0)
			return new String[0];
		// Empty entries between commas are kept, so "F(a,,b)=" gives {"a","","b"}.
		String[] args = text.substring(open + 1, close).split(",");
		for (int i = 0; i < args.length; i++)
			args[i] = args[i].trim();
		return args;
	}

	public void addArg(String name)
	{
		String[] args = getArgs();
		// The new name is appended last; a text without a header gets "F(name)=" in front.
		String[] more = new String[args.length + 1];
		System.arraycopy(args, 0, more, 0, args.length);
		more[args.length] = name;
		setHeader(more, getText());
	}

	/**
	 * An index out of the list is ignored.
	 */
	public void removeArg(int index)
	{
		String[] args = getArgs();
		if (index < 0 || index >= args.length)
			return;
		String[] fewer = new String[args.length - 1];
		System.arraycopy(args, 0, fewer, 0, index);
		System.arraycopy(args, index + 1, fewer, index, fewer.length - index);
		setHeader(fewer, getText());
	}

	/**
	 * An index out of the list is ignored.
	 */
	public void replaceArg(int index, String name)
	{
		String[] args = getArgs();
		// If the name is unchanged, there is nothing to rewrite.
		if (index < 0 || index >= args.length || args[index].equals(name))
			return;
		String old = args[index];
		args[index] = name;
		String text = getText();
		int eq = text.indexOf('=');
		// With an empty old or new name, only the header changes and the body is left as it is.
		if (old.length() > 0 && name.length() > 0 && eq >= 0) {
			// The old name is matched as a whole name only: no letter, digit, '_' or '.' before
			// it, and no word character after it. Renaming x to y turns "x+x2+a.x" into
			// "y+x2+a.x". Quoting makes regex characters in either name literal.
			String body = text.substring(eq + 1).replaceAll(
				"(?<![\\w.])" + Pattern.quote(old) + "(?![\\w])", Matcher.quoteReplacement(name));
			text = text.substring(0, eq + 1) + body;
		}
		setHeader(args, text);
	}

	// Puts "name(args)=" in place of the text's header, or in front of a text without one.
	private void setHeader(String[] args, String text)
	{
		String function = "F";
		String body = text;
		int open = text.indexOf('(');
		int close = text.indexOf(')');
		int eq = text.indexOf('=');
		if (open >= 0 && close > open && eq > close) {
			// A blank name before '(' falls back to F.
			if (text.substring(0, open).trim().length() > 0)
				function = text.substring(0, open).trim();
			// Everything after the first '=' is kept unchanged as the body.
			body = text.substring(eq + 1);
		}
		StringBuffer sb = new StringBuffer(function).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(args[i]);
		}
		sb.append(")=").append(body);
		// The caret keeps its old offset, capped at the new text's length.
		int caret = Math.min(textArea.getCaretPosition(), sb.length());
		textArea.setText(sb.toString());
		textArea.setCaretPosition(caret);
	}
}
