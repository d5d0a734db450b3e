/*
 * Holds model counts in an int array and bounding-box extents in a float array. Both arrays are
 * public and are filled by callers. The NUM_ constants name slots 0 to 29 of ival, and the BBOX_
 * constants name the six slots of rval.
 */
package evneria.ds04;

public class Statistics
{
   public Statistics()
   {
      // 66 counters. Slots 0 to 29 are named below; the rest have no names in this class.
      ival = new int[66];
      rval = new float[6];
   }

   public int[] ival = null;
   public float[] rval = null;

   public static final int NUM_GRIDS = 0;
   public static final int NUM_FREE_GRIDS = 1;
   public static final int NUM_COORDS = 2;
   public static final int NUM_GROUPS = 3;
   public static final int NUM_GROUPSETS = 4;
   public static final int NUM_SETS = 5;
   public static final int NUM_MATS = 6;
   public static final int NUM_LOADCASES = 7;
   public static final int NUM_GCSETS = 8;
   public static final int NUM_LOADSETS = 9;
   public static final int NUM_TPROP = 10;
   public static final int NUM_TPROP_ELEM = 11;
   public static final int NUM_TOBJ = 12;
   public static final int NUM_TCONS = 13;
   public static final int NUM_DTGRID = 14;
   public static final int NUM_DTGRID_ELEM = 15;
   public static final int NUM_DVAR_IND = 16;
   public static final int NUM_DVAR_LINK = 17;
   public static final int NUM_DOBJ = 18;
   public static final int NUM_DCONS = 19;
   public static final int NUM_SIZING = 20;
   public static final int NUM_DSPLIT = 21;
   public static final int NUM_DSPLIT_ELEM = 22;
   public static final int NUM_DOMAIN = 23;
   public static final int NUM_SHAPESET = 24;
   public static final int NUM_UNREF_DVAR = 25;
   public static final int NUM_SYNTHRESP = 26;
   public static final int NUM_TVAR = 27;
   public static final int NUM_UNREF_TVAR = 28;
   public static final int NUM_TSYNTHRESP = 29;

   /**
    * Equal to 29, the last named counter slot.
    */
   public static final int ELEM_OFFSET = NUM_TSYNTHRESP;

   /* index into rval for the bounding box parameters */

   public static final int BBOX_MIN_X = 0;
   public static final int BBOX_MIN_Y = 1;
   public static final int BBOX_MIN_Z = 2;
   /**
    * The minimum corner takes slots 0 to 2 and the maximum corner slots 3 to 5, each in x, y, z
    * order.
    */
   public static final int BBOX_MAX_X = 3;
   public static final int BBOX_MAX_Y = 4;
   public static final int BBOX_MAX_Z = 5;

}
