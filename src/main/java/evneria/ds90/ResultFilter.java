/*
 * Keeps one boolean per result class code and answers isFiltered for a row by looking up that
 * row's class in the model's ResultAccessor and returning that class's flag. The constructor sets
 * every flag to one value, setRClassFilter changes one flag or all of them, and getRClassFilter
 * reads one back. ManageResultPanel starts from all false and sets only RCLASS_AUTODVG to true.
 */
package evneria.ds90;

import evneria.ds04.AbstractFilter;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;

public class ResultFilter extends AbstractFilter {
    /**
     * Taken from Model once per filter; isFiltered reads row classes through it.
     */
    private final ResultAccessor resultAccessor;

    /**
     * Every flag takes the argument, overriding the true initializers below, which Java runs
     * before this body; since this is the only constructor, those defaults never survive into a
     * built filter.
     */
    public ResultFilter(boolean filter) {
        resultAccessor = Model.getResultAccessor();
        filter_disp = filter;
        filter_stress = filter;
        filter_strain = filter;
        filter_force = filter;
        filter_mode = filter;
        filter_gstress = filter;
        filter_spcf = filter;
        filter_oload = filter;
        filter_temp = filter;
        filter_ddisp = filter;
        filter_dvelo = filter;
        filter_dacce = filter;
        filter_dstress = filter;
        filter_dstrain = filter;
        filter_dforce = filter;
        filter_dgstress = filter;
        filter_ese = filter;
        filter_ufdisp = filter;
        filter_ufvelo = filter;
        filter_ufacce = filter;
        filter_dens = filter;
        filter_thick = filter;
        filter_dvg = filter;
        filter_shp = filter;
        filter_his = filter;
        filter_autodvg = filter;
        filter_gply = filter;
    }

    /**
     * One flag per RCLASS constant in Result, 27 in all. A new class needs a field, a line in the
     * constructor and in the negative branch, and a case in both switches.
     */
    private boolean filter_disp = true;
    private boolean filter_stress = true;
    private boolean filter_strain = true;
    private boolean filter_force = true;
    private boolean filter_mode = true;
    private boolean filter_gstress = true;
    private boolean filter_spcf = true;
    private boolean filter_oload = true;
    private boolean filter_temp = true;
    private boolean filter_ddisp = true;
    private boolean filter_dvelo = true;
    private boolean filter_dacce = true;
    private boolean filter_dstress = true;
    private boolean filter_dstrain = true;
    private boolean filter_dforce = true;
    private boolean filter_dgstress = true;
    private boolean filter_ese = true;
    private boolean filter_ufdisp = true;
    private boolean filter_ufvelo = true;
    private boolean filter_ufacce = true;
    private boolean filter_dens = true;
    private boolean filter_thick = true;
    private boolean filter_dvg = true;
    private boolean filter_shp = true;
    private boolean filter_his = true;
    private boolean filter_autodvg = true;
    private boolean filter_gply = true;

