package evneria.ds90;

import evneria.ds04.GenericDatum;

/**
 * A coloured result (contour, fringe or isosurface) shown on the mesh, also stepped through for
 * animation. The data and visible bounds are worked out by the native side; the mask fields are
 * fractions 0 to 1 of the range starting at maskMin and spanning maskRange.
 */
public class ColorMesh extends GenericDatum {
    /**
     * The colour class, 0 to 11; 7 is the isosurface.
     */
    public int cclass;
    /**
     * The result index; -1 takes the list of result indices set as control data just before the
     * add.
     */
    public int result;
    /**
     * 1-based component; -1 the magnitude or largest von Mises value, -2 normal to the surface. For
     * a PCOMP layer it is layer*1024 + item + 2.
     */
    public int comp = 1;
    public int speed;
    /**
     * 0 none, 2 the ghosted outline of the model.
     */
    public int drawOutline;
    public int colorBarStyle;
    public int calcFlags;
    public int nDivisions = 10;

    public boolean maskEmpty;
    public boolean autoBound = true;

    public float maskAbove = 1.0f;
    public float maskBelow = 0.0f;
    public float maskMin;
    public float maskRange;
    public float dataLower;
    public float dataUpper;
    public float visDataLower;
    public float visDataUpper;
    public float lower;
    public float upper;
}
