package evneria.ds04;

/**
 * Filter driven by the text of a list's "Find:" field. The text is split at whitespace into
 * terms, all of which must match for an item to stay visible. A term may start with one of the
 * subclass's token prefixes, e.g. "id:1-5" or "desc:shell"; the first matching prefix wins, and a
 * token with the empty prefix takes the terms that carry none. Keys are lowercased.
 * <p>
 * Subclasses load the item's data and hide it when <code>!root.eval(data)</code>.
 */
public abstract class AbstractUserFilter extends AbstractFilter {
	/**
	 * Decides whether one term (token id and key text) matches the item data.
	 */
	public interface Evaluator {
		boolean eval(int token, String text, Object data);
	}

	public static class Token {
		final int id;
		final String prefix;

		public Token(int id, String prefix) {
			this.id = id;
			this.prefix = prefix;
		}
	}

	/**
	 * One term of the expression; the terms are chained and all must match.
	 */
	protected static class Node {
		private final Evaluator evaluator;
		private final int token;
		private final String key;
		private final Node next;

		Node(Evaluator evaluator, int token, String key, Node next) {
			this.evaluator = evaluator;
			this.token = token;
			this.key = key;
			this.next = next;
		}

		public boolean eval(Object data) {
			// Every term must match. Evaluation stops at the first term that fails.
			return evaluator.eval(token, key, data)
				&& (next == null || next.eval(data));
		}
	}

	/**
	 * The parsed expression; null when the text has no term, so nothing is filtered.
	 */
	protected Node root = null;

	public abstract Evaluator getDelegate();

	public abstract Token[] getTokens();

	/**
	 * Terms that fit no token are dropped.
	 */
	public void setText(String text) {
		Token[] tokens = getTokens();
		// Empty or blank text yields a single empty term, which is skipped, so root stays null and
		// nothing is filtered.
		String[] terms = text.trim().toLowerCase().split("\\s+");
		Node node = null;
		// The terms are walked backwards so that the chain runs in text order. For example, "id:1
		// desc:a" puts the id term first.
		for (int i = terms.length - 1; i >= 0; i--) {
			if (terms[i].length() == 0)
				continue;
			for (int k = 0; k < tokens.length; k++) {
				// A token with the empty prefix matches every term, so any token listed after it
				// is never reached.
				if (terms[i].startsWith(tokens[k].prefix)) {
					node = new Node(getDelegate(), tokens[k].id,
						terms[i].substring(tokens[k].prefix.length()), node);
					break;
				}
			}
		}
		root = node;
	}
}
