package evneria.ds90;

/**
 * One chunk of the values of a frequency response curve, as frequency and value pairs in rval,
 * chained by next (-1 on the last chunk).
 */
public class FRResultData {
    public float[] rval = new float[8];
    public int next = -1;
}
