/*
 * Drives a multi-page wizard that creates or edits one topology constraint record. The constructor
 * builds page 0 from TrespUI page 0, a bounds panel and an annotation panel, and adds one PageI
 * for each further TrespUI page. start(index) picks the stored record to edit, or -1 for a new
 * one. starting() loads that record or defaults into the widgets, and finished() writes the
 * widgets into the shared tconsq and stores it inside one undo group, sometimes once per selected
 * load case or mode. Bound-field and TrespUI change events both re-check whether Next and Finish
 * are enabled.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.AnnoBorderLayout;
import evneria.ds04.AnnotationPanel;
import evneria.ds04.BooleanValue;
import evneria.ds04.FieldListener;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds10.GroupSetAccessor;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds10.TconsAccessor;
import evneria.ds21.GroupSet;
import evneria.ds21.Parameter;
import evneria.ds21.Set;

public class TconsTrail extends AbstractTrail implements TrespListener {
    
    final private TconsAccessor  tconsAccessor;
    /**
     * Scratch constraint supplied by the owner and reused on every run; finished() fills it and
     * passes it to addItem or modifyItem, possibly several times with different loadcase or pType
     * values.
     */
    private Tcons                tconsq;
    final private SetAccessor    setAccessor;
    /**
     * Scratch grid set that is appended only when a grid-based response cannot reuse the edited
     * record's list.
     */
    private Set                  setq;
    final private GroupSetAccessor groupSetAccessor;
    /**
     * Scratch group set that is appended only for the mass fraction case when no group list can be
     * reused.
     */
    private GroupSet             groupsetq;
    final private TrespUI        trespUI;
    /**
     * Index of the record being edited, or -1 for a new one; set by start(int) and overwritten in
     * finished() with the index of each appended record.
     */
    private int                  trailIndex = -1;
    
    /**
     * Initial value loaded into both bound fields when a new constraint is started.
     */
    private static final float dval = -1e31f;
    private FloatValue    ubTc, lbTc;
    private BooleanValue  boundType;
    /**
     * listData is the trListData of the record as loaded, and listDataType is the list kind
     * TrespUI reported for it; finished() reuses listData only when that kind matches the chosen
     * response.
     */
    private int           listData, listDataType;
    /**
     * True while no stored record is being replaced; in finished() the loops set it after their
     * first write, so later load cases or modes are appended instead of overwriting trailIndex.
     */
    private boolean       makingNew;
    
    private AnnotationPanel   annoPanel;
    private JPanel            page0Extra;
    
    
    public TconsTrail(AbstractRealmPanel p, Tcons t, Set s, GroupSet gs) {
        super(p);
        makingNew = false;
        tconsAccessor = Model.getTconsAccessor();
        tconsq = t;
        setAccessor = Model.getSetAccessor();
        setq = s;
        groupSetAccessor = Model.getGroupSetAccessor();
        groupsetq = gs;
        trespUI = new TrespUI(false,s);
        annoPanel = new AnnotationPanel(true);
        annoPanel.setRows(10);
        
        // Re-checks the page-0 buttons each time a bound field becomes empty or non-empty.
        FieldListener fl = new FieldListener() {
            public void fieldEmpty(boolean empty) {
                setButtonP0();
            }
        };
        ubTc      = new FloatValue("Upper Bound:", fl);
        lbTc      = new FloatValue("Lower Bound:", fl);
        boundType = new BooleanValue("Bound Type",
                                     "Actual", "Scale of Initial");
        
        page0Extra = new JPanel(new GridLayout(0,2));
        page0Extra.setBorder(BorderFactory.createTitledBorder(null,
                "Constraint Bounds", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10));
        
        page0Extra.add(lbTc.getLabelComponent());
        page0Extra.add(lbTc.getValueComponent());
        page0Extra.add(ubTc.getLabelComponent());
        page0Extra.add(ubTc.getValueComponent());
        page0Extra.add(boundType.getLabelComponent());
        page0Extra.add(boundType.getValueComponent());
        
        // Seeds tconsq with default response settings before setTresp, so TrespUI builds its pages
        // from a valid state; starting() overwrites these values on each run.
        tconsq.name    = "";
        tconsq.fType   = Tresp.FTYPE_TRESP1;
        tconsq.rType   = Tresp.RTYPE_MASSFR;
        tconsq.trListData = -1;
        tconsq.pType   = 0;
        tconsq.atta    = 0;
        tconsq.loadcase = -2;
        trespUI.setTresp(tconsq);
        // Registers for TrespUI changes so that trespChanged can update Next and Finish.
        trespUI.addTrespListener(this);
        
        trailLabel.setText("Edit Topology Constraint");
        
        // Page numbering follows TrespUI: Page0 is index 0 and PageI(i) is index i, which is what
        // willShow and leaving pass back to trespUI.
        addTrailPage(new Page0(), trespUI.getPagePanelString(0));
        for (int i = 1; i < trespUI.getNumPages(); ++i)
            addTrailPage(new PageI(i), trespUI.getPagePanelString(i));
    }
    
    /**
     * Sets trailIndex before start(), because starting() reads it to decide between editing and
     * creating.
     */
    public void start(int index) {
        trailIndex = index;
        start();
    }
    
    protected void starting() {
        String anno = "";
        if (trailIndex > -1) {
            Tcons tc = tconsAccessor.getTcons(trailIndex);
            if (tc.annotated)
                anno = tconsAccessor.getAnnotation(trailIndex);
            // While the record is being edited, its reference to its synthetic response is
            // dropped; canceled() and finished() add one back for listData when listDataType
            // reports a synthetic list.
            if (tc.rType == Tresp.RTYPE_SYNTH) {
                Model.getTSynthRespAccessor().decRefCount(tc.trListData);
            }
            // setTresp returns the kind of list that trListData refers to; the response branches
            // in finished() compare it against the kind they need.
            listDataType = trespUI.setTresp(tc);
            ubTc.setValue(tc.ub);
            lbTc.setValue(tc.lb);
            // True for any class except CCLASS_TCONS2; finished() maps true to CCLASS_TCONS and
            // false to CCLASS_TCONS2.
            boundType.setValue(tc.cClass != Tcons.CCLASS_TCONS2);
            listData = tc.trListData;
            makingNew = false;
        } else {
            // The default name comes from the count; with 3 stored constraints it is T_4. rType -1
            // leaves the response type unset.
            int n = tconsAccessor.getCount() + 1;
            tconsq.name    = "T_"+n;
            tconsq.fType   = Tresp.FTYPE_TRESP1;
            tconsq.rType   = -1;
            tconsq.trListData = -1;
            tconsq.pType   = 0;
            tconsq.atta    = 0;
            tconsq.loadcase = -2;
            listDataType = trespUI.setTresp(tconsq);
            ubTc.setValue(dval);
            lbTc.setValue(dval);
            boundType.setValue(true);
            listData = tconsq.trListData;
            makingNew = true;
        }
        annoPanel.setText(anno);
    }
    
    /**
     * Only restores the reference count lowered in starting(); the stored record is not touched
     * here.
     */
    protected void canceled() {
        if (listDataType == Tresp.LISTDATATYPE_SYNTH) {
            Model.getTSynthRespAccessor().incRefCount(listData);
            // to match decRefCount in starting()
        }
    }
    
    protected void finished() {
        if (listDataType == Tresp.LISTDATATYPE_SYNTH) {
            Model.getTSynthRespAccessor().incRefCount(listData);
            // to match decRefCount in starting()
        }
        // Fills the response fields of tconsq from the pages, then takes the bounds, class and
        // annotation flag from this panel's widgets.
        trespUI.getTresp(tconsq);
        tconsq.ub = ubTc.getValue();
        tconsq.lb = lbTc.getValue();
        tconsq.cClass = (boundType.getValue())? Tcons.CCLASS_TCONS : 
            Tcons.CCLASS_TCONS2;
        String anno = annoPanel.getText();
        // annotated is true only for non-empty text; when it is set, the text is passed to
        // Model.setControlString before every addItem or modifyItem below.
        tconsq.annotated = (anno.length()>0);
        // The undo group is opened on every path, matching undoClose() at the end.
        if (makingNew) {
            Model.undoOpen("New Topology Constraint");
        } else {
            Model.undoOpen("Edit Topology Constraint");
        }
        if (tconsq.rType == Tresp.RTYPE_MASSFR) {
            // This case needs a group set. It reuses the loaded list if that list was a group
            // list. Otherwise it appends groupsetq with gsclass 5 at index getCount(). The
            // referenced set is then filled from the current selection.
            if (trespUI.getMassfrPType() == 1) {
                if ((listData > -1) && (listDataType == Tresp.LISTDATATYPE_GROUPS)) {
                    tconsq.trListData = listData;
                } else {
                    groupsetq.gsclass = 5;
                    tconsq.trListData = groupSetAccessor.getCount();
                    groupSetAccessor.addItem(groupsetq);
                }
                Model.setGroupSetFromSelection(tconsq.trListData,-1);
            }
            if (tconsq.annotated) {
                Model.setControlString(anno);
            }
            if (makingNew) {
                // A new record's index is the count read before addItem; with 4 stored constraints
                // it goes to index 4.
                trailIndex = tconsAccessor.getCount();
                tconsAccessor.addItem(tconsq);
            } else {
                tconsAccessor.modifyItem(trailIndex, tconsq);
            }
        } else if (tconsq.rType == Tresp.RTYPE_DISP  || 
                tconsq.rType == Tresp.RTYPE_DDISP  || 
                tconsq.rType == Tresp.RTYPE_DVELO  || 
                tconsq.rType == Tresp.RTYPE_DACCE || 
                tconsq.rType == Tresp.RTYPE_MDISP || 
                tconsq.rType == Tresp.RTYPE_MVELO || 
                tconsq.rType == Tresp.RTYPE_MACCE || 
                tconsq.rType == Tresp.RTYPE_RMSDISP || 
                tconsq.rType == Tresp.RTYPE_RMSVELO || 
                tconsq.rType == Tresp.RTYPE_RMSACCE || 
                tconsq.rType == Tresp.RTYPE_PSDDISP || 
                tconsq.rType == Tresp.RTYPE_PSDVELO || 
                tconsq.rType == Tresp.RTYPE_PSDACCE) {
            // response types defined on the selected grid set
            if ((listData > -1) && (listDataType == Tresp.LISTDATATYPE_GRIDS)) {
                // Reuses the edited record's list only when it was a grid list. Otherwise a
                // private grid set is appended and its index, the count read before addItem, is
                // stored in trListData.
                tconsq.trListData = listData;
            } else {
                setq.sclass = Set.SCLASS_PRIVGRID;
                tconsq.trListData = setAccessor.getCount();
                setAccessor.addItem(setq);
            }
            // Whether reused or new, the referenced grid set is then filled from the current grid
            // selection.
            Model.modifyGridSelection(Model.SELECT_TOSET,tconsq.trListData);
            // All load cases selected gives one record with loadcase -1; otherwise there is one
            // record per chosen load case, all sharing the same trListData.
            if (trespUI.isAllLoadcasesSelected()) {
                tconsq.loadcase = -1;
                if (tconsq.annotated) {
                    Model.setControlString(anno);
                }
                if (makingNew) {
                    trailIndex = tconsAccessor.getCount();
                    tconsAccessor.addItem(tconsq);
                } else {
                    tconsAccessor.modifyItem(trailIndex, tconsq);
                }
            } else {
                // When editing with load cases {2,5}, the first pass modifies trailIndex with
                // loadcase 2 and the second appends a new record with loadcase 5.
                int[] lcases = trespUI.getLoadcases();
                for (int j = 0; j < lcases.length; ++j) {
                    tconsq.loadcase = lcases[j];
                    if (tconsq.annotated) {
                        Model.setControlString(anno);
                    }
                    if (makingNew) {
                        trailIndex = tconsAccessor.getCount();
                        tconsAccessor.addItem(tconsq);
                    } else {
                        tconsAccessor.modifyItem(trailIndex, tconsq);
                    }
                    // Makes every later pass append rather than modify.
                    makingNew = true;
                }
            }
        } else if (tconsq.rType == Tresp.RTYPE_RELDISP) {
            // Relative displacement needs an ordered grid list, so only a loaded list of the
            // ordered-grid kind is reused.
            if ((listData > -1) && (listDataType == Tresp.LISTDATATYPE_OGRIDS)) {
                tconsq.trListData = listData;
            } else {
                setq.sclass = Set.SCLASS_PRIVGRID_ORDERED;
                tconsq.trListData = setAccessor.getCount();
                setAccessor.addItem(setq);
            }
            // The ordered set is filled through TrespUI, not through Model.modifyGridSelection.
            trespUI.setGridSetFromOrderedSelection(tconsq.trListData);
            if (trespUI.isAllLoadcasesSelected()) {
                tconsq.loadcase = -1;
                if (tconsq.annotated) {
                    Model.setControlString(anno);
                }
                if (makingNew) {
                    trailIndex = tconsAccessor.getCount();
                    tconsAccessor.addItem(tconsq);
                } else {
                    tconsAccessor.modifyItem(trailIndex, tconsq);
                }
            } else {
                int[] lcases = trespUI.getLoadcases();
                for (int j = 0; j < lcases.length; ++j) {
                    tconsq.loadcase = lcases[j];
                    if (tconsq.annotated) {
                        Model.setControlString(anno);
                    }
                    if (makingNew) {
                        trailIndex = tconsAccessor.getCount();
                        tconsAccessor.addItem(tconsq);
                    } else {
                        tconsAccessor.modifyItem(trailIndex, tconsq);
                    }
                    makingNew = true;
                }
            }
        } else if (tconsq.rType == Tresp.RTYPE_FREQ   || 
                tconsq.rType == Tresp.RTYPE_LAMA) {
            // one constraint per selected mode (and load case)
            int[] modes = trespUI.getModes();
            // With all load cases selected, each mode gives one record at loadcase -1. Otherwise
            // every load case is combined with every mode; 2 load cases and 3 modes give 6
            // records, with the mode stored in pType.
            if (trespUI.isAllLoadcasesSelected()) {
                tconsq.loadcase = -1;
                for (int j = 0; j < modes.length; ++j) {
                    tconsq.pType = modes[j];
                    if (tconsq.annotated) {
                        Model.setControlString(anno);
                    }
                    if (makingNew) {
                        trailIndex = tconsAccessor.getCount();
                        tconsAccessor.addItem(tconsq);
                    } else {
                        tconsAccessor.modifyItem(trailIndex, tconsq);
                    }
                    makingNew = true;
                }
            } else {
                int[] lcases = trespUI.getLoadcases();
                for (int i = 0; i < lcases.length; ++i) {
                    tconsq.loadcase = lcases[i];
                    for (int j = 0; j < modes.length; ++j) {
                        tconsq.pType = modes[j];
                        if (tconsq.annotated) {
                            Model.setControlString(anno);
                        }
                        if (makingNew) {
                            trailIndex = tconsAccessor.getCount();
                            tconsAccessor.addItem(tconsq);
                        } else {
                            tconsAccessor.modifyItem(trailIndex, tconsq);
                        }
                        makingNew = true;
                    }
                }
            }
        } else if (tconsq.rType == Tresp.RTYPE_SENERGY) {
            if (trespUI.isAllLoadcasesSelected()) {
                tconsq.loadcase = -1;
                if (tconsq.annotated) {
                    Model.setControlString(anno);
                }
                if (makingNew) {
                    trailIndex = tconsAccessor.getCount();
                    tconsAccessor.addItem(tconsq);
                } else {
                    tconsAccessor.modifyItem(trailIndex, tconsq);
                }
            } else {
                int[] lcases = trespUI.getLoadcases();
                for (int j = 0; j < lcases.length; ++j) {
                    tconsq.loadcase = lcases[j];
                    if (tconsq.annotated) {
                        Model.setControlString(anno);
                    }
                    if (makingNew) {
                        trailIndex = tconsAccessor.getCount();
                        tconsAccessor.addItem(tconsq);
                    } else {
                        tconsAccessor.modifyItem(trailIndex, tconsq);
                    }
                    makingNew = true;
                }
            }
        } else if (tconsq.rType == Tresp.RTYPE_INERTIA) {
            // Inertia writes a single record and keeps whatever loadcase TrespUI left in tconsq.
            if (tconsq.annotated) {
                Model.setControlString(anno);
            }
            if (makingNew) {
                trailIndex = tconsAccessor.getCount();
                tconsAccessor.addItem(tconsq);
            } else {
                tconsAccessor.modifyItem(trailIndex, tconsq);
            }
        } else if (tconsq.rType == Tresp.RTYPE_SYNTH) {
            if (trespUI.isAllLoadcasesSelected()) {
                tconsq.loadcase = -1;
                if (tconsq.annotated) {
                    Model.setControlString(anno);
                }
                if (makingNew) {
                    trailIndex = tconsAccessor.getCount();
                    tconsAccessor.addItem(tconsq);
                } else {
                    tconsAccessor.modifyItem(trailIndex, tconsq);
                }
            } else if (trespUI.isNoLoadcaseSelected()) {
                tconsq.loadcase = -2;
                if (tconsq.annotated) {
                    Model.setControlString(anno);
                }
                if (makingNew) {
                    trailIndex = tconsAccessor.getCount();
                    tconsAccessor.addItem(tconsq);
                } else {
                    tconsAccessor.modifyItem(trailIndex, tconsq);
                }
            } else {
                // every load case after the first gets its own copy of the synthetic response
                boolean dup = false;
                // The first load case keeps the original synthetic response, and each later one
                // points at a duplicate whose index is the count read before dupItem. With 3
                // synthetic responses and load cases {1,2,3}, the records refer to the original,
                // then 3, then 4.
                int origListData = tconsq.trListData;
                int[] lcases = trespUI.getLoadcases();
                for (int j = 0; j < lcases.length; ++j) {
                    tconsq.loadcase = lcases[j];
                    if (dup) {
                        tconsq.trListData = Model.getTSynthRespAccessor().getCount();
                        Model.getTSynthRespAccessor().dupItem(origListData);
                    }                        
                    if (tconsq.annotated) {
                        Model.setControlString(anno);
                    }
                    if (makingNew) {
                        trailIndex = tconsAccessor.getCount();
                        tconsAccessor.addItem(tconsq);
                    } else {
                        tconsAccessor.modifyItem(trailIndex, tconsq);
                    }
                    makingNew = true;
                    dup = true;
                }
            }
        }
        // After the undo group closes, the solver control entry SOLC_I_DENS is set to control 1
        // and value SOLC_POST through the shared Parameter object, on every finish.
        Model.undoClose();
        Parameter p = Parameter.getShared();
        p.control = 1;
        p.ival    = Parameter.SOLC_POST; 
        Model.getSolcIAccessor().modifyItem(Parameter.SOLC_I_DENS, p);
    }

    /**
     * First page: TrespUI page 0 at the top, the bounds panel in the centre and the annotation
     * below. Back is disabled here.
     */
    private class Page0 extends AbstractTrailPage {
        public Page0() {
            super(new AnnoBorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            this.add(trespUI.getPagePanel(0),BorderLayout.NORTH);
            this.add(annoPanel,BorderLayout.SOUTH);
            JPanel jp = new JPanel(new BorderLayout());
            jp.add(page0Extra, BorderLayout.NORTH);
            this.add(jp,BorderLayout.CENTER);
        }
        
        public void willShow() {
            trespUI.willShow(0);
            setBackEnabled(false);
            setButtonP0();
        }
        
        public void leaving(int direction) {
            // TrespUI chooses the page to jump to for this direction; a negative result requests
            // no jump from this page.
            int target = trespUI.leaving(0,direction);
            if (target > -1)
                gotoPage(target);
        }
        
    }
    
    /**
     * Wraps one TrespUI page unchanged. Next depends only on TrespUI, while Finish also needs a
     * bound.
     */
    private class PageI extends AbstractTrailPage {
        
        private final int page;
        
        public PageI(int p) {
            super(new BorderLayout());
            page = p;
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            this.add(trespUI.getPagePanel(p),BorderLayout.CENTER);
        }
        
        public void willShow() {
            trespUI.willShow(page);
            setBackEnabled(true);
            setNextEnabled(trespUI.shouldEnableNext(page));
            setCanFinish();
        }
        
        public void leaving(int direction) {
            int target = trespUI.leaving(page,direction);
            if (target > -1)
                gotoPage(target);
        }
        
    }
    
    private void setButtonP0() {
        // At least one bound field must be filled. Without one, Next and Finish are both disabled
        // with a reason text and TrespUI is not asked.
        boolean canNext = (!ubTc.isEmpty() || !lbTc.isEmpty());
        if (!canNext) {
            setNextEnabled(false,"Need Upper or Lower Bound");
            setFinishEnabled(false,"Need Upper or Lower Bound");
            return;
        }
        setNextEnabled(canNext && trespUI.shouldEnableNext(0));
        setCanFinish();
    }
    
    private void setCanFinish() {
        // Same bound rule as page 0, combined with TrespUI's own finish check; used from every
        // page.
        boolean canFinish = (!ubTc.isEmpty() || !lbTc.isEmpty());
        setFinishEnabled(canFinish && trespUI.shouldEnableFinish());
    }
    
    public void trespChanged(TrespEvent e) {
        // Page 0 also applies the bound rule to Next; other pages take Next from TrespUI alone.
        if (visiblePage == 0)
            setButtonP0();
        else {
            setNextEnabled(trespUI.shouldEnableNext(visiblePage));
            setCanFinish();
        }
    }
}
