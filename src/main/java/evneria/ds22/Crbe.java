package evneria.ds22;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.IntValue;
import evneria.ds04.SelectorOwner;
import evneria.ds21.Element;
import evneria.ds21.ElementData;

/**
 * Rigid or interpolation element (RBE2 or RBE3) of a Rigid/Interpolation group. The first grid is
 * the RBE2's independent grid or the RBE3's reference grid; the others are the RBE2's dependent
 * grids or the RBE3's independent grids. Components are DOF codes such as 123456.
 */
public class Crbe extends ConnectionEditor
{
    private final JComboBox type;
    private final JLabel roleLabel;
    private final IntValue cm;
    private final IntValue refc;
    private final FloatValue weight;
    private final IntValue comp;

    public Crbe(JPanel parent, SelectorOwner owner)
    {
	// No practical cap on the number of grids.
	super(parent, owner, Integer.MAX_VALUE);

	JLabel typeLabel = new JLabel("Type:");
	typeLabel.setFont(FontGlobals.dialog11);
	type = new JComboBox(new String[] { "RBE2 (Rigid)", "RBE3 (Interpolation)" });
	type.setFont(FontGlobals.dialog11);
	type.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setType();
	    }
	});
	addValue(typeLabel, type);

	roleLabel = new JLabel();
	roleLabel.setFont(FontGlobals.dialog11);
	// The role hint takes a row of its own, and the empty panel fills the second column so the
	// later label/value pairs stay aligned.
	values.add(roleLabel);
	values.add(new JPanel());

	cm = new IntValue("Dependent DOFs:", 123456);
	addValue(cm.getLabelComponent(), cm.getValueComponent());
	refc = new IntValue("Reference DOFs:", 123456);
	addValue(refc.getLabelComponent(), refc.getValueComponent());
	weight = new FloatValue("Weight:", 1.0f);
	addValue(weight.getLabelComponent(), weight.getValueComponent());
	comp = new IntValue("Independent DOFs:", 123);
	addValue(comp.getLabelComponent(), comp.getValueComponent());
	// Called last so the visible fields match the first entry, RBE2, before any selection is made.
	setType();
    }

    /**
     * RBE2 takes only its dependent DOFs; RBE3 takes the reference DOFs and the weight and DOFs of
     * its independent grids.
     */
    private void setType()
    {
	boolean rbe3 = type.getSelectedIndex() == 1;
	roleLabel.setText(rbe3 ? "First grid: reference; others: independent"
	    : "First grid: independent; others: dependent");
	cm.setVisible(!rbe3);
	refc.setVisible(rbe3);
	weight.setVisible(rbe3);
	comp.setVisible(rbe3);
    }

    public boolean canFinish()
    {
	// Needs the first grid plus at least one other.
	return grids.getListSize() > 1;
    }

    /**
     * ival holds the grids in order; rval[0] the dependent DOFs (RBE2) or the reference grid's
     * DOFs (RBE3), and for RBE3 rval[1] the weight and rval[2] the independent DOFs.
     */
    public void finish(Element elem, ElementData edata, int group)
    {
	// The last digit of the class is the variant: 1 for RBE2, 2 for RBE3. The DOF codes travel as
	// floats in rval. A code such as 123456 is below 2^24, so it stays exact as a float. The
	// weight and independent DOFs are not stored for RBE2.
	if (type.getSelectedIndex() == 1)
	    addElement(elem, edata, group, 10042, chosenGrids(),
		new float[] { refc.getValue(), weight.getValue(), comp.getValue() });
	else
	    addElement(elem, edata, group, 10041, chosenGrids(), new float[] { cm.getValue() });
    }
}
