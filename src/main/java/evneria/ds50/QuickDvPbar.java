/*
 * Turns the current property values of selected groups into design variables, using user-set
 * coefficients, and records the new variable indexes on each group. The constructor adds a
 * "Properties to Design" checkbox set (Area, I1, I2, J) and eight numeric fields to a panel the
 * caller supplies. Its defaults start each variable at its current value and bound it between a
 * tenth and ten times that value. finish handles each selected group that is not yet sized and has
 * pclass 2: it reads the group's properties, adds one design variable per checked property to the
 * Model, then stores the indexes back through the group accessor.
 */
package evneria.ds50;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.Group;
import evneria.ds21.PropertyData;

public class QuickDvPbar
{
    /**
     * These coefficients feed three formulas in finish: init = C1 + M1*current, lb = max(C2 +
     * M2*current, MinLB), ub = min(C3 + M3*current, MaxUB), where current is the property value.
     */
    private FloatValue      initialC0;
    private FloatValue      lowerC0;
    private FloatValue      upperC0;
    private FloatValue      initialMult;
    private FloatValue      lowerMult;
    private FloatValue      upperMult;
    private FloatValue      lowerMin;
    private FloatValue      upperMax;
    /**
     * Each checkbox decides whether its property (rval[1] to rval[4]) becomes a variable; an
     * unchecked box stores -1 in the matching output slot.
     */
    private JCheckBox       cbA;
    private JCheckBox       cbI1;
    private JCheckBox       cbI2;
    private JCheckBox       cbJ;


    /**
     * Components are appended to the caller's panel in sequence, so where they appear depends on
     * that panel's layout.
     */
    public QuickDvPbar(JPanel panel)
    {
        JLabel      label;

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Properties to Design:");
        panel.add(label);

        cbA = new JCheckBox();
        cbA.setFont(FontGlobals.dialog11);
        cbA.setText("Area");
        cbA.setSelected(true);
        panel.add(cbA);

        // Empty JPanels occupy the cells between the checkboxes.
        panel.add(new JPanel());

        cbI1 = new JCheckBox();
        cbI1.setFont(FontGlobals.dialog11);
        cbI1.setText("I1");
        cbI1.setSelected(true);
        panel.add(cbI1);

        panel.add(new JPanel());

        cbI2 = new JCheckBox();
        cbI2.setFont(FontGlobals.dialog11);
        cbI2.setText("I2");
        cbI2.setSelected(true);
        panel.add(cbI2);

        panel.add(new JPanel());

        cbJ = new JCheckBox();
        cbJ.setFont(FontGlobals.dialog11);
        cbJ.setText("J");
        cbJ.setSelected(true);
        panel.add(cbJ);

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Initial Value");
        panel.add(label);

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("C1 + M1 * Current Property");
        panel.add(label);

        initialC0 = new FloatValue("C1:", 0.0f);
        panel.add(initialC0.getLabelComponent());
        panel.add(initialC0.getValueComponent());

        initialMult = new FloatValue("M1:", 0.0f);
        panel.add(initialMult.getLabelComponent());
        panel.add(initialMult.getValueComponent());

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Lower Bound");
        panel.add(label);

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Max(C2 + M2 * Current Property, MinLB)");
        panel.add(label);

        lowerC0 = new FloatValue("C2:", 0.0f);
        panel.add(lowerC0.getLabelComponent());
        panel.add(lowerC0.getValueComponent());

        lowerMult = new FloatValue("M2:", 0.0f);
        panel.add(lowerMult.getLabelComponent());
        panel.add(lowerMult.getValueComponent());

        lowerMin = new FloatValue("MinLB:", 0.0f);
        panel.add(lowerMin.getLabelComponent());
        panel.add(lowerMin.getValueComponent());

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Upper Bound");
        panel.add(label);

        label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setText("Min(C3 + M3 * Current Property, MaxUB)");
        panel.add(label);

        upperC0 = new FloatValue("C3:", 0.0f);
        panel.add(upperC0.getLabelComponent());
        panel.add(upperC0.getValueComponent());

        upperMult = new FloatValue("M3:", 0.0f);
        panel.add(upperMult.getLabelComponent());
        panel.add(upperMult.getValueComponent());

        upperMax = new FloatValue("MaxUB:", 0.0f);
        panel.add(upperMax.getLabelComponent());
        panel.add(upperMax.getValueComponent());

        // initialize

        initialC0.setValue(0.0f);
        initialMult.setValue(1.0f);
        lowerC0.setValue(0.0f);
        lowerMult.setValue(0.1f);
        lowerMin.setValue(1e-6f);
        upperC0.setValue(0.0f);
        upperMult.setValue(10.0f);
        upperMax.setValue(1e30f);

        // Revalidates the caller's panel after the components are added.
        panel.validate();
    }


