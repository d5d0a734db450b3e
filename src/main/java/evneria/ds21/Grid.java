package evneria.ds21;

import evneria.ds04.GenericDatum;

/**
 * A grid point, at x, y and z in the basic system.
 */
public class Grid extends GenericDatum {
	/**
	 * CoordUtils also uses Grid for a vector and for a system's X1, X2, X3.
	 */
	public float x;
	public float y;
	public float z;
}
