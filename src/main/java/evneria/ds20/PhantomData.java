package evneria.ds20;

/**
 * The defining points of a phantom: count points, x, y and z each, in rval.
 */
public class PhantomData {
	public int count;
	/**
	 * Room for eight points; count tells how many are filled.
	 */
	public float[] rval = new float[3*8];
}
