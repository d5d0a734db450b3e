/*
 * Builds the pages of a multi-page wizard for defining a Tresp response and keeps them in step
 * through a single respType value. On page 0 the user picks a name and a response type.
 * actionPerformed maps the radio buttons and dynamic combos to a Tresp.RTYPE constant, enables
 * that type's parameter control and re-filters the loadcase list. The caller drives navigation
 * through getNumPages, getPagePanel, willShow, leaving and the two enable checks, while setTresp
 * loads a stored Tresp into the controls and getTresp writes them back. Every edit ends in
 * fireTrespChanged, so registered TrespListeners can re-check the Next and Finish buttons.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import evneria.ds00.MainWindow;
import evneria.ds04.CompValue;
import evneria.ds04.DynCompValue;
import evneria.ds04.FieldListener;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListCellRenderer;
import evneria.ds04.GenericListPanel;
import evneria.ds04.IDListDocument;
import evneria.ds04.IDListIterator;
import evneria.ds04.ListPickListener;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.SetAccessor;
import evneria.ds21.ElementSelectPanel;
import evneria.ds21.Grid;
import evneria.ds21.GridSelectPanel;
import evneria.ds21.GroupListPanel;
import evneria.ds21.GroupSelectPanel;
import evneria.ds21.Loadcase;
import evneria.ds21.LoadcaseFilter;
import evneria.ds21.OrderedGridChoosePanel;
import evneria.ds21.Parameter;
import evneria.ds21.Set;
import evneria.ds21.SetData;

/**
 * Registers itself on every response radio button and the three dynamic combos, so every type
 * change passes through actionPerformed.
 */
public class TrespUI implements ActionListener {
	/**
	 * Set record written by setGridSetFromOrderedSelection; its userID is overwritten with the
	 * ordered-grid count before it is stored.
	 */
	private Set setq;

	/**
	 * When true, the name row and the synthetic-response choice are omitted, and
	 * shouldEnableFinish stops requiring a loadcase selection.
	 */
	private boolean allowNoLoadcase;

	/**
	 * Titles indexed by page number; the order must match the cases in getPagePanel, willShow,
	 * leaving and shouldEnableNext, and the array length is the page count.
	 */
	private static final String[] pagePanelStrings = { "Enter Name and Type",
			"Choose Ordered Grids", "Choose Grids", "Choose Groups",
			"Choose Elements", "Choose Loadcases", "Choose Synthetic Response" };

	private JPanel page0Panel;

	private JTextField nameTextField;

	private JRadioButton jRadioButSENERGY;

	private JRadioButton jRadioButFREQ;

	private JRadioButton jRadioButMASSFR;

	private JRadioButton jRadioButDISP;

	private JRadioButton jRadioButRELDISP;

	private JRadioButton jRadioButINERTIA;

	private JRadioButton jRadioButLAMA;

	private JRadioButton jRadioButDynDisp;

	private JComboBox jComboDynDisp;

	private JRadioButton jRadioButDynVelo;

	private JComboBox jComboDynVelo;

	private JRadioButton jRadioButDynAcce;

	private JComboBox jComboDynAcce;

	private JRadioButton jRadioButSynth;

	private JComboBox massfrPtype;

	private JComboBox inertiaType;

	private JTextField freqTextField;

	private JTextField lamaTextField;

	private OrderedGridChoosePanel orderedGridChoosePanel;

	private CompValue compPanel1;

	private GridSelectPanel gridSelectPanel;

	private CompValue compPanel2;

	private DynCompValue dynCompPanel;

	private GroupSelectPanel groupSelectPanel;

	private ElementSelectPanel elemSelectPanel;

	private GenericListPanel listPanel1;

	private LoadcaseFilter filter;

	private GenericListPanel listPanel2;

	private TSynthRespFilter filter2;

	/**
	 * Current Tresp.RTYPE constant, set by actionPerformed and setTresp and read by navigation,
	 * the enable checks, the loadcase filter and getTresp.
	 */
	private int respType;

	/**
	 * Selected index of massfrPtype: 0 for all designed groups, 1 for selected groups.
	 */
	private int ifProp;

	/**
	 * Shared by the frequency and buckling fields, so it describes whichever field last reported
	 * or was last chosen.
	 */
	private boolean modeFieldEmpty = false;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Created lazily by fireTrespChanged and reused for every notification.
	 */
	private TrespEvent trespEvent = null;

