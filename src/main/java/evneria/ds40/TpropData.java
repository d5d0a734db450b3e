/*
 * Holds the topology property options written to groups through GroupAccessor.setTpropData: a
 * RULE_* code, an initial value and limits, three TSYM_* symmetry or manufacturing slots with
 * their values, and further options. Float fields default to the -1E31F sentinel, and integer
 * fields default to 0 or -1. copyTo transfers every field to another instance, so a caller can
 * keep its own copy.
 */
package evneria.ds40;

public class TpropData {
    // option data
    public int rule = 0;
    public float init = -1E31F;
    public float tmin = -1E31F;
    public float delt = -1E31F;
    public float dtmin = -1E31F;
    public float rv1 = -1E31F;
    public float rv2 = -1E31F;
    public float rv3 = -1E31F;
    public int coord = -1;
    public int n = 0;
    /**
     * type1 to type3 hold TSYM_* codes; 0 is TSYM_UNSET. The quick setup trail writes TSYM_UNSET
     * into all three slots.
     */
    public int type1 = 0;
    public int type2 = 0;
    public int type3 = 0;
    public float symv1 = -1E31F;
    public float symv2 = -1E31F;
    public float stampth = -1E31F;
    public int punch = -1;
    public float voiddns = -1E31F;
    public float offset = -1E31F;

    public static final int RULE_NO_TPROP = 0;
    public static final int RULE_POWER = 1;
    public static final int RULE_MIX = 2;

    // Manufacturing Constraints
    public static final int TSYM_UNSET = 0;
    public static final int TSYM_MYZ = 1;
    public static final int TSYM_MZX = 2;
    public static final int TSYM_MXY = 3;
    public static final int TSYM_CX = 4;
    public static final int TSYM_CY = 5;
    public static final int TSYM_CZ = 6;
    public static final int TSYM_EX = 7;
    public static final int TSYM_EY = 8;
    public static final int TSYM_EZ = 9;
    public static final int TSYM_FBX = 10;
    public static final int TSYM_FBY = 11;
    public static final int TSYM_FBZ = 12;
    public static final int TSYM_FTX = 13;
    public static final int TSYM_FTY = 14;
    public static final int TSYM_FTZ = 15;
    public static final int TSYM_FSX = 16;
    public static final int TSYM_FSY = 17;
    public static final int TSYM_FSZ = 18;
    public static final int TSYM_FGX = 19;
    public static final int TSYM_FGY = 20;
    public static final int TSYM_FGZ = 21;
    public static final int TSYM_SBX = 22;
    public static final int TSYM_SBY = 23;
    public static final int TSYM_SBZ = 24;
    public static final int TSYM_STX = 25;
    public static final int TSYM_STY = 26;
    public static final int TSYM_STZ = 27;
    public static final int TSYM_S2X = 28;
    public static final int TSYM_S2Y = 29;
    public static final int TSYM_S2Z = 30;

    /**
     * Copies field by field, so any new field must also be added here or it will be dropped from
     * copies.
     */
    public void copyTo(TpropData tp) {
        tp.rule = rule;
        tp.init = init;
        tp.tmin = tmin;
        tp.delt = delt;
        tp.dtmin = dtmin;
        tp.rv1 = rv1;
        tp.rv2 = rv2;
        tp.rv3 = rv3;
        tp.coord = coord;
        tp.n = n;
        tp.type1 = type1;
        tp.type2 = type2;
        tp.type3 = type3;
        tp.symv1 = symv1;
        tp.symv2 = symv2;
        tp.stampth = stampth;
        tp.punch = punch;
        tp.voiddns = voiddns;
        tp.offset = offset;
    }
}
