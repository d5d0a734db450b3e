/*
 * Runs a multi-page Swing trail that creates or edits a topology objective record. The first page
 * combines TrespUI's first response page with an annotation panel and a switch for the objective
 * class and weight. Later pages wrap the remaining TrespUI pages. start(int) records which
 * existing record to edit, or -1 for a new one, and starting() loads it into the widgets.
 * finished() copies the widgets back into the shared tobItemq buffer and adds or modifies one or
 * more records inside an undo block, then sets a shared solution-control parameter.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds10.GroupSetAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds10.TobjAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Parameter;
import evneria.ds21.Set;

/**
 * Implements TrespListener so that trespChanged can re-check the Next and Finish buttons whenever
 * the response UI changes.
 */
public class TobjTrail extends AbstractTrail
                       implements TrespListener {

    private final TobjAccessor tobItemAccessor;
    /**
     * Working buffer supplied by the caller. finished() fills it and passes it to addItem or
     * modifyItem, possibly several times with a different loadcase or pType each time.
     */
    private Tobj tobItemq;
    private final SetAccessor setItemAccessor;
    /**
     * Template that is appended as a new grid set when a displacement-type response has no
     * reusable grid list.
     */
    private Set setItemq;
    private final GroupSetAccessor groupSetItemAccessor;
    /**
     * Template that is appended as a new group set when a mass-fraction response has no reusable
     * group list.
     */
    private GroupSet groupSetItemq;

    private final TrespUI trespUI;
    /**
     * -1 means a new record is being made; otherwise this is the index being edited. After
     * finished() it holds the index of the last record written.
     */
    private int trailIndex = -1;
    private AnnotationPanel annoPanel;
    private JPanel page0Extra;
    private JRadioButton minRadioButton;
    private JRadioButton maxRadioButton;
    private JRadioButton divideRadioButton;
    private JRadioButton multiplyRadioButton;
    private FloatValue weightTo;
    /**
     * Mirrors the radio selection. Min and Max both map to TOCLASS_INDEX and differ only in the
     * sign given to the saved weight.
     */
    private int topClass;
    /**
     * List index the record referred to when the trail started; finished() reuses it only when
     * listDataType matches the list kind the response needs.
     */
    private int listData;
    private int listDataType;

    public TobjTrail( AbstractRealmPanel host,
                      Tobj tobItemq,
                      Set setItemq,
                      GroupSet groupSetItemq ) {
        super(host);

        tobItemAccessor = Model.getTobjAccessor();
        this.tobItemq = tobItemq;
        setItemAccessor = Model.getSetAccessor();
        this.setItemq = setItemq;
        groupSetItemAccessor = Model.getGroupSetAccessor();
        this.groupSetItemq = groupSetItemq;
        // Supplies the response page panels, the page count, per-page Next/Finish rules and
        // navigation redirects.
        trespUI = new TrespUI(false, setItemq);

        annoPanel = new AnnotationPanel(true);
        annoPanel.setRows( 10 );

        //- panel 0
        FieldListener lis = new FieldListener() {
            // Any change in whether the weight field is empty re-evaluates Next and Finish on page
            // 0.
            public void fieldEmpty( boolean empty ) {
                setButtonP0();
            }
        };
        weightTo = new FloatValue("Weight:", lis);
        minRadioButton = new JRadioButton();
        minRadioButton.setFont(FontGlobals.dialog11);
        minRadioButton.setText("Min");
        minRadioButton.setSelected(true);
        topClass = Tobj.TOCLASS_INDEX;
        minRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                topClass = Tobj.TOCLASS_INDEX;
                // Refills an empty weight with 1.0 so that the empty-weight check in setButtonP0
                // does not block Next for the index class.
                if (weightTo.isEmpty()) weightTo.setValue(1.0f);
                weightTo.setEnabled(true);
            }
        });
        maxRadioButton = new JRadioButton();
        maxRadioButton.setFont(FontGlobals.dialog11);
        maxRadioButton.setText("Max");
        maxRadioButton.setSelected(true);
        topClass = Tobj.TOCLASS_INDEX;
        maxRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                topClass = Tobj.TOCLASS_INDEX;
                if (weightTo.isEmpty()) weightTo.setValue(1.0f);
                weightTo.setEnabled(true);
            }
        });
        divideRadioButton = new JRadioButton();
        divideRadioButton.setFont(FontGlobals.dialog11);
        divideRadioButton.setText("Divide");
        // Divide and Multiply disable the weight field; the button checks only require a weight
        // when topClass is TOCLASS_INDEX.
        divideRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) { 
                topClass = Tobj.TOCLASS_DIV;
                weightTo.setEnabled(false);
            }
        });
        multiplyRadioButton = new JRadioButton();
        multiplyRadioButton.setFont(FontGlobals.dialog11);
        multiplyRadioButton.setText("Multiply");
        multiplyRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ) { 
                topClass = Tobj.TOCLASS_MULT;
                weightTo.setEnabled(false);
            }
        });
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(minRadioButton);
        buttonGroup.add(maxRadioButton);
        buttonGroup.add(divideRadioButton);
        buttonGroup.add(multiplyRadioButton);
        // Two columns: the empty panels fill the right column so that each radio button sits on
        // its own row, while the weight label and field share the row after Min.
        page0Extra = new JPanel(new GridLayout(0,2));
        page0Extra.setBorder(BorderFactory.createTitledBorder(null, "Objective Definition Switch",
                                                              TitledBorder.DEFAULT_JUSTIFICATION, 
                                                              TitledBorder.DEFAULT_POSITION,
                                                              FontGlobals.dialog10));
        page0Extra.add(maxRadioButton);
        page0Extra.add(new JPanel());
        page0Extra.add(minRadioButton);
        page0Extra.add(new JPanel());
        page0Extra.add(weightTo.getLabelComponent());
        page0Extra.add(weightTo.getValueComponent());
        page0Extra.add(divideRadioButton);
        page0Extra.add(new JPanel());
        page0Extra.add(multiplyRadioButton);
        weightTo.setValue(1.0f);


        trespUI.addTrespListener(this);
        //- Trail initialization
        trailLabel.setText("Edit Topology Objective");
        // Page 0 is built here; pages 1 to getNumPages()-1 each wrap one TrespUI page in a PageI,
        // titled by TrespUI.
        addTrailPage(new Page0(),
                     trespUI.getPagePanelString(0));
        for (int i = 1; i < trespUI.getNumPages(); i++) {
            addTrailPage(new PageI(i),
                         trespUI.getPagePanelString(i));
        }
    }

    /**
     * Set by starting(). In finished() it is forced to true after the first write of a loop, so
     * every further loadcase or mode appends a new record instead of overwriting the edited one.
     */
    private boolean makingNew = false;

    /**
     * Stores the record index to edit (or -1 for new) before running the base start().
     */
    public void start( int tobjIndex ) {
        trailIndex = tobjIndex;
        start();
    }

    protected void starting() {
        String note = "";
        if (trailIndex > -1) {
            Tobj q = tobItemAccessor.getTobj(trailIndex);
            if (q.annotated) {
                note = tobItemAccessor.getAnnotation(trailIndex);
            }
            // The synthetic-response reference count is lowered here; canceled() and finished()
            // raise it again for listData when setTresp reported the synthetic list type.
            if (q.rType == Tresp.RTYPE_SYNTH) {
                Model.getTSynthRespAccessor().decRefCount(q.trListData);
            }
            listDataType = trespUI.setTresp(q);
            topClass = q.toClass;
            // doClick fires the button listeners, so topClass and the weight field's enabled state
            // follow the stored class. The sign of the weight picks Min or Max: a stored -2.5
            // clicks Max, and the field then shows 2.5.
            if (topClass == Tobj.TOCLASS_DIV) {
                divideRadioButton.doClick();
            } else if (topClass == Tobj.TOCLASS_MULT) {
                multiplyRadioButton.doClick();
            } else {
                if (q.weight >= 0.0) {
                    minRadioButton.doClick();
                } else {
                    maxRadioButton.doClick();
                }
            }
            // Overwrites the 1.0 that a Min or Max click may have put into an empty field.
            weightTo.setValue(Math.abs(q.weight));
            listData = q.trListData;
            makingNew = false;
        } else {
            // With three existing records, the new record is named "Obj4".
            int ih = tobItemAccessor.getCount() + 1;
            tobItemq.name = new StringBuffer().append("Obj").append(ih).toString();
            // Resets the buffer's response fields before setTresp reads it, so no values from a
            // previous run carry into a new record.
            tobItemq.fType = Tresp.FTYPE_TRESP1;
            tobItemq.rType = -1;
            tobItemq.trListData = -1;
            tobItemq.pType = 0;
            tobItemq.atta = 0;
            tobItemq.loadcase = -2;
            listDataType = trespUI.setTresp(tobItemq);
            listData = tobItemq.trListData;
            makingNew = true;
        }
        // When getAcount() is below 1, Min is forced and Divide and Multiply cannot be chosen.
        if (tobItemAccessor.getAcount() < 1) {
            minRadioButton.doClick();
            divideRadioButton.setEnabled(false);
            multiplyRadioButton.setEnabled(false);
        } else {
            divideRadioButton.setEnabled(true);
            multiplyRadioButton.setEnabled(true);
        }

        // Stays empty for a new record or an unannotated one.
        annoPanel.setText(note);
    }
    protected void canceled() {
        if (listDataType == Tresp.LISTDATATYPE_SYNTH) {
            Model.getTSynthRespAccessor().incRefCount(listData);
        }
    }
    protected void finished() {
        if (listDataType == Tresp.LISTDATATYPE_SYNTH) {
            Model.getTSynthRespAccessor().incRefCount(listData);
        }
        // Copies the response selection from the UI into the buffer before the class and weight
        // are stored.
        trespUI.getTresp(tobItemq);
        tobItemq.toClass = topClass;
        // Saved as a magnitude and negated for Max: a field of 2.5 with Max selected stores -2.5,
        // which starting() decodes back.
        tobItemq.weight = Math.abs(weightTo.getValue());
        if (maxRadioButton.isSelected()) tobItemq.weight = -tobItemq.weight;
        String anno = annoPanel.getText();
        tobItemq.annotated = anno.length() > 0;

        // The undo step is opened on every finish, matching undoClose below.
        if (makingNew) {
            Model.undoOpen("New Topology Objective");
        } else {
            Model.undoOpen("Edit Topology Objective");
        }

        // The response type set by getTresp decides how list data is resolved and how many records
        // are written.
        int rType = tobItemq.rType;

        //- translates treponse to the tobj
        if (rType == Tresp.RTYPE_MASSFR) {

            if (trespUI.getMassfrPType() == 1) {
                // An existing group list is reused only if it is valid and of group type.
                // Otherwise a new group set is appended; its index equals getCount() taken before
                // addItem.
                if (listData > -1 && listDataType == Tresp.LISTDATATYPE_GROUPS) {
                    tobItemq.trListData = listData;
                } else {
                    groupSetItemq.gsclass = 5;
                    tobItemq.trListData = groupSetItemAccessor.getCount();
                    groupSetItemAccessor.addItem(groupSetItemq);
                }
                //- get the mass fractions for the selected center
                Model.setGroupSetFromSelection(tobItemq.trListData, -1);
            }

            // The control string is set before each add or modify so that it carries the
            // annotation with that write.
            if (tobItemq.annotated) Model.setControlString(anno);
            if (makingNew) {
                // A new record's index is the count before it is added.
                trailIndex = tobItemAccessor.getCount();
                tobItemAccessor.addItem(tobItemq);
            } else {
                tobItemAccessor.modifyItem(trailIndex, tobItemq);
            }

        } else if (rType == Tresp.RTYPE_DISP  ||
                   rType == Tresp.RTYPE_DDISP  || 
                   rType == Tresp.RTYPE_DVELO  ||
                   rType == Tresp.RTYPE_DACCE ||
                   rType == Tresp.RTYPE_MDISP ||
                   rType == Tresp.RTYPE_MVELO ||
                   rType == Tresp.RTYPE_MACCE ||
                   rType == Tresp.RTYPE_RMSDISP ||
                   rType == Tresp.RTYPE_RMSVELO ||
                   rType == Tresp.RTYPE_RMSACCE ||
                   rType == Tresp.RTYPE_PSDDISP ||
                   rType == Tresp.RTYPE_PSDVELO ||
                   rType == Tresp.RTYPE_PSDACCE ) {

            // Reuses the original list only if it was a valid grid list; otherwise a private grid
            // set is appended at index getCount().
            if (listData > -1 && listDataType == Tresp.LISTDATATYPE_GRIDS) {
                tobItemq.trListData = listData;
            } else {
                setItemq.sclass = Set.SCLASS_PRIVGRID;
                tobItemq.trListData = setItemAccessor.getCount();
                setItemAccessor.addItem(setItemq);
            }
            //- get the values for the selected disposition treponse
            Model.modifyGridSelection( Model.SELECT_TOSET, tobItemq.trListData);

            int[] loadcases = trespUI.getLoadcases();
            // One record per selected loadcase. Editing record 4 with loadcases {1,3} gives record
            // 4 loadcase 1 and appends a new record with loadcase 3. An empty selection writes no
            // record.
            for (int i = 0; i < loadcases.length; i++) {
                tobItemq.loadcase = loadcases[i];
                if (tobItemq.annotated) Model.setControlString(anno);
                if (makingNew) {
                    trailIndex = tobItemAccessor.getCount();
                    tobItemAccessor.addItem(tobItemq);
                } else {
                    tobItemAccessor.modifyItem(trailIndex, tobItemq);
                }
                makingNew = true;
            }
            
        } else if (rType == Tresp.RTYPE_FREQ ||
                   rType == Tresp.RTYPE_LAMA ) {

            int[] loadcases = trespUI.getLoadcases();
            int[] modes     = trespUI.getModes();
            // Writes one record per loadcase and mode pair, with the mode held in pType: 2
            // loadcases by 3 modes gives 6 writes.
            for (int i = 0; i < loadcases.length; i++) {
                tobItemq.loadcase = loadcases[i];
                for (int j = 0; j < modes.length; j++) {
                    tobItemq.pType = modes[j];
                    if (tobItemq.annotated) Model.setControlString(anno);
                    if (makingNew) {
                        trailIndex = tobItemAccessor.getCount();
                        tobItemAccessor.addItem(tobItemq);
                    } else {
                        tobItemAccessor.modifyItem(trailIndex, tobItemq);
                    }
                    makingNew = true;
                }
            }

        } else if (rType == Tresp.RTYPE_RELDISP) {

            // Relative displacement needs an ordered grid list, filled from the ordered selection
            // instead of the plain grid selection.
            if (listData > -1 && listDataType == Tresp.LISTDATATYPE_OGRIDS) {
                tobItemq.trListData = listData;
            } else {
                setItemq.sclass = Set.SCLASS_PRIVGRID_ORDERED;
                tobItemq.trListData = setItemAccessor.getCount();
                setItemAccessor.addItem(setItemq);
            }
            //- get selected grids
            trespUI.setGridSetFromOrderedSelection(tobItemq.trListData);

            int[] loadcases = trespUI.getLoadcases();
            for (int i = 0; i < loadcases.length; i++) {
                tobItemq.loadcase = loadcases[i];
                if (tobItemq.annotated) Model.setControlString(anno);
                if (makingNew) {
                    trailIndex = tobItemAccessor.getCount();
                    tobItemAccessor.addItem(tobItemq);
                } else {
                    tobItemAccessor.modifyItem(trailIndex, tobItemq);
                }
                makingNew = true;
            }

        } else if (rType == Tresp.RTYPE_SENERGY) {

            int[] loadcases = trespUI.getLoadcases();
            for (int i = 0; i < loadcases.length; i++) {
                tobItemq.loadcase = loadcases[i];
                if (tobItemq.annotated) Model.setControlString(anno);
                if (makingNew) {
                    trailIndex = tobItemAccessor.getCount();
                    tobItemAccessor.addItem(tobItemq);
                } else {
                    tobItemAccessor.modifyItem(trailIndex, tobItemq);
                }
                makingNew = true;
            }

        } else if (rType == Tresp.RTYPE_INERTIA) {

            if (tobItemq.annotated) Model.setControlString(anno);
            if (makingNew) {
                trailIndex = tobItemAccessor.getCount();
                tobItemAccessor.addItem(tobItemq);
            } else {
                tobItemAccessor.modifyItem(trailIndex, tobItemq);
            }
        } else if (rType == Tresp.RTYPE_SYNTH) {

            // With no loadcase selected, a single record is written with loadcase -2.
            if (trespUI.isNoLoadcaseSelected()) {
                tobItemq.loadcase = -2;
                if (tobItemq.annotated) Model.setControlString(anno);
                if (makingNew) {
                    trailIndex = tobItemAccessor.getCount();
                    tobItemAccessor.addItem(tobItemq);
                } else {
                    tobItemAccessor.modifyItem(trailIndex, tobItemq);
                }
            } else {
                //- each loadcase after the first gets its own copy of the synthetic response

                boolean dup = false;
                // Holds the original synthetic response index. Each loadcase after the first gets
                // a duplicate of it at the index getCount() had before dupItem. For example, with
                // index 2, a count of 5 and three loadcases, the records point to 2, 5 and 6.
                int tempListData = tobItemq.trListData;
                int[] loadcases = trespUI.getLoadcases();
                for (int i = 0; i < loadcases.length; i++) {
                    tobItemq.loadcase = loadcases[i];
                    if (dup) {
                        tobItemq.trListData =
                                 Model.getTSynthRespAccessor().getCount();
                        Model.getTSynthRespAccessor().dupItem(tempListData);
                    }
                    if (tobItemq.annotated) Model.setControlString(anno);
                    if (makingNew) {
                        trailIndex = tobItemAccessor.getCount();
                        tobItemAccessor.addItem(tobItemq);
                    } else {
                        tobItemAccessor.modifyItem(trailIndex, tobItemq);
                    }
                    makingNew = true;
                    dup = true;
                }
            }

        }
        // Closes the undo step after every branch's writes, so all records from this finish fall
        // within a single open/close pair.
        Model.undoClose();
        //- specify the tobj control
        Parameter p = Parameter.getShared();
        p.control = 1;
        p.ival = Parameter.SOLC_POST;
        Model.getSolcIAccessor().modifyItem(Parameter.SOLC_I_DENS, p);
    }

    /**
     * Next needs page 0's TrespUI approval and a non-empty weight when the class is index. Finish
     * is refreshed at the same time.
     */
    public void setButtonP0() {
        boolean weightOk = true;
        if (topClass == Tobj.TOCLASS_INDEX && weightTo.isEmpty()) weightOk = false;
        setNextEnabled( weightOk && trespUI.shouldEnableNext(0) );
        setCanFinish();
    }
    /**
     * Finish uses the same weight rule, combined with TrespUI's check over all of its pages.
     */
    private void setCanFinish() {
        boolean weightOk = true;
        if (topClass == Tobj.TOCLASS_INDEX && weightTo.isEmpty()) weightOk = false;
        setFinishEnabled( weightOk && trespUI.shouldEnableFinish() );
    }
    //- TrespListener
    public void trespChanged( TrespEvent evt ) {
        // visiblePage comes from the base trail; page 0 also checks the weight, while other pages
        // rely only on TrespUI.
        if (visiblePage == 0) {
            setButtonP0();
        } else {
            setNextEnabled( trespUI.shouldEnableNext(visiblePage) );
            setCanFinish();
        }
    }

    /**
     * Response panel on top and annotation at the bottom, with the class switch wrapped in a
     * BorderLayout NORTH so it keeps its preferred height in the center.
     */
    private class Page0 extends AbstractTrailPage {

        public Page0() {
            super(new AnnoBorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            add(trespUI.getPagePanel(0), BorderLayout.NORTH);
            add(annoPanel, BorderLayout.SOUTH);
            JPanel p = new JPanel(new BorderLayout());
            p.add(page0Extra, BorderLayout.NORTH);
            add(p, BorderLayout.CENTER);
        }
        public void willShow() {
            trespUI.willShow(0);
            setBackEnabled(false);
            setButtonP0();
        }
        public void leaving( int dest ) {
            // TrespUI may redirect navigation: a non-negative result jumps to that page, while -1
            // makes no jump here.
            int destPt = trespUI.leaving(0, dest);
            if (destPt > -1) {
                gotoPage(destPt);
            }
        }
    }


    /**
     * Wraps the TrespUI page whose index is given, with Back enabled.
     */
    private class PageI extends AbstractTrailPage {

        private final int page;

        public PageI( int index ) {
            super(new BorderLayout());
            page = index;
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            add(trespUI.getPagePanel(page), BorderLayout.CENTER);
        }
        public void willShow() {
            trespUI.willShow(page);
            setBackEnabled(true);
            setNextEnabled(trespUI.shouldEnableNext(page));
            setCanFinish();
        }
        public void leaving( int dest ) {
            // Same redirect rule as page 0: a non-negative result from TrespUI sends the trail to
            // that page.
            int destPt = trespUI.leaving(page, dest);
            if (destPt > -1) {
                gotoPage(destPt);
            }
        }
    }
}
