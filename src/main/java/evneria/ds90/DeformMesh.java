package evneria.ds90;

import evneria.ds04.GenericDatum;

/**
 * A deformed shape shown from a result. The native side works out dataScale, the scale that makes
 * the largest displacement a visible size.
 */
public class DeformMesh extends GenericDatum {
    /**
     * 1 static, 2 ramp, 3 oscillate, 4 animation.
     */
    public int dclass = 1;
    /**
     * The result index; -1 takes the list of result indices set as control data just before the
     * add.
     */
    public int result;
    public int speed;
    public boolean autoScale = true;
    public float scale = 1.0f;
    public float dataScale;
}