    /**
     * Any negative code sets every flag at once; for example, setRClassFilter(-1, false) clears
     * all of them. A non-negative code with no matching constant, such as 0 or 17, changes
     * nothing, since the switch has no default.
     */
    public void setRClassFilter(int rclass, boolean filter) {
        if (rclass < 0) {
            filter_disp = filter;
            filter_stress = filter;
            filter_strain = filter;
            filter_force = filter;
            filter_mode = filter;
            filter_gstress = filter;
            filter_spcf = filter;
            filter_oload = filter;
            filter_temp = filter;
            filter_ddisp = filter;
            filter_dvelo = filter;
            filter_dacce = filter;
            filter_dstress = filter;
            filter_dstrain = filter;
            filter_dforce = filter;
            filter_dgstress = filter;
            filter_ese = filter;
            filter_ufdisp = filter;
            filter_ufvelo = filter;
            filter_ufacce = filter;
            filter_dens = filter;
            filter_thick = filter;
            filter_dvg = filter;
            filter_shp = filter;
            filter_his = filter;
            filter_autodvg = filter;
            filter_gply = filter;
            return;
        }
        switch(rclass) {
            case Result.RCLASS_DISP: filter_disp = filter; break;
            case Result.RCLASS_STRESS: filter_stress = filter; break;
            case Result.RCLASS_STRAIN: filter_strain = filter; break;
            case Result.RCLASS_FORCE: filter_force = filter; break;
            case Result.RCLASS_MODE: filter_mode = filter; break;
            case Result.RCLASS_GSTRESS: filter_gstress = filter; break;
            case Result.RCLASS_SPCF: filter_spcf = filter; break;
            case Result.RCLASS_OLOAD: filter_oload = filter; break;
            case Result.RCLASS_TEMP: filter_temp = filter; break;
            case Result.RCLASS_DDISP: filter_ddisp = filter; break;
            case Result.RCLASS_DVELO: filter_dvelo = filter; break;
            case Result.RCLASS_DACCE: filter_dacce = filter; break;
            case Result.RCLASS_DSTRESS: filter_dstress = filter; break;
            case Result.RCLASS_DSTRAIN: filter_dstrain = filter; break;
            case Result.RCLASS_DFORCE: filter_dforce = filter; break;
            case Result.RCLASS_DGSTRESS: filter_dgstress = filter; break;
            case Result.RCLASS_ESE: filter_ese = filter; break;
            case Result.RCLASS_UFDISP: filter_ufdisp = filter; break;
            case Result.RCLASS_UFVELO: filter_ufvelo = filter; break;
            case Result.RCLASS_UFACCE: filter_ufacce = filter; break;
            case Result.RCLASS_DENS: filter_dens = filter; break;
            case Result.RCLASS_THICK: filter_thick = filter; break;
            case Result.RCLASS_DVG: filter_dvg = filter; break;
            case Result.RCLASS_SHP: filter_shp = filter; break;
            case Result.RCLASS_HIS: filter_his = filter; break;
            case Result.RCLASS_AUTODVG: filter_autodvg = filter; break;
            case Result.RCLASS_GPLY: filter_gply = filter; break;
        }
    }

    /**
     * Starts from true, so a code with no case, such as 0 or 17, reports true whatever the flags
     * hold. With ManageResultPanel's setup, code 100001 gives true and code 1 gives false.
     */
    public boolean getRClassFilter(int rclass) {
        boolean rtnv = true;
        switch(rclass) {
            case Result.RCLASS_DISP: rtnv = filter_disp; break;
            case Result.RCLASS_STRESS: rtnv = filter_stress; break;
            case Result.RCLASS_STRAIN: rtnv = filter_strain; break;
            case Result.RCLASS_FORCE: rtnv = filter_force; break;
            case Result.RCLASS_MODE: rtnv = filter_mode; break;
            case Result.RCLASS_GSTRESS: rtnv = filter_gstress; break;
            case Result.RCLASS_SPCF: rtnv = filter_spcf; break;
            case Result.RCLASS_OLOAD: rtnv = filter_oload; break;
            case Result.RCLASS_TEMP: rtnv = filter_temp; break;
            case Result.RCLASS_DDISP: rtnv = filter_ddisp; break;
            case Result.RCLASS_DVELO: rtnv = filter_dvelo; break;
            case Result.RCLASS_DACCE: rtnv = filter_dacce; break;
            case Result.RCLASS_DSTRESS: rtnv = filter_dstress; break;
            case Result.RCLASS_DSTRAIN: rtnv = filter_dstrain; break;
            case Result.RCLASS_DFORCE: rtnv = filter_dforce; break;
            case Result.RCLASS_DGSTRESS: rtnv = filter_dgstress; break;
            case Result.RCLASS_ESE: rtnv = filter_ese; break;
            case Result.RCLASS_UFDISP: rtnv = filter_ufdisp; break;
            case Result.RCLASS_UFVELO: rtnv = filter_ufvelo; break;
            case Result.RCLASS_UFACCE: rtnv = filter_ufacce; break;
            case Result.RCLASS_DENS: rtnv = filter_dens; break;
            case Result.RCLASS_THICK: rtnv = filter_thick; break;
            case Result.RCLASS_DVG: rtnv = filter_dvg; break;
            case Result.RCLASS_SHP: rtnv = filter_shp; break;
            case Result.RCLASS_HIS: rtnv = filter_his; break;
            case Result.RCLASS_AUTODVG: rtnv = filter_autodvg; break;
            case Result.RCLASS_GPLY: rtnv = filter_gply; break;
        }
        return rtnv;
    }

    /**
     * The index goes straight to resultAccessor.getRClass, so it must be the kind of index that
     * accessor expects.
     */
    public boolean isFiltered(int index) {
        return getRClassFilter(resultAccessor.getRClass(index));
    }
}
