package evneria.ds10;

import evneria.ds21.Parameter;

public class ScalarAccessor {

    private final Parameter parameter = new Parameter();

    /**
     * Ids are offsets into a scalar table; vector entries take three slots, so DSS_MODELCENTER at
     * 26 leaves 27 and 28 before DSS_MODELRADIUS at 29.
     */
    public static final int DSS_VISBBOX = 0;                // the flags controlling the display of the bbox
    public static final int DSS_VIEWFLAGS = 24;
    public static final int DSS_TEXTSIZE = 25;              // the size of strings in cm
    public static final int DSS_MODELCENTER = 26;           // vector[3] the bbox center in grid coordinates
    public static final int DSS_MODELRADIUS = 29;           // float the model radius in grid units
    public static final int DSS_VIEWSTYLE = 30;             // int how the view is to be displayed
    public static final int DSS_COLORSTYLE = 31;            // int the color interpretation
    public static final int DSS_SHRINK = 32;                // float [0,1] the amount to contract an object towards
    // its center when rendering
    public static final int DSS_VIEWSTACKSIZE = 33;         // the number of places reserved to store original
    // ModelCtx{}s
    public static final int DSS_VIEWCOORD = 35;             // int in{DS_MODEL,DS_VIEW,DS_WORKPLANE} the current
    // feedback coordinate system
    public static final int DSS_ARROWTHICK = 39;            // the default shape weight for model space arrows
    public static final int DSS_ARROWSIZE = 40;             // the length of arrowheads on displays
    public static final int DSS_ALPHA = 41;                 // float angle of view relative to the in-plane X axis
    public static final int DSS_WORKORIGIN = 43;            // vector[3] the in-plane origin of the work plane
    public static final int DSS_WORKPLANE = 46;             // vector[3] the work plane's normal relative to world
    // coordinates
    public static final int DSS_CLIPPLANE = 49;             // vector[3] the clipping plane's normal relative to
    // world coordinates
    public static final int DSS_CLIPFRAC = 52;              // float [-1,1] a portion of the model radius
    public static final int DSS_SHININESS = 53;             // float [0,1] the shininess exponent for Phong shading
    public static final int DSS_SPECULAR = 54;              // the brightness of specular reflection for Phong
    public static final int DSS_AMBIENT = 58;               // vector[3] the global ambient light color
    public static final int DSS_FOGSTART = 62;              // float, fog range start as distance from the eye
    public static final int DSS_FOGEND = 63;                // float, fog range end as distance from the eye
    public static final int DSS_LIGHTPOSITION = 80;         // vector[3]
    public static final int DSS_BGSTYLE = 87;

    /**
     * Float and int getters use the same op MODE_GET_ALL; the id decides which of rval and ival is
     * meaningful.
     */
    public float getFloatScalar(int scalarID) {
        Model.DS10ScalarAccess(DBAccessor.MODE_GET_ALL, scalarID, parameter);
        return parameter.rval;
    }

    public void setFloatScalar(int scalarID, float newVal) {
        // The value has to be in the shared record before op MODE_SET, which copies it into the
        // model.
        parameter.rval = newVal;
        Model.DS10ScalarAccess(DBAccessor.MODE_SET, scalarID, parameter);
    }

    public int getIntScalar(int scalarID) {
        Model.DS10ScalarAccess(DBAccessor.MODE_GET_ALL, scalarID, parameter);
        return parameter.ival;
    }

    public void setIntScalar(int scalarID, int newVal) {
        parameter.ival = newVal;
        Model.DS10ScalarAccess(DBAccessor.MODE_SET, scalarID, parameter);
    }

    public void setProjectAnnotation(String newAn) {
        // The text goes through the control-string channel, so it must be set before op MODE_SET_ANNOTATION
        // reads it.
        Model.setControlString(newAn);
        Model.DS10ScalarAccess(DBAccessor.MODE_SET_ANNOTATION, 0, parameter);
    }

    public String getProjectAnnotation() {
        // Op MODE_GET_ANNOTATION puts the annotation into the control string, which is then read back.
        Model.DS10ScalarAccess(DBAccessor.MODE_GET_ANNOTATION, 0, parameter);
        return Model.getControlString();
    }
}
