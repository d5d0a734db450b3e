package evneria.ds04;

/**
 * Told that the user wants to change the coordinate system of a CoordValue.
 */
public interface CoordValueListener {
	/**
	 * cv is the pair whose button was pressed; cv.getValue() is its current system.
	 */
	public void changeCoord(CoordValue cv);
}
