package evneria.ds10;

/**
 * An accessor whose records may carry annotation text.
 */
public interface AnnotatedDBAccessor extends DBAccessor {
	/**
	 * The annotation text of the record at index.
	 */
	public String getAnnotation(int index);
}
