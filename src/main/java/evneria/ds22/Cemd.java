package evneria.ds22;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.IntValue;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

/**
 * Scalar element (spring, damper or mass) between one or two grids; with one grid it is grounded.
 * In a PDAMP, PELAS or PMASS group the property holds its value; in a Scalar2 group the kind and
 * value are given here.
 */
public class Cemd extends ConnectionEditor
{
    private final IntValue c1;
    private final IntValue c2;
    private final JLabel kindLabel;
    private final JComboBox kind;
    private final FloatValue value;
    /**
     * 1002 marks a Scalar2 group. Until start runs, the editor behaves as for Scalar2.
     */
    private int pclass = 1002;

    public Cemd(JPanel parent, final SelectorOwner owner)
    {
	super(parent, owner, 2);
	c1 = new IntValue("Component 1:", 1);
	addValue(c1.getLabelComponent(), c1.getValueComponent());
	c2 = new IntValue("Component 2:", 1);
	addValue(c2.getLabelComponent(), c2.getValueComponent());

	kindLabel = new JLabel("Kind:");
	kindLabel.setFont(FontGlobals.dialog11);
	kind = new JComboBox(new String[] { "Spring", "Damper", "Mass" });
	kind.setFont(FontGlobals.dialog11);
	addValue(kindLabel, kind);
	value = new FloatValue("Value:", new FieldListener() {
	    public void fieldEmpty(boolean isEmpty) {
		// Emptying or filling the value can change whether canFinish holds.
		owner.selectionMaybeChanged();
	    }
	});
	addValue(value.getLabelComponent(), value.getValueComponent());
    }

    /**
     * Starts over for elements of the given group: the grid list is emptied, and the kind and
     * value are shown only for a Scalar2 group.
     */
    public void start(int group)
    {
	pclass = Model.getGroupAccessor().getGroup(group).pclass;
	grids.clear();
	// Outside Scalar2 the kind and value are only hidden, not reset.
	boolean scalar2 = pclass == 1002;
	kindLabel.setVisible(scalar2);
	kind.setVisible(scalar2);
	value.setVisible(scalar2);
    }

    public boolean canFinish()
    {
	// In a Scalar2 group the value must be filled; other groups need only a grid.
	return grids.getListSize() > 0 && (pclass != 1002 || !value.isEmpty());
    }

    /**
     * ival: G1, G2 (-1 when grounded), C1, C2; a Scalar2 element has its value in rval[0].
     */
    public void finish(Element elem, ElementData edata, int group)
    {
	int[] g = chosenGrids();
	int[] ints = { g[0], (g.length > 1) ? g[1] : -1, c1.getValue(), c2.getValue() };
	// Scalar2 types are 10021, 10022 and 10023 for Spring, Damper and Mass. Other groups get 10 *
	// pclass + 1, e.g. pclass 7 gives 71.
	if (pclass == 1002)
	    addElement(elem, edata, group, 10021 + kind.getSelectedIndex(), ints,
		new float[] { value.getValue() });
	else
	    addElement(elem, edata, group, 10 * pclass + 1, ints, new float[0]);
    }
}
