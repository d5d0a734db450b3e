package evneria.ds04;

/**
 * A record that may carry annotation text. Only the flag is kept here; the text travels through
 * the model's control string.
 */
public class AnnotatedDatum extends GenericDatum {
	public boolean annotated;

	public AnnotatedDatum() {
		super();
	}

	public AnnotatedDatum(int userID, String name) {
		super(userID, name);
	}
}
