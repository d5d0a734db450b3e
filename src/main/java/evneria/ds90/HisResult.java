package evneria.ds90;

import evneria.ds04.GenericDatum;

/**
 * One curve of the design history read from a .HIS file: name is its label (e.g. the objective or
 * the maximum constraint value), values[k] its value at design cycle k for k < cycles.
 * <p>
 * The native side fills at most values.length values, so Java sizes the array before a read.
 */
public class HisResult extends GenericDatum {
    public int cycles;
    public float[] values = new float[0];
}
