/*
 * Describes one topology response: its RTYPE_* type, FTYPE_* form, an integer parameter, a
 * component code, a loadcase index and its ID. copyTo transfers these values along with the
 * inherited state, userID and name. getDescription builds a one-line label that starts with the
 * response type and adds the mode, component or loadcase details that the type uses.
 */
package evneria.ds40;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.CompValue;

public class Tresp extends AnnotatedDatum {
    public int loadcaseID = 0;
    /**
     * Values of 0 or more select a loadcase, whose loadcaseID is shown in descriptions; -1 means
     * all loadcases; anything below -1 adds no loadcase text.
     */
    public int loadcase = -1;
    public int rType = RTYPE_MASSFR;
    public int fType = FTYPE_TRESP1;
    /**
     * Shown as the mode number for FREQ and LAMA; the quick trail sets it to 0 for strain energy.
     */
    public int pType = 0;
    /**
     * Component code passed to CompValue.getCompNickname.
     */
    public int atta=0;
    public int trListData = -1;

    public static final int RTYPE_MASSFR = 1;
    public static final int RTYPE_DISP = 2;
    public static final int RTYPE_FREQ = 3;
    public static final int RTYPE_SENERGY = 4;

    public static final int RTYPE_RELDISP = 5;
    public static final int RTYPE_INERTIA = 6;
    public static final int RTYPE_LAMA = 7;
    public static final int RTYPE_DDISP = 8;
    public static final int RTYPE_DVELO = 9;
    public static final int RTYPE_DACCE = 10;
    public static final int RTYPE_MDISP = 11;
    public static final int RTYPE_MVELO = 12;
    public static final int RTYPE_MACCE = 13;
    public static final int RTYPE_RMSDISP = 14;
    public static final int RTYPE_RMSVELO = 15;
    public static final int RTYPE_RMSACCE = 16;
    public static final int RTYPE_PSDDISP = 17;
    public static final int RTYPE_PSDVELO = 18;
    public static final int RTYPE_PSDACCE = 19;
    public static final int RTYPE_SYNTH = 20;
    
    public static final int FTYPE_TRESP1 = 1;
    public static final int FTYPE_SYNTHREF = 2;
    public static final int FTYPE_SYNTH = 3;
    
    public static final int LISTDATATYPE_NONE = 0;
    public static final int LISTDATATYPE_GROUPS = 1;
    public static final int LISTDATATYPE_GRIDS = 2;
    public static final int LISTDATATYPE_OGRIDS = 3;
    public static final int LISTDATATYPE_ELEMS = 4;
    public static final int LISTDATATYPE_SYNTH = 5;

    public void copyTo(Tresp tp) {
        tp.state = state;
        tp.userID = userID;
        tp.name = name;
        tp.fType = fType;
        tp.rType = rType;
        tp.pType = pType;
        tp.atta = atta;
        tp.loadcase = loadcase;
        tp.loadcaseID = loadcaseID;
        tp.trListData = trListData;
    }

	public String getDescription() {
        String s1;
        String desc=null;

        // For example, loadcase 2 with loadcaseID 101 gives " LC=101", and loadcase -1 gives "
        // LC=All".
        if (loadcase>-1) {
            desc=" LC="+loadcaseID;
        } else if (loadcase==-1) {
            desc=" LC=All";
        } else {
            desc="";
        }
        switch (rType) {
            // MASSFR and INERTIA ignore the loadcase.
            case RTYPE_MASSFR:
                s1="MASSFR";
                break;
            case RTYPE_DISP:
                s1="DISP "+CompValue.getCompNickname(atta)+desc;
                break;
            // For example, pType 2 with loadcase -1 gives "FREQ Mode=2 LC=All".
            case RTYPE_FREQ:
                s1="FREQ Mode="+pType+desc;
                break;
            case RTYPE_SENERGY:
                s1="SENERGY"+desc;
                break;
            case RTYPE_RELDISP:
                s1="RELDISP "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_INERTIA:
                s1="INERTIA";
                break;
            case RTYPE_LAMA:
                s1="LAMA Mode="+pType+desc;
                break;
            case RTYPE_DDISP:
                // (atta-1)%6+1 folds positive codes into the range 1 to 6: atta 7 gives 1 and atta
                // 12 gives 6. atta 0 stays 0, because -1%6 is -1 in Java.
                s1="DDISP "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_DVELO:
                s1="DVELO "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_DACCE:
                s1="DACCE "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_MDISP:
                s1="MDISP "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_MVELO:
                s1="MVELO "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_MACCE:
                s1="MACCE "+CompValue.getCompNickname((atta-1)%6+1)+desc;
                break;
            case RTYPE_RMSDISP:
                s1="RMSDISP "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_RMSVELO:
                s1="RMSVELO "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_RMSACCE:
                s1="RMSACCE "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_PSDDISP:
                s1="PSDDISP "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_PSDVELO:
                s1="PSDVELO "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_PSDACCE:
                s1="PSDACCE "+CompValue.getCompNickname(atta)+desc;
                break;
            case RTYPE_SYNTH:
                s1="Synth"+desc;
                break;
            // Unknown types still get the loadcase text after the "????" placeholder.
            default:
                s1="????"+desc;
        }
		return s1;
	}
}
