package evneria.ds22;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import evneria.ds04.SelectorOwner;
import evneria.ds10.ElementAccessor;
import evneria.ds10.Model;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.OrderedGridChoosePanel;

/**
 * Base of the element connection editors. The constructor fills the caller's page with a grid
 * list and, under it, a two-column panel of the element's values. The element class of a new
 * element is ten times its group's property class plus the variant, counted from 1, e.g. 51 for a
 * CBUSH in a PBUSH group.
 */
abstract class ConnectionEditor
{
    /**
     * The list caps the number of grids at maxGrids; Crbe passes Integer.MAX_VALUE for no
     * practical limit.
     */
    protected final OrderedGridChoosePanel grids;
    protected final JPanel values = new JPanel(new GridLayout(0, 2, 0, 2));

    ConnectionEditor(JPanel parent, SelectorOwner owner, int maxGrids)
    {
	grids = new OrderedGridChoosePanel(owner, maxGrids);
	JPanel panel = new JPanel(new BorderLayout());
	panel.add(values, BorderLayout.NORTH);
	grids.add(panel, BorderLayout.CENTER);
	parent.add(grids, BorderLayout.CENTER);
	// Revalidates so the grid list added after the page was laid out is shown.
	parent.validate();
    }

    public void willShow()
    {
	grids.willShow();
    }

    protected void addValue(JComponent label, JComponent value)
    {
	values.add(label);
	values.add(value);
    }

    /**
     * The chosen grid indices, in order.
     */
    protected int[] chosenGrids()
    {
	int[] g = new int[grids.getListSize()];
	for (int i = 0; i < g.length; i++)
	    g[i] = grids.getListAt(i);
	return g;
    }

    /**
     * Adds the element to the group and writes its data: ints go into ival and reals into rval,
     * eight to a chunk, the first chunk through setElementData and the rest through
     * setMoreElementData; unused ival slots are -1. The grid list is then cleared for the next
     * element.
     */
    protected void addElement(Element elem, ElementData edata, int group, int eclass,
	int[] ints, float[] reals)
    {
	ElementAccessor elementAccessor = Model.getElementAccessor();
	elem.group = group;
	elem.eclass = eclass;
	// The new element's index is the count before the add.
	int index = elementAccessor.getCount();
	elementAccessor.addItem(elem);

	// At least one chunk is always written, even with no ints and no reals. For example, 10 ints
	// and 3 reals give max(2, 1) = 2 chunks.
	int chunks = Math.max(1, Math.max((ints.length + 7) / 8, (reals.length + 7) / 8));
	for (int c = 0; c < chunks; c++)
	{
	    // Every one of the eight slots is rewritten on each chunk, so a later chunk carries
	    // nothing over from the one before. ival and rval need at least eight entries.
	    for (int i = 0; i < 8; i++)
	    {
		int k = 8 * c + i;
		edata.ival[i] = (k < ints.length) ? ints[k] : -1;
		edata.rval[i] = (k < reals.length) ? reals[k] : 0.0f;
	    }
	    if (c == 0)
		elementAccessor.setElementData(index, edata);
	    else
		elementAccessor.setMoreElementData(index, edata);
	}
	grids.clear();
    }
}