    /**
     * Reads the field values at call time, so edits made after construction take effect;
     * tempProperty, tempDesignVariable and output are scratch objects overwritten for each group.
     */
    public void finish(DvPropData input, DvPropData output,
        PropertyData tempProperty, DesignVariable tempDesignVariable)
    {
        // get group accessor
        GroupAccessor g = Model.getGroupAccessor();

        // get group indexes
        int count = Model.getGroupSelectCount();
        // The first count entries of this array are the model indexes of the selected groups.
        int[] indexes = Model.getSelectedGroups();

        // loop thru groups
        for (int i = 0; i < count; i++)
        {
            // current index
            int currentIndex = indexes[i];

            // skip groups already sized
            if (!g.getSizing(currentIndex))
            {
                Group currentGroup = g.getGroup(currentIndex);

                // Only groups with pclass 2 are handled; other selected groups are skipped without
                // any change.
                if (currentGroup.pclass == 2)
                {
                    int     varIndex;
                    double  currentVal;
                    double  initialVal;
                    double  lowerVal;
                    double  upperVal;

                    // retrieve property data
                    g.getPropertyData(currentIndex, tempProperty);

                    if (cbA.isSelected())
                    {
                        // The computation runs in double and is cast to float only when stored.
                        currentVal = tempProperty.rval[1];
                        initialVal = initialC0.getValue() + currentVal * initialMult.getValue();
                        lowerVal = lowerC0.getValue() + currentVal * lowerMult.getValue();
                        upperVal = upperC0.getValue() + currentVal * upperMult.getValue();

                        // MinLB and MaxUB are applied first, and the two checks against init come
                        // last. This order guarantees lb <= init <= ub, even if that overrides
                        // MinLB or MaxUB.
                        if (lowerVal < lowerMin.getValue())
                        {
                            lowerVal = lowerMin.getValue();
                        }
                        if (upperVal > upperMax.getValue())
                        {
                            upperVal = upperMax.getValue();
                        }
                        // With a current value of 0: init = 0, lb is raised to 1e-6, then lowered
                        // back to 0 because it exceeds init, and ub = 0, so all three are 0. With
                        // -1 under the defaults: init = -1, lb becomes 1e-6 then -1, and ub
                        // becomes -10 then -1.
                        if ((lowerVal > initialVal))
                        {
                            lowerVal = initialVal;
                        }
                        if ((upperVal < initialVal))
                        {
                            upperVal = initialVal;
                        }

                        // set up a new dvar
                        tempDesignVariable.name = "P" + currentGroup.userID + " A";
                        tempDesignVariable.dvarClass = 0;
                        tempDesignVariable.init = (float)(initialVal);
                        tempDesignVariable.lb = (float)(lowerVal);
                        tempDesignVariable.ub = (float)(upperVal);

                        // get dvar index
                        varIndex = Model.getDesignVariableAccessor().getCount();

                        // add a dvar
                        Model.getDesignVariableAccessor().addItem(tempDesignVariable);

                        // ... and set dvprop
                        output.ival[1] = varIndex;
                    } else
                    {
                        // -1 marks that Area is not designed for this group.
                        output.ival[1] = -1;
                    }

                    // Same rule as for Area, applied to rval[2] and output slot 2 under the name
                    // suffix " I1".
                    if (cbI1.isSelected())
                    {
                        currentVal = tempProperty.rval[2];
                        initialVal = initialC0.getValue() + currentVal * initialMult.getValue();
                        lowerVal = lowerC0.getValue() + currentVal * lowerMult.getValue();
                        upperVal = upperC0.getValue() + currentVal * upperMult.getValue();

                        if (lowerVal < lowerMin.getValue())
                        {
                            lowerVal = lowerMin.getValue();
                        }
                        if (upperVal > upperMax.getValue())
                        {
                            upperVal = upperMax.getValue();
                        }
                        if ((lowerVal > initialVal))
                        {
                            lowerVal = initialVal;
                        }
                        if ((upperVal < initialVal))
                        {
                            upperVal = initialVal;
                        }

                        // set up a new dvar
                        tempDesignVariable.name = "P" + currentGroup.userID + " I1";
                        tempDesignVariable.dvarClass = 0;
                        tempDesignVariable.init = (float)(initialVal);
                        tempDesignVariable.lb = (float)(lowerVal);
                        tempDesignVariable.ub = (float)(upperVal);

                        // get dvar index
                        varIndex = Model.getDesignVariableAccessor().getCount();

                        // add a dvar
                        Model.getDesignVariableAccessor().addItem(tempDesignVariable);

                        // ... and set dvprop
                        output.ival[2] = varIndex;
                    } else
                    {
                        output.ival[2] = -1;
                    }

                    // Same rule applied to rval[3] and output slot 3 under the name suffix " I2".
                    if (cbI2.isSelected())
                    {
                        currentVal = tempProperty.rval[3];
                        initialVal = initialC0.getValue() + currentVal * initialMult.getValue();
                        lowerVal = lowerC0.getValue() + currentVal * lowerMult.getValue();
                        upperVal = upperC0.getValue() + currentVal * upperMult.getValue();

                        if (lowerVal < lowerMin.getValue())
                        {
                            lowerVal = lowerMin.getValue();
                        }
                        if (upperVal > upperMax.getValue())
                        {
                            upperVal = upperMax.getValue();
                        }
                        if ((lowerVal > initialVal))
                        {
                            lowerVal = initialVal;
                        }
                        if ((upperVal < initialVal))
                        {
                            upperVal = initialVal;
                        }

                        // set up a new dvar
                        tempDesignVariable.name = "P" + currentGroup.userID + " I2";
                        tempDesignVariable.dvarClass = 0;
                        tempDesignVariable.init = (float)(initialVal);
                        tempDesignVariable.lb = (float)(lowerVal);
                        tempDesignVariable.ub = (float)(upperVal);

                        // get dvar index
                        varIndex = Model.getDesignVariableAccessor().getCount();

                        // add a dvar
                        Model.getDesignVariableAccessor().addItem(tempDesignVariable);

                        // ... and set dvprop
                        output.ival[3] = varIndex;
                    } else
                    {
                        output.ival[3] = -1;
                    }

                    // Same rule applied to rval[4] and output slot 4 under the name suffix " J".
                    if (cbJ.isSelected())
                    {
                        currentVal = tempProperty.rval[4];
                        initialVal = initialC0.getValue() + currentVal * initialMult.getValue();
                        lowerVal = lowerC0.getValue() + currentVal * lowerMult.getValue();
                        upperVal = upperC0.getValue() + currentVal * upperMult.getValue();

                        if (lowerVal < lowerMin.getValue())
                        {
                            lowerVal = lowerMin.getValue();
                        }
                        if (upperVal > upperMax.getValue())
                        {
                            upperVal = upperMax.getValue();
                        }
                        if ((lowerVal > initialVal))
                        {
                            lowerVal = initialVal;
                        }
                        if ((upperVal < initialVal))
                        {
                            upperVal = initialVal;
                        }

                        // set up a new dvar
                        tempDesignVariable.name = "P" + currentGroup.userID + " J";
                        tempDesignVariable.dvarClass = 0;
                        tempDesignVariable.init = (float)(initialVal);
                        tempDesignVariable.lb = (float)(lowerVal);
                        tempDesignVariable.ub = (float)(upperVal);

                        // get dvar index
                        varIndex = Model.getDesignVariableAccessor().getCount();

                        // add a dvar
                        Model.getDesignVariableAccessor().addItem(tempDesignVariable);

                        // ... and set dvprop
                        output.ival[4] = varIndex;
                    } else
                    {
                        output.ival[4] = -1;
                    }

                    // taper variable
                    output.ival[5] = -1;

                    // set group's dvprop
                    g.setDvPropData(currentIndex, output);

                    // update modified groups
                    g.finishDvPropData(currentIndex);
                }
            }
        } // groups
    }
}
