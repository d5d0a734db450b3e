package evneria.ds22;

import javax.swing.JPanel;

import evneria.ds04.CoordValue;
import evneria.ds04.CoordValueListener;
import evneria.ds04.SelectorOwner;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

/**
 * CBUSH element of a PBUSH group between one or two grids; with one grid it is grounded. Its
 * element axes are those of the chosen coordinate system.
 */
public class Cbush extends ConnectionEditor
{
    private final CoordValue cid;

    public Cbush(JPanel parent, CoordValueListener listener, SelectorOwner owner)
    {
	super(parent, owner, 2);
	cid = new CoordValue("Element Coord. System:", listener);
	addValue(cid.getLabelComponent(), cid.getValueComponent());
    }

    public boolean canFinish()
    {
	// One grid is enough; the element is then grounded.
	return grids.getListSize() > 0;
    }

    /**
     * ival: GA, GB (-1 when grounded), then the coordinate system index (-1 basic).
     */
    public void finish(Element elem, ElementData edata, int group)
    {
	// g holds at least one grid, since canFinish requires one. Only the first two chosen grids are
	// used.
	int[] g = chosenGrids();
	addElement(elem, edata, group, 51,
	    new int[] { g[0], (g.length > 1) ? g[1] : -1, cid.getValue() }, new float[0]);
    }
}
