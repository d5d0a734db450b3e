/*
 * Holds eight float values plus prev and next indices, which start at -1.
 */
package evneria.ds21;

public class MaterialData {
	public float[] rval = new float[8];
	public int prev = -1;
	public int next = -1;
}
