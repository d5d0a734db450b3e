package evneria.ds50;

import static evneria.ds50.Dresp.*;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractFilter;
import evneria.ds04.CompValue;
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
import evneria.ds10.SynthRespAccessor;
import evneria.ds21.ElementSelectPanel;
import evneria.ds21.GridSelectPanel;
import evneria.ds21.GroupSelectPanel;
import evneria.ds21.Loadcase;
import evneria.ds21.OrderedGridChoosePanel;
import evneria.ds21.Set;
import evneria.ds21.SetData;
import evneria.ds21.SetFilter;

/**
 * The design response pages shared by the constraint and objective trails, as TrespUI is for the
 * topology ones. Page 0 chooses the name, the response type and its options; the other pages
 * choose what the type is read over. The response types fall into the families Dresp describes,
 * and the family decides the pages shown and what getDresp fills in.
 */
public class DrespUI {
	private Set setq;

	private boolean allowNoLoadcase;

	private static final String[] pagePanelStrings = { "Enter Name and Type",
			"Choose Ordered Grids", "Choose Grids", "Choose Groups",
			"Choose Elements", "Choose Item Codes", "Choose Field Point Sets",
			"Choose Loadcases", "Choose Synthetic Response" };

	private static final int P_ORDERED = 1, P_GRIDS = 2, P_GROUPS = 3, P_ELEMS = 4,
			P_ITEMS = 5, P_FPOINTS = 6, P_LOADCASES = 7, P_SYNTH = 8;

	private static final String[] familyNames = { "grids", "ordered grids", "modes",
			"modes at grids", "elements", "composite elements", "model or groups", "model",
			"loadcases", "", "field points" };

	/**
	 * The response types offered, in combo order: 1 to 45 and 47 to 52.
	 */
	private static final int[] rTypes = new int[51];
	static {
		for (int i = 0; i < rTypes.length; i++)
			rTypes[i] = (i < 45) ? i + 1 : i + 2;
	}

	private JPanel page0Panel;
	private JTextField nameTextField;
	private JComboBox typeCombo;
	private JComboBox regionCombo;
	private JTextField modeTextField;
	private CompValue compPanel;

	private OrderedGridChoosePanel orderedGridChoosePanel;
	private GridSelectPanel gridSelectPanel;
	private GroupSelectPanel groupSelectPanel;
	private ElementSelectPanel elemSelectPanel;
	private JPanel itemPanel;
	private JPanel itemPage;
	private JSpinner[] itemSpinners = new JSpinner[cards.length];
	private GenericListPanel fpointListPanel;
	private GenericListPanel listPanel1;
	private GenericListPanel listPanel2;

	private int respType;
	private int family;
	private boolean modeFieldEmpty = false;

	/**
	 * The fields of the response last given to setDresp. getDresp keeps those the pages do not
	 * edit when the type is unchanged.
	 */
	private int loadedRType = -1, loadedFType, loadedPType, loadedAType, loadedAtta, loadedRegion;

	private EventListenerList listenerList = new EventListenerList();

	private DrespEvent drespEvent = null;

