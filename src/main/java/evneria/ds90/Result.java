/*
 * Plain data record for one result entry: a class code drawn from the RCLASS constants, numeric
 * attributes and three text labels, all held in public fields. ResultFilter switches on these
 * constants, and ManageResultPanel edits the labels.
 */
package evneria.ds90;

import evneria.ds04.Describer;
import evneria.ds04.GenericDatum;

public class Result extends GenericDatum
    implements Describer {
    /**
     * Codes 1 to 16 and 19 to 22. Codes 17 and 18 have no constant, so
     * ResultFilter.getRClassFilter has no case for them and reports true.
     */
    public static final int RCLASS_DISP = 1;
    public static final int RCLASS_STRESS = 2;
    public static final int RCLASS_STRAIN = 3;
    public static final int RCLASS_FORCE = 4;
    public static final int RCLASS_MODE = 5;
    public static final int RCLASS_GSTRESS = 6;
    public static final int RCLASS_SPCF = 7;
    public static final int RCLASS_OLOAD = 8;
    public static final int RCLASS_TEMP = 9;
    public static final int RCLASS_DDISP = 10;
    public static final int RCLASS_DVELO = 11;
    public static final int RCLASS_DACCE = 12;
    public static final int RCLASS_DSTRESS = 13;
    public static final int RCLASS_DSTRAIN = 14;
    public static final int RCLASS_DFORCE = 15;
    public static final int RCLASS_DGSTRESS = 16;
    public static final int RCLASS_ESE = 19;
    public static final int RCLASS_UFDISP = 20;
    public static final int RCLASS_UFVELO = 21;
    public static final int RCLASS_UFACCE = 22;

    /**
     * Later class groups use separate ranges (1001 to 1005, then 10001, then 100001), so their
     * codes never overlap the low block.
     */
    public static final int RCLASS_DENS = 1001;
    public static final int RCLASS_THICK = 1002;
    public static final int RCLASS_DVG = 1003;
    public static final int RCLASS_SHP = 1004;
    public static final int RCLASS_GPLY = 1005;

    public static final int RCLASS_HIS = 10001;

    public static final int RCLASS_AUTODVG = 100001;

    /**
     * A new record starts as class RCLASS_DISP with pclass 1.
     */
    public int rclass = RCLASS_DISP;
    public int pclass = 1;
    public int cycle;
    public int loadcase;
    public int mode;
    /**
     * ManageResultPanel's edit trail reads these three through getResultLabels and writes them
     * back with modifyItem.
     */
    public String title;
    public String subtitle;
    public String label;

    public Result() {
    }

    public Result(String name) {
        super(0, name);
    }

    public String getDescription() {
        return name;
    }

    /**
     * Does not return name; the stored name is reported through getDescription instead.
     */
    public String getName() {
        return "";
    }
}
