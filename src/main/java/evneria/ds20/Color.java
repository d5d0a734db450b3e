package evneria.ds20;

/**
 * One palette colour as the native side hands it over: red, green and blue from 0 to 1. It is not
 * java.awt.Color; ColorAccessor converts between the two.
 */
public class Color {
	/**
	 * ColorAccessor fills and reads one instance in place.
	 */
	public float r;
	public float g;
	public float b;
}
