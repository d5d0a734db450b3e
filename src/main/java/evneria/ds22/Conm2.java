package evneria.ds22;

import javax.swing.JPanel;

import evneria.ds04.CoordValue;
import evneria.ds04.CoordValueListener;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.SelectorOwner;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

/**
 * CONM2 concentrated mass at one grid, with an offset and inertia given in the chosen coordinate
 * system. A mass is needed to finish.
 */
public class Conm2 extends ConnectionEditor
{
    private final CoordValue cid;
    private final FloatValue mass;
    /**
     * X1, X2, X3, then I11, I21, I22, I31, I32, I33.
     */
    private final FloatValue[] more = new FloatValue[9];
    private static final String[] names = {
	"Offset X1:", "Offset X2:", "Offset X3:",
	"I11:", "I21:", "I22:", "I31:", "I32:", "I33:" };

    public Conm2(JPanel parent, CoordValueListener listener, final SelectorOwner owner)
    {
	super(parent, owner, 1);
	cid = new CoordValue("Coord. System:", listener);
	addValue(cid.getLabelComponent(), cid.getValueComponent());
	mass = new FloatValue("Mass:", new FieldListener() {
	    public void fieldEmpty(boolean isEmpty) {
		owner.selectionMaybeChanged();
	    }
	});
	addValue(mass.getLabelComponent(), mass.getValueComponent());
	for (int i = 0; i < more.length; i++)
	{
	    more[i] = new FloatValue(names[i], 0.0f);
	    addValue(more[i].getLabelComponent(), more[i].getValueComponent());
	}
    }

    public boolean canFinish()
    {
	// Needs exactly one grid and a mass; the offsets and inertia default to 0.
	return grids.getListSize() == 1 && !mass.isEmpty();
    }

    /**
     * ival: the grid, then the coordinate system index (-1 basic). rval: mass and offsets in the
     * first chunk, the six inertia terms in the second.
     */
    public void finish(Element elem, ElementData edata, int group)
    {
	// Layout of the 14 slots: mass at 0, offsets at 1 to 3, slots 4 to 7 stay 0, inertia at 8 to
	// 13.
	float[] reals = new float[14];
	reals[0] = mass.getValue();
	for (int i = 0; i < 3; i++)
	    reals[1 + i] = more[i].getValue();
	for (int i = 3; i < 9; i++)
	    reals[5 + i] = more[i].getValue();
	// Only the first listed grid is used, and canFinish makes it the only one.
	addElement(elem, edata, group, 10011, new int[] { grids.getListAt(0), cid.getValue() }, reals);
    }
}