	/**
	 * Builds every page up front. With allowNoLoadcase set, Finish needs no loadcase.
	 */
	public DrespUI(boolean allowNoLoadcase, Set setq) {
		this.allowNoLoadcase = allowNoLoadcase;
		this.setq = setq;

		// Page 0 Panel
		page0Panel = new JPanel(new BorderLayout());
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(newLabel("Name:"));
		nameTextField = new JTextField();
		nameTextField.setColumns(32);
		nameTextField.setFont(FontGlobals.dialog11);
		namePanel.add(nameTextField);
		page0Panel.add(namePanel, BorderLayout.NORTH);

		JPanel responsePanel = new JPanel(new GridLayout(0, 2));
		responsePanel.setBorder(BorderFactory.createTitledBorder(null,
				"Response Type", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10));
		typeCombo = new JComboBox();
		typeCombo.setFont(FontGlobals.dialog11);
		typeCombo.setMaximumRowCount(20);
		for (int i = 0; i < rTypes.length; i++) {
			int f = getFamily(rTypes[i]);
			typeCombo.addItem((f == F_SYNTH) ? "Synthetic Response"
					: "RTYPE " + rTypes[i] + " - " + familyNames[f]);
		}
		responsePanel.add(newLabel("Type:"));
		responsePanel.add(typeCombo);

		regionCombo = new JComboBox();
		regionCombo.setFont(FontGlobals.dialog11);
		regionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fireDrespChanged();
			}
		});
		responsePanel.add(newLabel("Region:"));
		responsePanel.add(regionCombo);

		// The field starts with "1", so an untouched field already names a mode.
		modeTextField = new JTextField(new IDListDocument(new FieldListener() {
			public void fieldEmpty(boolean b) {
				modeFieldEmpty = b;
				fireDrespChanged();
			}
		}), "1", 8);
		modeTextField.setFont(FontGlobals.dialog11);
		responsePanel.add(newLabel("Mode Numbers:"));
		responsePanel.add(modeTextField);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(responsePanel, BorderLayout.NORTH);
		compPanel = new CompValue(2, true);
		compPanel.setComp7Visible(true);
		centerPanel.add(compPanel, BorderLayout.CENTER);
		page0Panel.add(centerPanel, BorderLayout.CENTER);

		// Selection changes on the pick pages notify listeners and repaint, so Next and Finish
		// state and the canvas highlight stay current.
		SelectorOwner selectorOwner = new SelectorOwner() {
			public void selectionDone() {
				Toolkit.getDefaultToolkit().beep();
			}

			public void selectionMaybeChanged() {
				fireDrespChanged();
				MainWindow.repaintAllCanvases();
			}
		};
		ListPickListener listListener = new ListPickListener() {
			public void pickItem(int idx) {
			}

			public void unpickItem(int idx) {
			}

			public void pickSequenceDone() {
				fireDrespChanged();
			}

			public void doubleClickItem(int idx) {
			}
		};

		// Pages 1 to 4
		orderedGridChoosePanel = new OrderedGridChoosePanel(selectorOwner);
		gridSelectPanel = new GridSelectPanel(selectorOwner);
		groupSelectPanel = new GroupSelectPanel(selectorOwner, -11);
		elemSelectPanel = new ElementSelectPanel(selectorOwner);

		// Page 5 Panel: one item code per property card in the selection, built in willShow; the
		// rows keep their natural height at the top of the page.
		itemPanel = new JPanel(new GridLayout(0, 2));
		itemPage = new JPanel(new BorderLayout());
		itemPage.add(itemPanel, BorderLayout.NORTH);

		// Page 6 Panel
		fpointListPanel = new GenericListPanel(listListener, Model.getSetAccessor());
		fpointListPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		SetFilter setFilter = new SetFilter(true);
		setFilter.setSClassFilter(Set.SCLASS_FPOINT, false);
		fpointListPanel.setListFilter(setFilter);

		// Page 7 Panel: every loadcase is offered.
		listPanel1 = new GenericListPanel(listListener, Model.getLoadcaseAccessor(),
				GenericListCellRenderer.getShared(), new Loadcase());
		listPanel1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Page 8 Panel: synthetic responses of classes 1 to 3; arguments (1001) are hidden.
		final SynthRespAccessor sra = Model.getSynthRespAccessor();
		listPanel2 = new GenericListPanel(listListener, sra);
		listPanel2.setListFilter(new AbstractFilter() {
			public boolean isFiltered(int index) {
				int c = sra.getSRClass(index);
				return c < SynthResp.SRCLASS_DRESP2 || c > SynthResp.SRCLASS_DRESP3SUB;
			}
		});

		// A new type enables its options.
		typeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				setType(rTypes[typeCombo.getSelectedIndex()]);
				fireDrespChanged();
			}
		});
		setType(rTypes[0]);
	}

	private static JLabel newLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(FontGlobals.dialog11);
		return label;
	}

	/**
	 * Makes r the current type and enables its options. The region choices are refilled only when
	 * the family changes, so a chosen region survives a change within the family.
	 */
	private void setType(int r) {
		int f = getFamily(r);
		if (f != family || regionCombo.getItemCount() == 0) {
			regionCombo.removeAllItems();
			if (f == F_WHOLE) {
				regionCombo.addItem("Whole Model");
				regionCombo.addItem("Selected Groups");
			} else {
				regionCombo.addItem("Groups");
				regionCombo.addItem("Elements");
			}
		}
		respType = r;
		family = f;
		regionCombo.setEnabled(f == F_ELEM || f == F_CFAIL || f == F_WHOLE);
		modeTextField.setEnabled(f == F_MODE || f == F_MODEGRID);
		modeFieldEmpty = modeTextField.getText().equals("");
		compPanel.setVisible(hasComponent(f));
	}

	/**
	 * True when the region is read over groups: the group choice of an element response, or the
	 * selected groups of type 17 or 26.
	 */
	private boolean byGroups() {
		return (family == F_WHOLE) ? regionCombo.getSelectedIndex() == 1
				: regionCombo.getSelectedIndex() == 0;
	}

	public int getNumPages() {
		return pagePanelStrings.length;
	}

	public String getPagePanelString(int index) {
		return pagePanelStrings[index];
	}

	/**
	 * Indices match pagePanelStrings. Any other index returns null.
	 */
	public JComponent getPagePanel(int index) {
		switch (index) {
		case 0: return page0Panel;
		case P_ORDERED: return orderedGridChoosePanel;
		case P_GRIDS: return gridSelectPanel;
		case P_GROUPS: return groupSelectPanel;
		case P_ELEMS: return elemSelectPanel;
		case P_ITEMS: return itemPage;
		case P_FPOINTS: return fpointListPanel;
		case P_LOADCASES: return listPanel1;
		case P_SYNTH: return listPanel2;
		}
		return null;
	}

	/**
	 * Pages 1 to 4 pick on the canvas. Every other page clears the pick mode, the status text and
	 * the edit menu items.
	 */
	public void willShow(int page) {
		if (page < P_ORDERED || page > P_ELEMS) {
			Canvas.setPickMode(0, null);
			MainWindow.clearStatusText();
			MainWindow.disableAllEditMenuItems();
		}
		switch (page) {
		case 0:
			nameTextField.selectAll();
			nameTextField.requestFocusInWindow();
			break;
		case P_ORDERED:
			orderedGridChoosePanel.willShow();
			break;
		case P_GRIDS:
			gridSelectPanel.willShow();
			break;
		case P_GROUPS:
			groupSelectPanel.willShow();
			break;
		case P_ELEMS:
			elemSelectPanel.willShow();
			break;
		case P_ITEMS:
			buildItemPanel();
			break;
		case P_FPOINTS:
			fpointListPanel.listUpdated();
			break;
		case P_LOADCASES:
			listPanel1.listUpdated();
			break;
		case P_SYNTH:
			listPanel2.listUpdated();
			break;
		}
	}

	/**
	 * One row per property card with selected groups or elements; each card keeps its own code
	 * while the trail lives. The codes start at 1.
	 */
	private void buildItemPanel() {
		itemPanel.removeAll();
		int[] counts = getCounts();
		for (int i = 1; i < cards.length; i++) {
			if (counts[i] > 0) {
				itemPanel.add(newLabel(cards[i] + " Item Code:"));
				itemPanel.add(itemSpinner(i));
			}
		}
		itemPanel.revalidate();
		itemPanel.repaint();
	}

	private JSpinner itemSpinner(int pclass) {
		if (itemSpinners[pclass] == null) {
			itemSpinners[pclass] = new JSpinner(new SpinnerNumberModel(1, 0, 9999, 1));
			itemSpinners[pclass].setFont(FontGlobals.dialog11);
		}
		return itemSpinners[pclass];
	}

	/**
	 * Returns the page to go to when leaving in direction dir, where a positive dir is forward,
	 * or -1 when no move is defined. Each family has its own path through the pages and back.
	 */
	public int leaving(int page, int dir) {
		if (dir > 0)
			return nextPage(page);
		if (dir == 0)
			return -1;
		switch (page) {
		case P_ITEMS:
			return byGroups() ? P_GROUPS : P_ELEMS;
		case P_LOADCASES:
			switch (family) {
			case F_GRID:
			case F_MODEGRID: return P_GRIDS;
			case F_ELEM: return P_ITEMS;
			case F_CFAIL: return byGroups() ? P_GROUPS : P_ELEMS;
			case F_SYNTH: return P_SYNTH;
			}
			return 0;
		}
		return 0;
	}

	private int nextPage(int page) {
		switch (page) {
		case 0:
			switch (family) {
			case F_GRID:
			case F_MODEGRID: return P_GRIDS;
			case F_ORDERED: return P_ORDERED;
			case F_ELEM:
			case F_CFAIL: return byGroups() ? P_GROUPS : P_ELEMS;
			case F_WHOLE: return byGroups() ? P_GROUPS : -1;
			case F_MODE:
			case F_LOADCASE: return P_LOADCASES;
			case F_SYNTH: return P_SYNTH;
			case F_FPOINT: return P_FPOINTS;
			}
			return -1;
		case P_GRIDS:
		case P_SYNTH:
			return P_LOADCASES;
		case P_GROUPS:
		case P_ELEMS:
			if (family == F_ELEM)
				return P_ITEMS;
			return (family == F_CFAIL) ? P_LOADCASES : -1;
		case P_ITEMS:
			return P_LOADCASES;
		}
		return -1;
	}

	/**
	 * Next is offered only where the family's path goes on, and on the pick pages only once
	 * something is chosen.
	 */
	public boolean shouldEnableNext(int page) {
		if (nextPage(page) < 0)
			return false;
		switch (page) {
		case P_GRIDS:
			return Model.getGridSelectCount() > 0;
		case P_GROUPS:
			return Model.getGroupSelectCount() > 0;
		case P_ELEMS:
			return Model.getElemSelectCount() > 0;
		case P_SYNTH:
			return !listPanel2.isSelectionEmpty();
		}
		return true;
	}

	public boolean shouldEnableFinish() {
		return getCantFinishReason() == null;
	}

	/**
	 * Why Finish is held back, or null when the response is complete. A composite failure
	 * response needs PCOMP (pclass 6) groups or elements.
	 */
	public String getCantFinishReason() {
		boolean noLoadcase = !allowNoLoadcase && listPanel1.getSelectedIndex() < 0;
		switch (family) {
		case F_MODEGRID:
			if (Model.getGridSelectCount() == 0)
				return "Need Grids";
			// fall through
		case F_MODE:
			if (modeFieldEmpty)
				return "Need Mode Numbers";
			break;
		case F_GRID:
			if (Model.getGridSelectCount() == 0)
				return "Need Grids";
			break;
		case F_ORDERED:
			return (orderedGridChoosePanel.getListSize() == 0) ? "Need Ordered Grids" : null;
		case F_ELEM:
		case F_CFAIL:
			int[] counts = getCounts();
			int n = 0;
			for (int i = 1; i < counts.length; i++)
				if (family == F_ELEM || i == 6)
					n += counts[i];
			if (n == 0)
				return byGroups() ? "Need Groups" : "Need Elements";
			break;
		case F_WHOLE:
			return (byGroups() && Model.getGroupSelectCount() == 0) ? "Need Groups" : null;
		case F_SYNTH:
			return listPanel2.isSelectionEmpty() ? "Need Synthetic Response" : null;
		case F_FPOINT:
			return fpointListPanel.isSelectionEmpty() ? "Need Field Point Sets" : null;
		case F_GLOBAL:
			return null;
		}
		return noLoadcase ? "Need Loadcases" : null;
	}

	/**
	 * Loads a stored response into the pages and returns the kind of list its trListData refers
	 * to: 1 groups, 2 grids, 3 ordered grids, 4 elements, 5 a synthetic response, 7 field point
	 * sets, 0 none. The selections of that list are restored; a response with no type keeps the
	 * type shown last.
	 */
	public int setDresp(Dresp dresp) {
		nameTextField.setText(dresp.name);
		loadedRType = dresp.rType;
		loadedFType = dresp.fType;
		loadedPType = dresp.pType;
		loadedAType = dresp.aType;
		loadedAtta = dresp.atta;
		loadedRegion = dresp.region;

		if (dresp.rType > 0) {
			int i = Arrays.binarySearch(rTypes, dresp.rType);
			if (i > -1)
				typeCombo.setSelectedIndex(i);
			setType(dresp.rType);
			if (family == F_ELEM || family == F_CFAIL)
				regionCombo.setSelectedIndex(dresp.pType == 1 ? 1 : 0);
			else if (family == F_WHOLE)
				regionCombo.setSelectedIndex(dresp.pType == 2 ? 1 : 0);
			if ((family == F_MODE || family == F_MODEGRID) && dresp.pType > 0)
				modeTextField.setText(Integer.toString(dresp.pType));
			if (compPanel.isVisible())
				compPanel.setComp(dresp.atta);
			if (family == F_ELEM) {
				int pclass = (dresp.pType == 1) ? dresp.aType - 4 : dresp.pType - 3;
				if (pclass > 0 && pclass < cards.length)
					itemSpinner(pclass).setValue(Integer.valueOf(dresp.atta));
			}
		}

		// Every loadcase is listed; the selection follows the stored loadcase.
		listPanel1.clearSelection();
		listPanel1.listUpdated();
		if (dresp.loadcase > -1)
			listPanel1.setSelectedMappedIndex(dresp.loadcase);
		else if (dresp.loadcase == -1)
			listPanel1.selectAll();

		orderedGridChoosePanel.clear();
		fpointListPanel.clearSelection();
		int listDataType = 0;
		int trListData = dresp.trListData;
		if (trListData > -1 && dresp.rType > 0) {
			switch (family) {
			case F_SYNTH:
				listDataType = 5;
				listPanel2.clearSelection();
				listPanel2.listUpdated();
				listPanel2.setSelectedMappedIndex(trListData);
				break;
			case F_GRID:
			case F_MODEGRID:
				listDataType = 2;
				Model.modifyGridSelection(Model.SELECT_FROMSET, trListData);
				break;
			case F_ORDERED:
				listDataType = 3;
				int[] grids = readSet(trListData);
				for (int i = 0; i < grids.length; i++)
					orderedGridChoosePanel.appendList(
							Model.getGridAccessor().getGrid(grids[i]).userID, grids[i]);
				break;
			case F_ELEM:
			case F_CFAIL:
			case F_WHOLE:
				if (dresp.pType == 1) {
					listDataType = 4;
					Model.modifyElemSelection(Model.SELECT_FROMSET, trListData);
				} else if (family != F_WHOLE || dresp.pType == 2) {
					listDataType = 1;
					Model.modifyGroupSelection(Model.SELECT_FROMSET, trListData);
				}
				break;
			case F_FPOINT:
				listDataType = 7;
				fpointListPanel.listUpdated();
				int[] sets = readSet(trListData);
				for (int i = 0; i < sets.length; i++)
					fpointListPanel.addSelectedMappedIndex(sets[i]);
				break;
			}
			MainWindow.repaintAllCanvases();
		}
		return listDataType;
	}

	/**
	 * Writes the current pages into dresp. trListData, the loadcase and, for mode and element
	 * responses, pType, aType and atta are left for the caller, as the trails say. Fields the pages
	 * do not edit keep their stored values when the type is the one setDresp loaded.
	 */
	public void getDresp(Dresp dresp) {
		boolean same = (respType == loadedRType);
		dresp.name = nameTextField.getText();
		dresp.rType = respType;
		dresp.fType = same ? loadedFType : (family == F_SYNTH ? 2 : 1);
		dresp.pType = same ? loadedPType : 0;
		dresp.aType = same ? loadedAType : 0;
		dresp.atta = same ? loadedAtta : 0;
		dresp.region = same ? loadedRegion : 0;
		dresp.trListData = -1;
		// Types read without a loadcase page store none; for the others the caller sets it.
		dresp.loadcase = (family == F_WHOLE || family == F_GLOBAL || family == F_ORDERED
				|| family == F_FPOINT) ? -2 : -1;
		if (compPanel.isVisible())
			dresp.atta = compPanel.getComp();
		if (family == F_ELEM || family == F_CFAIL)
			dresp.pType = byGroups() ? 2 : 1;
		else if (family == F_WHOLE)
			dresp.pType = byGroups() ? 2 : 0;
		else if (family == F_SYNTH)
			dresp.trListData = listPanel2.getSelectedMappedIndex();
	}

	public boolean isAllLoadcasesSelected() {
		return listPanel1.isAllSelected();
	}

	public boolean isNoLoadcaseSelected() {
		return listPanel1.isSelectionEmpty();
	}

	public int[] getLoadcases() {
		return listPanel1.getSelectedMappedIndices();
	}

	/**
	 * The mode numbers typed on page 0; an empty field, or a type without modes, gives none.
	 */
	public int[] getModes() {
		if (family != F_MODE && family != F_MODEGRID)
			return new int[0];
		IDListIterator iterator = IDListIterator.getShared();
		int[] modes = new int[0];
		int mode;
		iterator.init(modeTextField.getText());
		while ((mode = iterator.next()) > -1) {
			modes = Arrays.copyOf(modes, modes.length + 1);
			modes[modes.length - 1] = mode;
		}
		return modes;
	}

	/**
	 * The selected count of each pclass (index 0 unused), over the selected groups when the region
	 * is groups, else over the selected elements. The model shares the array between calls.
	 */
	public int[] getCounts() {
		return byGroups() ? Model.getGroupSelectCounts() : Model.getElemSelectCounts();
	}

	/**
	 * The item code chosen for each pclass; a card never shown has code 1.
	 */
	public int[] getItemCodes() {
		int[] codes = new int[cards.length];
		for (int i = 0; i < codes.length; i++)
			codes[i] = (itemSpinners[i] == null) ? 1
					: ((Integer) itemSpinners[i].getValue()).intValue();
		return codes;
	}

	public void setGridSetFromOrderedSelection(int set) {
		int[] grids = new int[orderedGridChoosePanel.getListSize()];
		for (int i = 0; i < grids.length; i++)
			grids[i] = orderedGridChoosePanel.getListAt(i);
		writeSet(set, Set.SCLASS_PRIVGRID_ORDERED, grids);
	}

	/**
	 * Stores the indices of the chosen field point sets into the given set.
	 */
	public void setFPointSetFromSelection(int set) {
		writeSet(set, Set.SCLASS_PRIVFPOINT, fpointListPanel.getSelectedMappedIndices());
	}

	/**
	 * Writes a list of indices into a set as TrespUI writes ordered grids: the count goes into
	 * userID, then the indices go in chunks of 31 through setSetData and setMoreSetData.
	 */
	private void writeSet(int set, int sclass, int[] ids) {
		SetAccessor sa = Model.getSetAccessor();
		setq.sclass = sclass;
		setq.userID = ids.length;
		sa.modifyItem(set, setq);
		SetData setData = SetData.getShared();
		int done = 0;
		do {
			for (int i = 0; i < SetData.SIZEOF && done + i < ids.length; i++)
				setData.ival[i] = ids[done + i];
			if (done == 0)
				sa.setSetData(set, setData);
			else
				sa.setMoreSetData(set, setData);
			done += SetData.SIZEOF;
		} while (done < ids.length);
	}

	/**
	 * Reads back a list written by writeSet.
	 */
	private int[] readSet(int set) {
		SetAccessor sa = Model.getSetAccessor();
		int size = sa.getSet(set).userID;
		int[] ids = new int[size];
		SetData setData = SetData.getShared();
		int n = 0;
		boolean more = sa.getSetData(set, setData);
		while (true) {
			for (int i = 0; i < SetData.SIZEOF && n < size; i++)
				ids[n++] = setData.ival[i];
			if (n >= size || !more)
				break;
			more = sa.getMoreSetData(set, setData);
		}
		return Arrays.copyOf(ids, n);
	}

	// -----------------------------------------------------------------
	// Listener support
	// -----------------------------------------------------------------

	public void addDrespListener(DrespListener listener) {
		listenerList.add(DrespListener.class, listener);
	}

	/**
	 * One event object is created lazily and reused for every notification.
	 */
	private void fireDrespChanged() {
		DrespListener[] listeners = listenerList.getListeners(DrespListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			if (drespEvent == null)
				drespEvent = new DrespEvent(this);
			listeners[i].drespChanged(drespEvent);
		}
	}
}
