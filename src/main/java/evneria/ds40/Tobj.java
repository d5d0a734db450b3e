/*
 * Adds an objective class and a weight to a topology response, and appends them to the response's
 * description text.
 */
package evneria.ds40;

import evneria.ds04.Describer;
import evneria.ds04.FloatField;

public class Tobj extends Tresp implements Describer {

    public static final int TOCLASS_INDEX = 0;
    public static final int TOCLASS_DIV   = 1;
    public static final int TOCLASS_MULT  = 2;
    
    public int toClass = 0;
    public float weight = 1.0f;
    
    public String getDescription() {
        String extra;
        switch (toClass) {
            case TOCLASS_INDEX:
                // Index objectives show Min for a non-negative weight and Max with the magnitude
                // otherwise, so weight -2 shows Max with W of 2 after rounding. An unknown class
                // value adds nothing.
                if (weight >= 0)
                    extra = " T=Min W="+FloatField.round(weight);
                else
                    extra = " T=Max W="+FloatField.round(-weight);
                break;
            case TOCLASS_DIV:
                extra = " DIV";
                break;
            case TOCLASS_MULT:
                extra = " MULT";
                break;
            default:
                extra = "";
        }
        return super.getDescription()+extra;
    }
}
