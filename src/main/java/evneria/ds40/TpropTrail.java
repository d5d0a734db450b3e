package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.IntValue;
import evneria.ds10.CoordAccessor;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.Coord;

/**
 * Wizard that edits the topology design options of the selected groups. The options of the first
 * selected group are shown, and on finish the same options are written to every selected group.
 */
public class TpropTrail extends AbstractTrail {
    /**
     * The same record is reused on every run; starting() overwrites it from the first selected
     * group.
     */
    private TpropData tprop;

    private JComboBox  ruleCombo;
    private FloatValue init, tmin, delt, dtmin, rv1, rv2, rv3, voiddns, offset;
    private JComboBox  coordCombo;
    private IntValue   n;
    private JComboBox  type1, type2, type3;
    private FloatValue symv1, symv2, stampth;
    private IntValue   punch;

    /**
     * Combo labels of the manufacturing constraints, indexed by the TSYM_ codes of TpropData.
     */
    private static final String[] tsymNames = { "None",
        "MYZ", "MZX", "MXY", "CX", "CY", "CZ", "EX", "EY", "EZ",
        "FBX", "FBY", "FBZ", "FTX", "FTY", "FTZ", "FSX", "FSY", "FSZ",
        "FGX", "FGY", "FGZ", "SBX", "SBY", "SBZ", "STX", "STY", "STZ",
        "S2X", "S2Y", "S2Z" };

    /**
     * tprop is the realm's scratch record; it is loaded in starting() and written in finished().
     */
    public TpropTrail(AbstractRealmPanel realm, TpropData tprop) {
        super(realm);
        this.tprop = tprop;

        // p0 becomes page 0 and p1 page 1; Page uses the number to enable Back and Next.
        JPanel p0 = newPanel("Design Options");
        ruleCombo = new JComboBox(new String[] { "POWER", "MIX" });
        ruleCombo.setFont(FontGlobals.dialog11);
        addRow(p0, newLabel("Material Rule:"), ruleCombo);
        init = addFloat(p0, "Initial Density:");
        tmin = addFloat(p0, "Minimum Density:");
        delt = addFloat(p0, "Move Limit:");
        dtmin = addFloat(p0, "Minimum Move Limit:");
        rv1 = addFloat(p0, "Rule Value 1:");
        rv2 = addFloat(p0, "Rule Value 2:");
        rv3 = addFloat(p0, "Rule Value 3:");
        voiddns = addFloat(p0, "Void Density:");
        offset = addFloat(p0, "Offset:");

        JPanel p1 = newPanel("Manufacturing Constraints");
        coordCombo = new JComboBox();
        coordCombo.setFont(FontGlobals.dialog11);
        addRow(p1, newLabel("Coordinate System:"), coordCombo);
        type1 = addType(p1, "Constraint 1:");
        type2 = addType(p1, "Constraint 2:");
        type3 = addType(p1, "Constraint 3:");
        n = new IntValue("Number of Segments:");
        addRow(p1, n.getLabelComponent(), n.getValueComponent());
        symv1 = addFloat(p1, "Constraint Value 1:");
        symv2 = addFloat(p1, "Constraint Value 2:");
        stampth = addFloat(p1, "Stamping Thickness:");
        punch = new IntValue("Punch Direction:");
        addRow(p1, punch.getLabelComponent(), punch.getValueComponent());

        trailLabel.setText("Edit Topology Design");
        addTrailPage(new Page(p0, 0), "Edit Design Options");
        addTrailPage(new Page(p1, 1), "Edit Manufacturing Constraints");
    }

