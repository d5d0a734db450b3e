/*
 * Runs a three-page wizard that sets up a topology optimization quickly: first the user picks
 * design groups, then a strain-energy or frequency objective with a mass-fraction bound, then the
 * loadcases for that objective. The constructor builds the loadcase list, radio buttons, mode
 * field and mass field, and the inner page classes place them on their pages. The respType field
 * is set by the radio buttons and decides both which loadcases the list shows and what objective
 * records finished() writes. On finish, the supplied Tobj, Tcons and TpropData objects are filled
 * in and passed to the model accessors, and then a solver parameter is set.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.IDListDocument;
import evneria.ds04.IDListIterator;
import evneria.ds04.ListPickListener;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds10.TconsAccessor;
import evneria.ds10.TobjAccessor;
import evneria.ds21.GroupSelectPanel;
import evneria.ds21.Loadcase;
import evneria.ds21.LoadcaseFilter;
import evneria.ds21.Parameter;

public class TopologyQuickTrail extends AbstractTrail {
    /**
     * Objects passed in by the owner; finished() overwrites their fields and hands the same object
     * to the accessors, once per entry written.
     */
    private TpropData tprop;
    private Tobj tobjq;
    private Tcons tconsq;

    private GenericListPanel listPanel1;
    private LoadcaseFilter filter;
    private JPanel firstPanel;
    private JRadioButton strainEnergyButton;
    private JRadioButton frequencyButton;
    private JPanel modePanel;
    private JTextField modeTextField;
    private FloatValue massTq;
    /**
     * Either Tresp.RTYPE_SENERGY or Tresp.RTYPE_FREQ; read by setLoadcaseFilter() and finished().
     */
    private int respType;

    public TopologyQuickTrail(AbstractRealmPanel owner, TpropData tp, Tobj tobjq_, Tcons tconsq_) {
        super(owner);
        tprop = tp;
        tobjq = tobjq_;
        tconsq = tconsq_;

        // Only the end of a pick sequence matters, because Finish depends on whether any loadcase
        // is selected.
        listPanel1 = new GenericListPanel(
            new ListPickListener() {
                public void pickItem(int row) {}
                public void unpickItem(int row) {}
                public void pickSequenceDone() {
                    TopologyQuickTrail.this.setCanFinish();
                }
                public void doubleClickItem(int row) {}
            },
            Model.getLoadcaseAccessor(),
            GenericListCellRenderer.getShared(),
            new Loadcase()
        );
        // Multiple selection lets finished() write one objective per selected loadcase.
        listPanel1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        filter = new LoadcaseFilter(true);
        listPanel1.setListFilter(filter);

        firstPanel = new JPanel();
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
        strainEnergyButton = new JRadioButton();
        strainEnergyButton.setFont(FontGlobals.dialog11);
        strainEnergyButton.setText("Strain Energy");
        strainEnergyButton.setSelected(true);
        // Must match the initially selected button; a value that is neither type would leave the
        // filter unset and make finished() add no objective.
        respType = Tresp.RTYPE_SENERGY;
        strainEnergyButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    respType = Tresp.RTYPE_SENERGY;
                    setLoadcaseFilter();
                    // Mode numbers only apply to frequency objectives, so the field is disabled
                    // here.
                    modeTextField.setEnabled(false);
                }
            }
        );
        frequencyButton = new JRadioButton();
        frequencyButton.setFont(FontGlobals.dialog11);
        frequencyButton.setText("Frequency Mode Number:");
        frequencyButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    respType = Tresp.RTYPE_FREQ;
                    setLoadcaseFilter();
                    modeTextField.setEnabled(true);
                    // Selecting the text before focusing means that typing replaces the mode list
                    // instead of appending to it.
                    modeTextField.selectAll();
                    modeTextField.requestFocus();
                }
            }
        );
        ButtonGroup grp = new ButtonGroup();
        grp.add(strainEnergyButton);
        grp.add(frequencyButton);
        // Mode list defaults to "1"; finished() parses it with IDListIterator.
        modeTextField = new JTextField(new IDListDocument(), "1", 8);
        modeTextField.setFont(FontGlobals.dialog11);
        modeTextField.setEnabled(false);
        JPanel modePanel1 = new JPanel(new GridLayout(0,2));
        modePanel1.setBorder(BorderFactory.createTitledBorder(null, "Objective", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10));
        modePanel1.add(strainEnergyButton);
        modePanel1.add(new JPanel());
        modePanel1.add(frequencyButton);
        modePanel1.add(modeTextField);
        firstPanel.add(modePanel1);
        firstPanel.add(Box.createVerticalStrut(20));
        JPanel modePanel2 = new JPanel(new GridLayout(0,2));
        modePanel2.setBorder(BorderFactory.createTitledBorder(null, "Constraint", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10));
        // Whether the mass field is empty gates both Next on the objective page and Finish.
        massTq = new FloatValue("Mass Fraction Bound:", new FieldListener() { public void fieldEmpty(boolean isEmpty) {
            setNextEnabled(!isEmpty);
            setCanFinish();
        } });
        modePanel2.add(massTq.getLabelComponent());
        modePanel2.add(massTq.getValueComponent());
        firstPanel.add(modePanel2);

        trailLabel.setText("Quick Topology Setup");

        addTrailPage(
            new Page0(),
            "Choose Designed Groups"
        );
        addTrailPage(
            new TopologyQuickTrail.Page1(),
            "Choose Objective and Constraint"
        );
        addTrailPage(
            new Page2(),
            "Choose Loadcases for Objective"
        );
    }

    /**
     * Sentinel for options left unspecified; it matches the -1E31F field defaults in TpropData and
     * TopologyVar.
     */
    private float unset = -1E31F;

    protected void starting() {
        // The mass bound is reset to 0.3 on every start, but respType and the radio buttons keep
        // their last state, so the filter is reapplied to match them.
        massTq.setValue(0.3F);
        setLoadcaseFilter();
    }

    protected void canceled() {
    }

    /**
     * Writes objectives first, then the mass-fraction constraint, then the group properties, then
     * the solver setting; all of them read the widget state at the moment Finish is pressed.
     */
    protected void finished() {
        TobjAccessor tobjAccessor = Model.getTobjAccessor();

        tobjq.toClass = Tobj.TOCLASS_INDEX;
        tobjq.rType = respType;
        tobjq.atta = 0;
        tobjq.trListData = -1;
        tobjq.name = "OBJ";
        // A frequency objective uses weight -1 and is written once per selected loadcase for each
        // mode number. For example, two loadcases with an empty mode field give two records, each
        // with pType 1.
        if (respType == Tresp.RTYPE_FREQ) {
            tobjq.weight = -1.0F;
            IDListIterator it = IDListIterator.getShared();
            int ncode;
            int[] data = listPanel1.getSelectedMappedIndices();
            for (int ii=0; ii<data.length; ii++) {
                tobjq.loadcase = data[ii];
                if (modeTextField.getText().length()==0) {
                    // default to the first mode when no mode numbers are given
                    tobjq.pType = 1;
                    tobjAccessor.addItem(tobjq);
                } else {
                    // The shared iterator is re-initialized for each loadcase, so every loadcase
                    // gets the full mode list; the loop ends when next() returns a negative value.
                    it.init(modeTextField.getText());
                    while ((ncode=it.next())>-1) {
                        tobjq.pType = ncode;
                        tobjAccessor.addItem(tobjq);
                    }
                }
            }
        } else if (respType == Tresp.RTYPE_SENERGY) {
            // A strain-energy objective uses weight +1 and pType 0, and is written once per
            // selected loadcase.
            tobjq.weight = 1.0F;
            tobjq.pType = 0;
            int[] data = listPanel1.getSelectedMappedIndices();
            for (int ii=0; ii<data.length; ii++) {
                tobjq.loadcase = data[ii];
                tobjAccessor.addItem(tobjq);
            }
        }

		// A single mass-fraction constraint: the upper bound is the entered fraction, there is no
		// lower bound, and loadcase -1 (shown as "LC=All" by Tresp.getDescription).
		TconsAccessor tconsAccessor = Model.getTconsAccessor();
        tconsq.rType = Tresp.RTYPE_MASSFR;
        tconsq.loadcase = -1;
        tconsq.pType = 0;
        tconsq.atta = 0;
        tconsq.trListData = -1;
        tconsq.ub = massTq.getValue();
        tconsq.lb = unset;
        tconsq.name = "MASSFR";
        tconsAccessor.addItem(tconsq);

		// The initial value is set to the mass bound, the power rule is used, and all three
		// symmetry slots are unset; the same property set is written to every selected group.
		GroupAccessor grpacc = Model.getGroupAccessor();
        tprop.init = massTq.getValue();
        tprop.tmin = unset;
        tprop.delt = unset;
        tprop.dtmin = unset;
        tprop.rule = TpropData.RULE_POWER;
        tprop.rv1 = unset;
        tprop.rv2 = unset;
        tprop.rv3 = unset;
        tprop.coord = -1;
        tprop.symv1 = unset;
        tprop.symv2 = unset;
        tprop.n = 0;
        tprop.type1 = TpropData.TSYM_UNSET;
        tprop.type2 = TpropData.TSYM_UNSET;
        tprop.type3 = TpropData.TSYM_UNSET;
        int ngroups = Model.getGroupSelectCount();
        int[] sel = Model.getSelectedGroups();
        for (int ii=0; ii<ngroups; ii++) {
            grpacc.setTpropData(sel[ii], tprop);
        }

        // Uses the shared Parameter instance to set the SOLC_I_DENS entry to SOLC_POST.
        Parameter solver = Parameter.getShared();
        solver.control = 1;
        solver.ival = Parameter.SOLC_POST;
        Model.getSolcIAccessor().modifyItem(Parameter.SOLC_I_DENS, solver);
    }

    /**
     * Strain energy lists loadcases of classes 1 and 8, and frequency lists class 3. Calling this
     * again refreshes the list.
     */
    private void setLoadcaseFilter() {
        if (respType == Tresp.RTYPE_SENERGY) {
            filter.setLClassFilter(1, false);
            filter.setLClassFilter(8, false);
            filter.setLClassFilter(3, true);
        } else if (respType == Tresp.RTYPE_FREQ) {
            filter.setLClassFilter(1, true);
            filter.setLClassFilter(8, true);
            filter.setLClassFilter(3, false);
        }
        // Refreshes the list so the changed class filter takes effect immediately.
        listPanel1.listUpdated();
    }

    /**
     * Finish needs a mass bound and at least one selected loadcase; getSelectedIndex() is -1 when
     * nothing is selected.
     */
    private void setCanFinish() {
        setFinishEnabled(!massTq.isEmpty() && listPanel1.getSelectedIndex()>-1);
    }

    /**
     * First page: selecting groups. Next is enabled only while at least one group is selected.
     */
    private class Page0
    extends AbstractTrailPage
    implements SelectorOwner {
        private final GroupSelectPanel groupSelectPanel;

        public Page0() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            groupSelectPanel = new GroupSelectPanel(this, -2);
            add(groupSelectPanel, BorderLayout.CENTER);
        }

        public void willShow() {
            groupSelectPanel.willShow();
            int ngroups = Model.getGroupSelectCount();
            // Back is disabled because this is the first page.
            TopologyQuickTrail.this.setBackEnabled(false);
            TopologyQuickTrail.this.setNextEnabled(ngroups>0);
            TopologyQuickTrail.this.setCanFinish();
        }

        public void leaving(int index) {
        }

        /**
         * Finishing a selection advances to the next page when groups are selected; otherwise it
         * beeps and stays on this page.
         */
        public void selectionDone() {
            if (Model.getGroupSelectCount() > 0)
                TopologyQuickTrail.this.pushNext();
            else
                Toolkit.getDefaultToolkit().beep();
        }

        public void selectionMaybeChanged() {
            int ngroups = Model.getGroupSelectCount();
            TopologyQuickTrail.this.setNextEnabled(ngroups>0);
            TopologyQuickTrail.this.setCanFinish();
            // Repaints the canvases so the current group selection shows in the views.
            MainWindow.repaintAllCanvases();
        }
    }

    /**
     * Second page: shows the shared objective/constraint panel. Next depends only on whether the
     * mass field is filled.
     */
    private class Page1
    extends AbstractTrailPage {
        public Page1() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            add(TopologyQuickTrail.this.firstPanel, BorderLayout.NORTH);
        }

        public void willShow() {
            super.willShow();
            TopologyQuickTrail.this.setBackEnabled(true);
            TopologyQuickTrail.this.setNextEnabled(!TopologyQuickTrail.this.massTq.isEmpty());
            TopologyQuickTrail.this.setCanFinish();
        }

        public void leaving(int index) {
        }
    }

    /**
     * Last page: the loadcase list. Next is disabled, and the list is refreshed on each display so
     * it reflects any objective change made on the previous page.
     */
    private class Page2
    extends AbstractTrailPage {
        public Page2() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            add(TopologyQuickTrail.this.listPanel1, BorderLayout.CENTER);
        }

        public void willShow() {
            super.willShow();
            TopologyQuickTrail.this.listPanel1.listUpdated();
            TopologyQuickTrail.this.setBackEnabled(true);
            TopologyQuickTrail.this.setNextEnabled(false);
            TopologyQuickTrail.this.setCanFinish();
        }

        public void leaving(int index) {
        }
    }
}
