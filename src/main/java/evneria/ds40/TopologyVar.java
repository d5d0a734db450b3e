/*
 * Holds one topology design variable: its class, initial value, bounds and step values, all
 * defaulting to the -1E31F sentinel. copyTo transfers the definition to another instance, and
 * toString and getDescription render it for lists.
 */
package evneria.ds40;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;
import evneria.ds04.FloatField;

public class TopologyVar
extends AnnotatedDatum
implements Describer {
    public int tvarClass = CLASS_IND_CONT;
    public float init = -1E31F;
    public float lb = -1E31F;
    public float ub = -1E31F;
    public float delx = -1E31F;
    public float dxmin = -1E31F;

    /**
     * Only read by getDescription to mark unreferenced variables.
     */
    public int refCount = 0;

    public int index = 0;

    public static final int CLASS_IND_CONT = 0; // Individual, continuous
    public static final int CLASS_DTABLE = 100001;

    /**
     * Copies the class, name and numeric values only; refCount, index and userID are left
     * unchanged in the target.
     */
    public void copyTo(TopologyVar tvar) {
        tvar.tvarClass = tvarClass;
        tvar.name = name;
        tvar.init = init;
        tvar.lb = lb;
        tvar.ub = ub;
        tvar.delx = delx;
        tvar.dxmin = dxmin;
    }

    public String toString() {
		if (tvarClass == CLASS_IND_CONT)
            return ""+userID+" "+name+" "+" I="+FloatField.round(init);
        return name;
    }

    public String getDescription() {
        String s = null;
        String mark;

        // unreferenced variables are marked with an asterisk
        if (refCount > 0)
            mark = " ";
        else
            mark = "*";
        // Any class other than CLASS_IND_CONT, such as CLASS_DTABLE, returns null.
        if (tvarClass == CLASS_IND_CONT)
            s = mark+"I ID="+userID+
                        " Init="+FloatField.round(init)+
                        " ["+FloatField.round(lb)+","+FloatField.round(ub)+"]";

        return s;
    }
}