	public TrespUI(boolean allowNoLoadcase, Set setq) {
		// Hiding the name row and hiding the synthetic choice both follow from allowNoLoadcase, so
		// they always change together.
		boolean wantSynth = !allowNoLoadcase;
		boolean wantName = !allowNoLoadcase;

		this.allowNoLoadcase = allowNoLoadcase;
		this.setq = setq;

		// Page 0 Panel
		page0Panel = new JPanel(new BorderLayout());
		JLabel nameLabel;
		if (wantName) {
			JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			nameLabel = new JLabel();
			nameLabel.setFont(FontGlobals.dialog11);
			nameLabel.setText("Name:");
			namePanel.add(nameLabel);
			nameTextField = new JTextField();
			nameTextField.setColumns(32);
			nameTextField.setFont(FontGlobals.dialog11);
			namePanel.add(nameTextField);
			page0Panel.add(namePanel, BorderLayout.NORTH);
		} else {
			// Add a name textfield to store the name, it won't be shown.
			nameTextField = new JTextField();
		}

		jRadioButSENERGY = new JRadioButton();
		jRadioButSENERGY.setFont(FontGlobals.dialog11);
		jRadioButSENERGY.setText("Strain Energy");
		jRadioButSENERGY.setSelected(true);
		// Set here to match the preselected strain energy button, because no action event fires
		// for that initial selection.
		respType = Tresp.RTYPE_SENERGY;
		jRadioButSENERGY.addActionListener(this);

		jRadioButFREQ = new JRadioButton();
		jRadioButFREQ.setFont(FontGlobals.dialog11);
		jRadioButFREQ.setText("Frequency Mode Number:");
		jRadioButFREQ.addActionListener(this);

		jRadioButMASSFR = new JRadioButton();
		jRadioButMASSFR.setFont(FontGlobals.dialog11);
		jRadioButMASSFR.setText("Mass Fraction:");
		jRadioButMASSFR.addActionListener(this);
		
		jRadioButDISP = new JRadioButton();
		jRadioButDISP.setFont(FontGlobals.dialog11);
		jRadioButDISP.setText("Displacement");
		jRadioButDISP.addActionListener(this);

		jRadioButRELDISP = new JRadioButton();
		jRadioButRELDISP.setFont(FontGlobals.dialog11);
		jRadioButRELDISP.setText("Relative Displacement");
		jRadioButRELDISP.addActionListener(this);

		jRadioButINERTIA = new JRadioButton();
		jRadioButINERTIA.setFont(FontGlobals.dialog11);
		jRadioButINERTIA.setText("System Inertia");
		jRadioButINERTIA.addActionListener(this);

		jRadioButLAMA = new JRadioButton();
		jRadioButLAMA.setFont(FontGlobals.dialog11);
		jRadioButLAMA.setText("Buckling Load Factor");
		jRadioButLAMA.addActionListener(this);
	      
		jRadioButDynDisp = new JRadioButton();
		jRadioButDynDisp.setFont(FontGlobals.dialog11);
		jRadioButDynDisp.setText("Dynamic Displacement");
		jRadioButDynDisp.addActionListener(this);
		// actionPerformed maps the combo index to respType: 0 modal, 1 direct, 2 random RMS. The
		// combo stays disabled until its radio button is chosen.
		jComboDynDisp = new JComboBox();
		jComboDynDisp.setFont(FontGlobals.dialog11);
		jComboDynDisp.addItem("From Modal (MDISP)");
		jComboDynDisp.addItem("From Direct (DDISP)");
		jComboDynDisp.addItem("Random RMS (RMSDISP)");
		jComboDynDisp.setEnabled(false);
		jComboDynDisp.addActionListener(this);

		jRadioButDynVelo = new JRadioButton();
		jRadioButDynVelo.setFont(FontGlobals.dialog11);
		jRadioButDynVelo.setText("Dynamic Velocity");
		jRadioButDynVelo.addActionListener(this);
		jComboDynVelo = new JComboBox();
		jComboDynVelo.setFont(FontGlobals.dialog11);
		jComboDynVelo.addItem("From Modal (MVELO)");
		jComboDynVelo.addItem("From Direct (DVELO)");
		jComboDynVelo.addItem("Random RMS (RMSVELO)");
		jComboDynVelo.setEnabled(false);
		jComboDynVelo.addActionListener(this);

		jRadioButDynAcce = new JRadioButton();
		jRadioButDynAcce.setFont(FontGlobals.dialog11);
		jRadioButDynAcce.setText("Dynamic Acceleration");
		jRadioButDynAcce.addActionListener(this);
		jComboDynAcce = new JComboBox();
		jComboDynAcce.setFont(FontGlobals.dialog11);
		jComboDynAcce.addItem("From Modal (MACCE)");
		jComboDynAcce.addItem("From Direct (DACCE)");
		jComboDynAcce.addItem("Random RMS (RMSACCE)");
		jComboDynAcce.setEnabled(false);
		jComboDynAcce.addActionListener(this);

		jRadioButSynth = new JRadioButton();
		jRadioButSynth.setFont(FontGlobals.dialog11);
		jRadioButSynth.setText("Synthetic Response");
		jRadioButSynth.addActionListener(this);

		// One group makes the eleven response buttons mutually exclusive, so only one type can be
		// selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButSENERGY);
		buttonGroup.add(jRadioButFREQ);
		buttonGroup.add(jRadioButMASSFR);
		buttonGroup.add(jRadioButDISP);
		buttonGroup.add(jRadioButRELDISP);
		buttonGroup.add(jRadioButINERTIA);
		buttonGroup.add(jRadioButLAMA);
		buttonGroup.add(jRadioButDynDisp);
		buttonGroup.add(jRadioButDynVelo);
		buttonGroup.add(jRadioButDynAcce);
		buttonGroup.add(jRadioButSynth);
		
		
		// Both mode fields share this listener. It records whether the reporting field went empty
		// and notifies listeners so Finish is re-checked.
		FieldListener listener = new FieldListener() {
			public void fieldEmpty(boolean b) {
				modeFieldEmpty = b;
				 fireTrespChanged();
			}
		};
		
		// IDListDocument reports emptiness through the shared listener. Each field starts with the
		// text 1 and stays disabled until its radio button is chosen.
		freqTextField = new JTextField(new IDListDocument(listener), "1", 8);
		freqTextField.setFont(FontGlobals.dialog11);
		freqTextField.setEnabled(false);

		lamaTextField = new JTextField(new IDListDocument(listener), "1", 8);
		lamaTextField.setFont(FontGlobals.dialog11);
		lamaTextField.setEnabled(false);
		
		massfrPtype = new JComboBox();
		massfrPtype.setFont(FontGlobals.dialog11);
		massfrPtype.addItem("All Designed Groups");
		massfrPtype.addItem("Selected Groups");
		massfrPtype.setEnabled(false);
		ifProp = 0;
		// Stores the choice in ifProp. With index 0 the type can finish from page 0; with index 1
		// Next leads to the group page and Finish needs a group selection.
		massfrPtype.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				ifProp = massfrPtype.getSelectedIndex();
				fireTrespChanged();
			}
		});

		// getTresp converts the combo index to atta and setTresp converts it back, so adding or
		// reordering entries changes the stored values.
		inertiaType = new JComboBox();
		inertiaType.setFont(FontGlobals.dialog11);
		inertiaType.addItem("Ixx at CG");
		inertiaType.addItem("Iyy at CG");
		inertiaType.addItem("Izz at CG");
		inertiaType.addItem("Ixy at CG");
		inertiaType.addItem("Iyz at CG");
		inertiaType.addItem("Izx at CG");
		inertiaType.addItem("Principal 1 at CG");
		inertiaType.addItem("Principal 2 at CG");
		inertiaType.addItem("Principal 3 at CG");
		inertiaType.addItem("Ixx at grdpnt");
		inertiaType.addItem("Iyy at grdpnt");
		inertiaType.addItem("Izz at grdpnt");
		inertiaType.addItem("Ixy at grdpnt");
		inertiaType.addItem("Iyz at grdpnt");
		inertiaType.addItem("Izx at grdpnt");
		inertiaType.addItem("Principal 1 at grdpnt");
		inertiaType.addItem("Principal 2 at grdpnt");
		inertiaType.addItem("Principal 3 at grdpnt");
		inertiaType.addItem("Y CG wrt grdpnt");
		inertiaType.addItem("Z CG wrt grdpnt");
		inertiaType.addItem("X CG wrt grdpnt");
		inertiaType.setEnabled(false);

		// Two columns pair each radio button with its parameter control. Blank panels fill the
		// right cell for types without a control, keeping the rows aligned.
		JPanel responsePanel = new JPanel(new GridLayout(0, 2));
		responsePanel.setBorder(BorderFactory.createTitledBorder(null,
				"Response Type", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10));
		
		responsePanel.add(jRadioButSENERGY);
		responsePanel.add(new JPanel());//blank
		responsePanel.add(jRadioButFREQ);
		responsePanel.add(freqTextField);
		responsePanel.add(jRadioButMASSFR);
		responsePanel.add(massfrPtype);
		responsePanel.add(jRadioButDISP);
		responsePanel.add(new JPanel());//blank
		responsePanel.add(jRadioButRELDISP);
		responsePanel.add(new JPanel());//blank
		responsePanel.add(jRadioButINERTIA);
		responsePanel.add(inertiaType);
		responsePanel.add(jRadioButLAMA);
		responsePanel.add(lamaTextField);
		responsePanel.add(jRadioButDynDisp);
		responsePanel.add(jComboDynDisp);
		responsePanel.add(jRadioButDynVelo);
		responsePanel.add(jComboDynVelo);
		responsePanel.add(jRadioButDynAcce);
		responsePanel.add(jComboDynAcce);
		
		// Without the synthetic choice, the button still belongs to the group but is disabled and
		// never added to the panel.
		if (wantSynth) {
			responsePanel.add(jRadioButSynth);
			responsePanel.add(new JPanel());//blank

		}
		else
		{
			jRadioButSynth.setEnabled(false);
		}
		

		page0Panel.add(responsePanel, BorderLayout.CENTER);

		// Shared by the four picking pages. A finished selection beeps, and any possible change
		// notifies listeners and repaints all canvases so highlights follow the model.
		SelectorOwner selectorOwner = new SelectorOwner() {
			public void selectionDone() {
				Toolkit.getDefaultToolkit().beep();
			}

			public void selectionMaybeChanged() {
				fireTrespChanged();
				MainWindow.repaintAllCanvases();
			}
		};

		// Page 1 Panel
		orderedGridChoosePanel = new OrderedGridChoosePanel(selectorOwner);
		// Component choice for relative displacement; getTresp copies it into atta.
		compPanel1 = new CompValue(2, true);
		JPanel compPanel1Container = new JPanel(new BorderLayout());
		compPanel1Container.add(compPanel1, BorderLayout.NORTH);
		orderedGridChoosePanel.add(compPanel1Container, BorderLayout.CENTER);

		// Page 2 Panel
		gridSelectPanel = new GridSelectPanel(selectorOwner);
		JPanel compPanel2Container = new JPanel(new BorderLayout());
		JPanel headerPanel = new JPanel(new BorderLayout());
		// Component choice for the grid-based types. actionPerformed calls setComp7Visible(false)
		// on it for dynamic types and setComp7Visible(true) for displacement.
		compPanel2 = new CompValue(2, true);
		headerPanel.add(compPanel2, BorderLayout.NORTH);
		// Hidden until a modal or direct dynamic type is chosen. Its value is multiplied by 6 and
		// added to atta in getTresp.
		dynCompPanel = new DynCompValue();
		dynCompPanel.setVisible(false);
		headerPanel.add(dynCompPanel, BorderLayout.SOUTH);
		compPanel2Container.add(headerPanel, BorderLayout.NORTH);
		gridSelectPanel.add(compPanel2Container, BorderLayout.CENTER);

		// Page 3 Panel
		groupSelectPanel = new GroupSelectPanel(selectorOwner, -2, GroupListPanel.MARK_TOPOLOGY);

		// Page 4 Panel
		elemSelectPanel = new ElementSelectPanel(selectorOwner);

		// Page 5 Panel
		listPanel1 = new GenericListPanel(new ListPickListener() {
			public void pickItem(int idx) {
			}

			public void unpickItem(int idx) {
			}

			// Only the end of a pick sequence notifies listeners, so Finish is re-checked once per
			// user selection rather than once per item.
			public void pickSequenceDone() {
				fireTrespChanged();
			}

			public void doubleClickItem(int idx) {
			}
		}, Model.getLoadcaseAccessor(), GenericListCellRenderer.getShared(),
				new Loadcase());
		// Several loadcases may be chosen. getLoadcases returns all of them, and setTresp selects
		// all when the stored loadcase is -1.
		listPanel1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// setLoadcaseFilter adjusts this filter's classes whenever the response type changes.
		filter = new LoadcaseFilter(true);
		listPanel1.setListFilter(filter);

		// Page 6 Panel
		listPanel2 = new GenericListPanel(new ListPickListener() {
			public void pickItem(int idx) {
			}

			public void unpickItem(int idx) {
			}

			public void pickSequenceDone() {
				fireTrespChanged();
			}

			public void doubleClickItem(int idx) {
			}
		}, Model.getTSynthRespAccessor());
		// Synthetic responses of the three listed classes are excluded from the choice list.
		filter2 = new TSynthRespFilter(true);
		filter2.setSRClassFilter(TSynthResp.SRCLASS_TRESP2, false);
		filter2.setSRClassFilter(TSynthResp.SRCLASS_TRESP3BI, false);
		filter2.setSRClassFilter(TSynthResp.SRCLASS_TRESP3SUB, false);
		listPanel2.setListFilter(filter2);
	}

	/**
	 * Also reached from the three dynamic combos and from the doClick calls in setTresp.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		// Disables every parameter control first, so only the control of the chosen type ends up
		// enabled.
		disableAllPtype(0);
		if (source == jRadioButSENERGY) {
			respType = Tresp.RTYPE_SENERGY;
		} else if (source == jRadioButFREQ) {
			respType = Tresp.RTYPE_FREQ;
			freqTextField.setEnabled(true);
			freqTextField.requestFocusInWindow();
			// Recomputed here because the shared flag may still describe the other mode field.
			modeFieldEmpty = freqTextField.getText().equals("");
		} else if (source == jRadioButMASSFR) {
			respType = Tresp.RTYPE_MASSFR;
			massfrPtype.setEnabled(true);
		} else if (source == jRadioButDISP) {
			respType = Tresp.RTYPE_DISP;
			dynCompPanel.setVisible(false);
			compPanel2.setComp7Visible(true);
		} else if (source == jRadioButRELDISP) {
			respType = Tresp.RTYPE_RELDISP;
		} else if (source == jRadioButINERTIA) {
			respType = Tresp.RTYPE_INERTIA;
			inertiaType.setEnabled(true);
		} else if (source == jRadioButLAMA) {
			respType = Tresp.RTYPE_LAMA;
			lamaTextField.setEnabled(true);
			lamaTextField.requestFocusInWindow();
			modeFieldEmpty = lamaTextField.getText().equals("");
		} else if (source == jRadioButDynDisp || source == jComboDynDisp) { // re-enter or re-select dynDisp radioButton
			jComboDynDisp.setEnabled(true);
			boolean showCompPanel = true;
			int dynDispCombo = jComboDynDisp.getSelectedIndex();
			if (dynDispCombo == 0) {
				respType = Tresp.RTYPE_MDISP;
			} else if (dynDispCombo == 1) {
				respType = Tresp.RTYPE_DDISP;
			} else if (dynDispCombo == 2) {
				respType = Tresp.RTYPE_RMSDISP;
				showCompPanel = false;
			} else if (dynDispCombo == 3) {
				respType = Tresp.RTYPE_PSDDISP;
				showCompPanel = false;
			}
			// Random types leave dynCompPanel hidden. This matches getTresp, which adds the
			// dynCompPanel offset to atta only for modal and direct types.
			dynCompPanel.setVisible(showCompPanel);
			compPanel2.setComp7Visible(false);
		} else if (source == jRadioButDynVelo || source == jComboDynVelo) {
			jComboDynVelo.setEnabled(true);
			boolean showCompPanel = true;
			int iDef = jComboDynVelo.getSelectedIndex();
			if (iDef == 0) {
				respType = Tresp.RTYPE_MVELO;
			} else if (iDef == 1) {
				respType = Tresp.RTYPE_DVELO;
			} else if (iDef == 2) {
				respType = Tresp.RTYPE_RMSVELO;
				showCompPanel = false;
			} else if (iDef == 3) {
				respType = Tresp.RTYPE_PSDVELO;
				showCompPanel = false;
			}
			dynCompPanel.setVisible(showCompPanel);
			compPanel2.setComp7Visible(false);
		} else if (source == jRadioButDynAcce || source == jComboDynAcce) {
			jComboDynAcce.setEnabled(true);
			boolean showCompPanel = true;
			int iDef = jComboDynAcce.getSelectedIndex();
			if (iDef == 0) {
				respType = Tresp.RTYPE_MACCE;
			} else if (iDef == 1) {
				respType = Tresp.RTYPE_DACCE;
			} else if (iDef == 2) {
				respType = Tresp.RTYPE_RMSACCE;
				showCompPanel = false;
			} else if (iDef == 3) {
				respType = Tresp.RTYPE_PSDACCE;
				showCompPanel = false;
			}
			dynCompPanel.setVisible(showCompPanel);
			compPanel2.setComp7Visible(false);
		} else if (source == jRadioButSynth) {
			respType = Tresp.RTYPE_SYNTH;
		}
		// Loadcase filtering and listener notification run for every source, including a combo
		// change.
		setLoadcaseFilter();
		fireTrespChanged();
	}

	public int getNumPages() {
		return pagePanelStrings.length;
	}

	/**
	 * index must be 0 to 6; any other value makes the array access throw.
	 */
	public String getPagePanelString(int index) {
		return pagePanelStrings[index];
	}

	/**
	 * Returns null for an index outside 0 to 6.
	 */
	public JComponent getPagePanel(int index) {
		JPanel p = null;
		switch (index) {
		case 0:
			p = page0Panel;
			break;
		case 1:
			p = orderedGridChoosePanel;
			break;
		case 2:
			p = gridSelectPanel;
			break;
		case 3:
			p = groupSelectPanel;
			break;
		case 4:
			p = elemSelectPanel;
			break;
		case 5:
			p = listPanel1;
			break;
		case 6:
			p = listPanel2;
			break;
		}
		return p;
	}

	/**
	 * Pages 1 to 4 pick on the canvas. Any other page turns picking off and clears the status text
	 * and the edit menu items.
	 */
	public void willShow(int page) {
		if ((page < 1) || (page > 4)) {
			Canvas.setPickMode(0, null);
			MainWindow.clearStatusText();
			MainWindow.disableAllEditMenuItems();
		}

		switch (page) {
		case 0:
			// Selecting the existing text lets typing replace the name.
			nameTextField.selectAll();
			nameTextField.requestFocusInWindow();
			break;
		case 1:
			orderedGridChoosePanel.willShow();
			break;
		case 2:
			gridSelectPanel.willShow();
			break;
		case 3:
			groupSelectPanel.willShow();
			break;
		case 4:
			elemSelectPanel.willShow();
			break;
		case 5:
			// Refreshes the list so the filter for the current response type is applied.
			listPanel1.listUpdated();
			break;
		case 6:
			listPanel2.listUpdated();
			break;
		}
	}

	/**
	 * Returns the page to go to when leaving page in direction dir (positive is forward, negative
	 * is back). It returns -1 when there is no move, for example backward from page 0, forward
	 * from page 5, or dir 0.
	 */
	public int leaving(int page, int dir) {
		int nextPage = -1;
		switch (page) {
		case 0:
			// Forward routing by type: mass fraction goes to groups (3), grid-based types to grids
			// (2), relative displacement to ordered grids (1), strain energy, frequency, inertia
			// and buckling straight to loadcases (5), and synthetic to the synthetic list (6).
			if (dir > 0) {
				if (respType == Tresp.RTYPE_MASSFR) {
					nextPage = 3;
					break; // Use this block if Mass Fraction
				}
				if (respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO
						|| respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO
						|| respType == Tresp.RTYPE_MACCE || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
						|| respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO
						|| respType == Tresp.RTYPE_PSDACCE) {
					nextPage = 2;
					break; // Use this block if Disp, or others
				}
				if (respType == Tresp.RTYPE_RELDISP) {
					nextPage = 1;
					break; // Use this block if respType = reldisp
				}
				if (respType == Tresp.RTYPE_FREQ || respType == Tresp.RTYPE_SENERGY || respType == Tresp.RTYPE_INERTIA || respType == Tresp.RTYPE_LAMA) {
					nextPage = 5;
					break; // Use this block Eigen, PE, inertia and lama
				}
				if (respType == Tresp.RTYPE_SYNTH) {
					nextPage = 6;
					break; // Use this block if synthetic response
				}
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			// Every picking page goes forward to the loadcase page and back to page 0.
			if (dir > 0) {
				nextPage = 5;
				break;
			}
			if (dir < 0) {
				nextPage = 0;
				break;
			}
			break;
		case 5:
			// Backward from loadcases retraces the forward route. For example, a displacement goes
			// back to page 2 and strain energy goes back to page 0.
			if (dir < 0) {
				if (respType == Tresp.RTYPE_MASSFR) {
					nextPage = 3; // Use this block if Mass Fraction
					break;
				}
				if (respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO
						|| respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO
						|| respType == Tresp.RTYPE_MACCE || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
						|| respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO
						|| respType == Tresp.RTYPE_PSDACCE) {
					nextPage = 2; // Use this block if Disp, or others
					break;
				}
				if (respType == Tresp.RTYPE_RELDISP) {
					nextPage = 1;
					break; // Use this block if respType = reldisp
				}
				if (respType == Tresp.RTYPE_FREQ || respType == Tresp.RTYPE_SENERGY || respType == Tresp.RTYPE_INERTIA || respType == Tresp.RTYPE_LAMA) {
					nextPage = 0;
					break; // Use this block PE, mode,inertia and lama
				}
				if (respType == Tresp.RTYPE_SYNTH) {
					nextPage = 6;
					break; // Use this block if synthetic response
				}
			}
			break;
		case 6:
			// The synthetic list moves forward to loadcases and back to page 0.
			if (dir > 0) {
				nextPage = 5;
				break;
			}
			if (dir < 0) {
				nextPage = 0;
				break;
			}
			break;
		}
		return nextPage;
	}

	/**
	 * Decides whether Next is offered on the given page. Pages 3 and 5 never offer Next, so they
	 * can only end with Finish.
	 */
	public boolean shouldEnableNext(int page) {
		boolean enableNext = true;
		switch (page) {
		case 0:
			// System inertia is also disabled here, so it, like mass fraction over all designed
			// groups, needs nothing beyond page 0.
			if ((respType == Tresp.RTYPE_MASSFR && ifProp == 0) || (respType == Tresp.RTYPE_INERTIA)) {
				enableNext = false; // Disable Next if Mass Fraction is
				// selected AND "All Designed  props" is
				// designated
			}
			break;
		case 1:
			// Relative displacement needs at least two ordered grids.
			enableNext = (orderedGridChoosePanel.getListSize() > 1);
			break;
		case 2:
			enableNext = (Model.getGridSelectCount() > 0);
			break;
		case 3:
			enableNext = false;
			break;
		case 4:
			enableNext = (Model.getElemSelectCount() > 0);
			break;
		case 5:
			enableNext = false;
			break;
		case 6:
			enableNext = (!listPanel2.isSelectionEmpty());
			break;
		}
		return enableNext;
	}

	/**
	 * Types not tested here, such as inertia or mass fraction over all designed groups, always
	 * allow Finish. Grid-based types need grids and, unless allowNoLoadcase is set, a loadcase.
	 */
	public boolean shouldEnableFinish() {
		boolean enableFinish = true;
		if (respType == Tresp.RTYPE_MASSFR && ifProp == 1) {
			enableFinish = enableFinish && (Model.getGroupSelectCount() > 0);
		} else if (respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO
				|| respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO
				|| respType == Tresp.RTYPE_MACCE || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
				|| respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO
				|| respType == Tresp.RTYPE_PSDACCE) {
			enableFinish = enableFinish && (Model.getGridSelectCount() > 0)
					&& (allowNoLoadcase || listPanel1.getSelectedIndex() > -1);
		} else if (respType == Tresp.RTYPE_RELDISP) {
			enableFinish = enableFinish
					&& (orderedGridChoosePanel.getListSize() > 1)
					&& (allowNoLoadcase || listPanel1.getSelectedIndex() > -1);
		} else if (respType == Tresp.RTYPE_FREQ || respType == Tresp.RTYPE_LAMA) {
			// An empty mode field blocks Finish for frequency and buckling.
			enableFinish = enableFinish && !modeFieldEmpty
					&& (allowNoLoadcase || listPanel1.getSelectedIndex() > -1);
		} else if (respType == Tresp.RTYPE_SENERGY) {
			enableFinish = enableFinish
					&& (allowNoLoadcase || listPanel1.getSelectedIndex() > -1);
		} else if (respType == Tresp.RTYPE_SYNTH) {
			enableFinish = enableFinish && !listPanel2.isSelectionEmpty();
		}
		return enableFinish;
	}

	/**
	 * Loads a stored response into the controls and returns the kind of list behind trListData.
	 * Each type's combo index and component are set before doClick, because doClick runs
	 * actionPerformed, which reads the combo index to derive respType.
	 */
	public int setTresp(Tresp tresp) {
		// The name is copied even when the name field is hidden.
		nameTextField.setText(tresp.name);

		int trListData = tresp.trListData;

		int listDataType = Tresp.LISTDATATYPE_NONE;

		// An rType of 0 or below leaves the type controls unchanged.
		if (tresp.rType > 0) {
			respType = tresp.rType;
			if (respType == Tresp.RTYPE_SENERGY) {
				jRadioButSENERGY.doClick();
			}
			else if (respType == Tresp.RTYPE_FREQ) {
				jRadioButFREQ.doClick();
			}
			else if (respType == Tresp.RTYPE_MASSFR) {
				jRadioButMASSFR.doClick();
				// Selecting the combo after doClick fires its listener, which updates ifProp to
				// match.
				if (trListData < 0) {
					massfrPtype.setSelectedIndex(0);
				} else {
					massfrPtype.setSelectedIndex(1); // When trListData > -1,
					// only selected properties mode is
					// an option.
				}
			} else if (respType == Tresp.RTYPE_DISP) {
				compPanel2.setComp(tresp.atta);
				jRadioButDISP.doClick();
			} else if (respType == Tresp.RTYPE_RELDISP) {
				compPanel1.setComp(tresp.atta);
				jRadioButRELDISP.doClick();
			} else if (respType == Tresp.RTYPE_INERTIA) {
				jRadioButINERTIA.doClick();
				// Maps atta to a combo index by skipping 19: atta 1 to 18 give index 0 to 17, atta
				// 20 gives 18, and atta 19 or anything below 1 falls back to index 0. getTresp
				// applies the reverse.
				int idxInertiaType = 0;
				if (tresp.atta > 0 && tresp.atta < 19)
					idxInertiaType = tresp.atta - 1;
				else if (tresp.atta > 19)
					idxInertiaType = tresp.atta - 2;
				inertiaType.setSelectedIndex(idxInertiaType);
			} else if (respType == Tresp.RTYPE_LAMA) {
				jRadioButLAMA.doClick();
			} else if (respType == Tresp.RTYPE_DDISP) {
				// Restores only the component within its block of six; the block itself is
				// restored further down. Example: atta 14 gives (13 % 6) + 1 = 2.
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynDisp.setSelectedIndex(1);
				jRadioButDynDisp.doClick();
			} else if (respType == Tresp.RTYPE_DVELO) {
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynVelo.setSelectedIndex(1);
				jRadioButDynVelo.doClick();
			} else if (respType == Tresp.RTYPE_DACCE) {
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynAcce.setSelectedIndex(1);
				jRadioButDynAcce.doClick();
			} else if (respType == Tresp.RTYPE_MDISP) {
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynDisp.setSelectedIndex(0);
				jRadioButDynDisp.doClick();
			} else if (respType == Tresp.RTYPE_MVELO) {
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynVelo.setSelectedIndex(0);
				jRadioButDynVelo.doClick();
			} else if (respType == Tresp.RTYPE_MACCE) {
				compPanel2.setComp((tresp.atta - 1) % 6 + 1);
				jComboDynAcce.setSelectedIndex(0);
				jRadioButDynAcce.doClick();
			} else if (respType == Tresp.RTYPE_RMSDISP) {
				compPanel2.setComp(tresp.atta);
				jComboDynDisp.setSelectedIndex(2);
				jRadioButDynDisp.doClick();
			} else if (respType == Tresp.RTYPE_RMSVELO) {
				compPanel2.setComp(tresp.atta);
				jComboDynVelo.setSelectedIndex(2);
				jRadioButDynVelo.doClick();
			} else if (respType == Tresp.RTYPE_RMSACCE) {
				compPanel2.setComp(tresp.atta);
				jComboDynAcce.setSelectedIndex(2);
				jRadioButDynAcce.doClick();
			} else if (respType == Tresp.RTYPE_SYNTH) {
				jRadioButSynth.doClick();
			}
		}
		// Called again here, which also clears the loadcase selection, so the stored loadcases
		// must be selected after this call.
		setLoadcaseFilter();

		// A stored loadcase below -1 leaves no loadcase selected.
		if (tresp.loadcase > -1) {
			listPanel1.setSelectedMappedIndex(tresp.loadcase);
		} else if (tresp.loadcase == -1) { // means all Load cases
			listPanel1.selectAll();
		}

		// mode number
		if (tresp.pType > 0) {
			if (respType == Tresp.RTYPE_FREQ) {
				freqTextField.setText(Integer.toString(tresp.pType));
			}
			else if (respType == Tresp.RTYPE_LAMA) {
				lamaTextField.setText(Integer.toString(tresp.pType));
			}
		}

		// for Dynamic responses
		if (respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO || respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_MDISP
				|| respType == Tresp.RTYPE_MVELO || respType == Tresp.RTYPE_MACCE) {
			// Recovers the block index from atta in steps of six: 1 to 6 give 0, 7 to 12 give 1,
			// 13 to 18 give 2, and higher values give 3. Example: atta 14 gives block 2, and
			// getTresp rebuilds 2 + 2 * 6 = 14.
			int d = 0;
			if (tresp.atta <= 6) {
				d = 0;
			} else if (tresp.atta <= 12) {
				d = 1;
			} else if (tresp.atta <= 18) {
				d = 2;
			} else {
				d = 3;
			}
			dynCompPanel.setDynComp(d);
		}

		// trListData is a set index. What kind of list it holds depends on the response type, and
		// the return value reports that kind.
		if (trListData > -1) {
			if (respType == Tresp.RTYPE_SYNTH) {
				listDataType = Tresp.LISTDATATYPE_SYNTH;
				// The list is cleared and refreshed first, so the mapped index is looked up in the
				// refreshed contents.
				listPanel2.clearSelection();
				listPanel2.listUpdated();
				listPanel2.setSelectedMappedIndex(trListData);
			} else if (respType == Tresp.RTYPE_MASSFR) {
				listDataType = Tresp.LISTDATATYPE_GROUPS;
				// Selects the groups stored in the set; the grid-based branch below does the same
				// for grids.
				Model.modifyGroupSelection(Model.SELECT_FROMSET, trListData);
			} else if (respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO
					|| respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO
					|| respType == Tresp.RTYPE_MACCE || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
					|| respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO
					|| respType == Tresp.RTYPE_PSDACCE) {
				listDataType = Tresp.LISTDATATYPE_GRIDS;
				Model.modifyGridSelection(Model.SELECT_FROMSET, trListData);
			} else if (respType == Tresp.RTYPE_RELDISP) {
				listDataType = Tresp.LISTDATATYPE_OGRIDS;
				SetAccessor sa = Model.getSetAccessor();
				Set set = sa.getSet(trListData);
				SetData setData = SetData.getShared();
				orderedGridChoosePanel.clear();
				boolean more = sa.getSetData(trListData, setData);
				// The set's userID holds the grid count, as written by
				// setGridSetFromOrderedSelection.
				int totalGrids = set.userID;
				// set data arrives in chunks of at most 31 grids
				while (totalGrids > 0) {
					// Each chunk supplies up to 31 entries. Example: 40 grids read 31, leave 9,
					// fetch the next chunk and read 9. A false more flag ends the loop early.
					for (int i = 0; i < totalGrids && i < 31; i++) {
						int iSys = setData.ival[i];
						// Set entries are internal grid indices; the panel gets each grid's userID
						// alongside its index.
						Grid grid = Model.getGridAccessor().getGrid(iSys);
						orderedGridChoosePanel.appendList(grid.userID, iSys);
					}
					totalGrids -= 31;
					if (!more) {
						totalGrids = 0;
					}
					if (totalGrids > 0) {
						more = sa.getMoreSetData(trListData, setData);
					}
				}
			}
			MainWindow.repaintAllCanvases();
		} else {
			// With no stored list, the ordered grids are emptied so grids from a previous response
			// are not kept.
			orderedGridChoosePanel.clear();
		}
		return listDataType;
	}

	/**
	 * Fills the given record from the controls. List data, mode numbers and loadcases are left at
	 * their defaults for the caller to set.
	 */
	public void getTresp(Tresp tresp) {
		tresp.name = nameTextField.getText();
		// Defaults are written first, so fields the chosen type does not use never keep old
		// values.
		tresp.fType = Tresp.FTYPE_TRESP1;
		tresp.rType = respType;
		tresp.trListData = -1;
		tresp.pType = 0;
		tresp.atta = 0;
		tresp.loadcase = -1;
		if (respType == Tresp.RTYPE_SYNTH) {
			tresp.fType = Tresp.FTYPE_SYNTHREF;
			tresp.trListData = listPanel2.getSelectedMappedIndex();
		} else if (respType == Tresp.RTYPE_MASSFR) {
			// tresp.trListData to be set later.
		} else if (respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
				|| respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO
				|| respType == Tresp.RTYPE_PSDACCE) {
			// tresp.trListData to be set later.
			tresp.atta = compPanel2.getComp();
		} else if (respType == Tresp.RTYPE_RELDISP) {
			// tresp.trListData to be set later.
			tresp.atta = compPanel1.getComp();
		} else if (respType == Tresp.RTYPE_FREQ || respType == Tresp.RTYPE_SENERGY) {
			// tresp.pType is mode ID, will be set later.
		} else if (respType == Tresp.RTYPE_INERTIA) {
			// Reverse of the setTresp mapping: index 0 to 17 give atta 1 to 18, and index 18 and
			// above give 20 onward, so atta 19 is never produced.
			int idxInertiaType = inertiaType.getSelectedIndex();
			if (idxInertiaType >= 18)
				tresp.atta = idxInertiaType + 2;
			else
				tresp.atta = idxInertiaType + 1;
			// Reading the controls for inertia also changes the model: PARAM_I_GRDPNT is set to
			// control 1 with ival 0 unless its control is already 1.
			Parameter para = Model.getParamAccessor().getParameter(Parameter.PARAM_I_GRDPNT);
			if (para.control != 1) {
				para.control = 1;
				para.ival = 0;
				Model.getParamAccessor().modifyItem(Parameter.PARAM_I_GRDPNT, para);
			}
		} else if (respType == Tresp.RTYPE_LAMA) {
			// tresp.pType is mode ID, will be set later.
		} else if (respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO || respType == Tresp.RTYPE_DACCE
				|| respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO || respType == Tresp.RTYPE_MACCE) {
			// tresp.trListData to be set later.
			tresp.atta = compPanel2.getComp() + dynCompPanel.getDynComp() * 6;
		}
	}

	/**
	 * 0 means all designed groups, 1 means selected groups.
	 */
	public int getMassfrPType() {
		return ifProp;
	}

	public boolean isAllLoadcasesSelected() {
		return listPanel1.isAllSelected();
	}

	public boolean isNoLoadcaseSelected() {
		return listPanel1.isSelectionEmpty();
	}

	/**
	 * Returns the mapped indices of every selected loadcase.
	 */
	public int[] getLoadcases() {
		return listPanel1.getSelectedMappedIndices();
	}

	/**
	 * Parses the active mode field into mode numbers in two passes over the shared iterator: one
	 * counts the values and one fills an array of that size. For any type other than frequency or
	 * buckling, an empty string is parsed.
	 */
	public int[] getModes() {
		IDListIterator iterator = IDListIterator.getShared();
		String aString = "";
		if (respType == Tresp.RTYPE_FREQ) {
			aString = freqTextField.getText();
		} else if (respType == Tresp.RTYPE_LAMA) {
			aString = lamaTextField.getText();
		}

		int iTemp;
		int nMode = 0;
		iterator.init(aString);
		// Iteration stops at the first negative value returned.
		while ((iTemp = iterator.next()) > -1) {
			nMode++;
		}
		int[] modes = new int[nMode];
		nMode = 0;
		iterator.init(aString);
		while ((iTemp = iterator.next()) > -1) {
			modes[nMode++] = iTemp;
		}
		return modes;
	}

	/**
	 * Stores the ordered grid list into set index set. The count goes into setq.userID with the
	 * ordered class, then the grids are written in chunks of 31: the first chunk with setSetData
	 * and the rest with setMoreSetData.
	 */
	public void setGridSetFromOrderedSelection(int set) {
		SetAccessor sa = Model.getSetAccessor();
		int s = orderedGridChoosePanel.getListSize();
		setq.userID = s;
		setq.sclass = Set.SCLASS_PRIVGRID_ORDERED;
		sa.modifyItem(set, setq);
		int gridsDone = 0;
		SetData setData = SetData.getShared();
		// set data is stored in chunks of at most 31 grids
		for (int i = 0; i < s && i < 31; i++) {
			setData.ival[i] = orderedGridChoosePanel.getListAt(i);
		}
		sa.setSetData(set, setData);
		gridsDone += 31;
		s -= 31;
		while (s > 0) {
			for (int i = 0; i < s && i < 31; i++) {
				setData.ival[i] = orderedGridChoosePanel
						.getListAt(gridsDone + i);
			}
			sa.setMoreSetData(set, setData);
			gridsDone += 31;
			s -= 31;
		}
	}

	// -----------------------------------------------------------------
	// Listener support
	// -----------------------------------------------------------------

	public void addTrespListener(TrespListener listener) {
		// The TrespListener class is looked up once by name and cached in trespListenerClass,
		// which the add, remove and fire methods share.
		listenerList.add(trespListenerClass == null ? (trespListenerClass = classForName("evneria.ds40.TrespListener"))
				: trespListenerClass, listener);
	}

	public void removeTrespListener(TrespListener listener) {
		listenerList.remove(
				trespListenerClass == null ? (trespListenerClass = classForName("evneria.ds40.TrespListener"))
						: trespListenerClass, listener);
	}

	static Class trespListenerClass;

	protected void fireTrespChanged() {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by two from the end
		// and calls only entries registered under TrespListener.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (trespListenerClass == null ? (trespListenerClass = classForName("evneria.ds40.TrespListener"))
					: trespListenerClass)) {
				// One event object is created on first use and reused for every listener.
				if (trespEvent == null) {
					trespEvent = new TrespEvent(this);
				}
				((TrespListener) listeners[i + 1]).trespChanged(trespEvent);
			}
		}
	}

	// -----------------------------------------------------------------
	// Private methods
	// -----------------------------------------------------------------

	private void disableAllPtype(int value) {
		// Only value 0 has an effect; it disables every parameter control on page 0.
		if (value == 0) {
			freqTextField.setEnabled(false);
			lamaTextField.setEnabled(false);
			massfrPtype.setEnabled(false);
			inertiaType.setEnabled(false);
			jComboDynDisp.setEnabled(false);
			jComboDynVelo.setEnabled(false);
			jComboDynAcce.setEnabled(false);
		}
	}

	/**
	 * Clears the loadcase selection, sets the filter classes for the current respType and
	 * refreshes the list. actionPerformed and setTresp call it after each type change.
	 */
	private void setLoadcaseFilter() {
		listPanel1.clearSelection();
		if (respType == Tresp.RTYPE_SYNTH) {
			// In each non-synthetic branch, the -1 call comes before the per-class calls, so the
			// per-class settings are applied last.
			filter.setLClassFilter(-1, false);
		} else if (respType == Tresp.RTYPE_SENERGY || respType == Tresp.RTYPE_DISP || respType == Tresp.RTYPE_RELDISP) {
			filter.setLClassFilter(-1, true);
			filter.setLClassFilter(1, false);
			filter.setLClassFilter(8, false);
		} else if (respType == Tresp.RTYPE_FREQ) {
			filter.setLClassFilter(-1, true);
			filter.setLClassFilter(3, false);
		} else if (respType == Tresp.RTYPE_LAMA) {
			filter.setLClassFilter(-1, true);
			filter.setLClassFilter(4, false);
		} else if (respType == Tresp.RTYPE_DACCE || respType == Tresp.RTYPE_DDISP || respType == Tresp.RTYPE_DVELO) {
			filter.setLClassFilter(-1, true);
			filter.setLClassFilter(5, false);
		} else if (respType == Tresp.RTYPE_MACCE || respType == Tresp.RTYPE_MDISP || respType == Tresp.RTYPE_MVELO) {
			filter.setLClassFilter(-1, true);
			filter.setLClassFilter(6, false);
		} else if (respType == Tresp.RTYPE_RMSACCE || respType == Tresp.RTYPE_RMSDISP || respType == Tresp.RTYPE_RMSVELO
				|| respType == Tresp.RTYPE_PSDACCE || respType == Tresp.RTYPE_PSDDISP || respType == Tresp.RTYPE_PSDVELO) {
			filter.setLClassFilter(-1, true);
			// Random types use both class numbers that the direct and modal branches use
			// separately.
			filter.setLClassFilter(5, false);
			filter.setLClassFilter(6, false);
		} else if (respType == Tresp.RTYPE_MASSFR) {
			filter.setLClassFilter(-1, true);
		} else if (respType == Tresp.RTYPE_INERTIA) {
			filter.setLClassFilter(-1, true);
		}

		// Rebuilds the visible list through the updated filter.
		listPanel1.listUpdated();
	}

	/**
	 * Wraps a missing class in NoClassDefFoundError with the original exception as its cause, so
	 * callers need no checked exception handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