    /**
     * Loads the options of the first selected group. A group not yet designed gets the POWER rule.
     */
    protected void starting() {
        int[] sel = Model.getSelectedGroups();
        // Needs at least one selected group, since sel[0] is read unconditionally.
        Model.getGroupAccessor().getTpropData(sel[0], tprop);

        // Any rule other than RULE_MIX, including an undesigned group's, shows as POWER.
        ruleCombo.setSelectedIndex(tprop.rule == TpropData.RULE_MIX ? 1 : 0);
        init.setValue(tprop.init);
        tmin.setValue(tprop.tmin);
        delt.setValue(tprop.delt);
        dtmin.setValue(tprop.dtmin);
        rv1.setValue(tprop.rv1);
        rv2.setValue(tprop.rv2);
        rv3.setValue(tprop.rv3);
        voiddns.setValue(tprop.voiddns);
        offset.setValue(tprop.offset);

        // Entry 0 is the basic system (-1); entry i+1 is coordinate system i.
        CoordAccessor ca = Model.getCoordAccessor();
        // Rebuilt on every start so it lists the coordinate systems that exist now.
        coordCombo.removeAllItems();
        coordCombo.addItem("Basic");
        int count = ca.getCount();
        for (int i = 0; i < count; i++) {
            Coord c = ca.getCoord(i);
            coordCombo.addItem(c.userID + " " + c.name);
        }
        // A stored index i shows as entry i+1; -1 or an index past the list shows Basic. For
        // example, coord 2 selects entry 3.
        coordCombo.setSelectedIndex((tprop.coord >= 0 && tprop.coord < count) ? tprop.coord + 1 : 0);
        // Codes that name no entry fall back to TSYM_UNSET rather than making setSelectedIndex
        // fail.
        type1.setSelectedIndex(tsymIndex(tprop.type1));
        type2.setSelectedIndex(tsymIndex(tprop.type2));
        type3.setSelectedIndex(tsymIndex(tprop.type3));
        n.setValue(tprop.n);
        symv1.setValue(tprop.symv1);
        symv2.setValue(tprop.symv2);
        stampth.setValue(tprop.stampth);
        punch.setValue(tprop.punch);
    }

    /**
     * Nothing to undo: groups are written only in finished(), so cancelling leaves them unchanged.
     */
    protected void canceled() {
    }

    protected void finished() {
        tprop.rule = (ruleCombo.getSelectedIndex() == 1) ? TpropData.RULE_MIX : TpropData.RULE_POWER;
        tprop.init = init.getValue();
        tprop.tmin = tmin.getValue();
        tprop.delt = delt.getValue();
        tprop.dtmin = dtmin.getValue();
        tprop.rv1 = rv1.getValue();
        tprop.rv2 = rv2.getValue();
        tprop.rv3 = rv3.getValue();
        tprop.voiddns = voiddns.getValue();
        tprop.offset = offset.getValue();
        // Inverse of the mapping in starting(): entry 0 (Basic) gives -1.
        tprop.coord = coordCombo.getSelectedIndex() - 1;
        // Stores the combo index as the code; this relies on tsymNames matching the TSYM_ order.
        tprop.type1 = type1.getSelectedIndex();
        tprop.type2 = type2.getSelectedIndex();
        tprop.type3 = type3.getSelectedIndex();
        tprop.n = n.getValue();
        tprop.symv1 = symv1.getValue();
        tprop.symv2 = symv2.getValue();
        tprop.stampth = stampth.getValue();
        tprop.punch = punch.getValue();

        GroupAccessor groupAccessor = Model.getGroupAccessor();
        // sel must hold at least ngroups entries.
        int ngroups = Model.getGroupSelectCount();
        int[] sel = Model.getSelectedGroups();
        // The writes to all selected groups form one undo step.
        Model.undoOpen("Edit Topology Design");
        for (int ii = 0; ii < ngroups; ii++)
            groupAccessor.setTpropData(sel[ii], tprop);
        Model.undoClose();
    }

    private static int tsymIndex(int type) {
        // A code of 0 or less, or one past the last name, is shown as TSYM_UNSET.
        return (type > 0 && type < tsymNames.length) ? type : TpropData.TSYM_UNSET;
    }

    private static JPanel newPanel(String title) {
        // Two columns, a label and its value per row.
        JPanel p = new JPanel(new GridLayout(0, 2));
        p.setBorder(BorderFactory.createTitledBorder(null, title,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                FontGlobals.dialog10));
        return p;
    }

    private static JLabel newLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(FontGlobals.dialog11);
        return l;
    }

    private static void addRow(JPanel p, JComponent label, JComponent value) {
        p.add(label);
        p.add(value);
    }

    private static FloatValue addFloat(JPanel p, String label) {
        FloatValue v = new FloatValue(label);
        addRow(p, v.getLabelComponent(), v.getValueComponent());
        return v;
    }

    private static JComboBox addType(JPanel p, String label) {
        JComboBox c = new JComboBox(tsymNames);
        c.setFont(FontGlobals.dialog11);
        addRow(p, newLabel(label), c);
        return c;
    }

    /**
     * Both pages may finish; only the first has Next and only the second Back.
     */
    private class Page extends AbstractTrailPage {
        private final int page;

        public Page(JPanel panel, int page) {
            super(new BorderLayout());
            this.page = page;
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            add(panel, BorderLayout.NORTH);
        }

        public void willShow() {
            super.willShow();
            // Back only on the second page, Next only on the first; Finish is enabled on both
            // pages.
            setBackEnabled(page > 0);
            setNextEnabled(page == 0);
            setFinishEnabled(true);
        }

        public void leaving(int direction) {
        }
    }
}
