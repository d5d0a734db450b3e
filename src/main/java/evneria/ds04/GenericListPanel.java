package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evneria.ds00.EditMenu;
import evneria.ds00.MainWindow;
import evneria.ds10.DBAccessor;

/**
 * A selection UI panel for a generic DBAccessor
 */
public class GenericListPanel
	extends JPanel
	implements ListSelectionListener, Selectable
{
	/**
	 * <code>listener</code> receives the pick events of the list; it may be
	 * null, in which case no pick events are sent.
	 * <p>
	 * Methods with "Mapped" in their name use indices mapped through the
	 * list model; the others use the list's own indices.
	 */
	public GenericListPanel(ListPickListener listener, DBAccessor dba)
	{
		// The sample datum acts as the prototype cell, so row size is computed from it rather than
		// from every element.
		this(listener, new FilteredStateListModel(dba),
			GenericListCellRenderer.getShared(),
			new GenericDatum(0, "This is a sample name"),
			null);
	}

	/**
	 * Construct the DBAccessor-based panel using a custom {@link AbstractUserFilter}.
	 * @see #GenericListPanel(ListPickListener, DBAccessor)
	 */
	public GenericListPanel(ListPickListener listener, DBAccessor dba,
		AbstractUserFilter userFilter)
	{
		this(listener, new FilteredStateListModel(dba),
			GenericListCellRenderer.getShared(),
			new GenericDatum(0, "This is a sample name"),
			userFilter);
	}

	/**
	 * @param model a subclass of AbstractListModel
	 */
	public GenericListPanel(ListPickListener listener, AbstractListModel model)
	{
		this(listener, model,
			GenericListCellRenderer.getShared(),
			new GenericDatum(0, "This is a sample name"),
			null);
	}

	/**
	 * @param prototypeValue See {@link JList#setPrototypeCellValue(Object)}
	 */
	public GenericListPanel(ListPickListener listener,
		DBAccessor dba, ListCellRenderer cellRenderer, Object prototypeValue)
	{
		this(listener, new FilteredStateListModel(dba),
			cellRenderer, prototypeValue, null);
	}
	
	private GenericListPanel(ListPickListener listener,
		AbstractListModel filtListModel, ListCellRenderer cellRenderer,
		Object prototypeValue, AbstractUserFilter userFilter)
	{
		super(new BorderLayout());
		this.listener = listener;
		this.listModel = filtListModel;

		// Without a custom filter, a default filter is built on the model's own DBAccessor, so the
		// "Find" field is always shown for these constructors.
		if (userFilter == null)
			userFilter = new UserFilter(filtListModel.getDBA());

		initComponents(filtListModel, userFilter);

		// The selection model is replaced before listening to it. Adding the listener to the old
		// model would lose events.
		list.setSelectionModel(new DefaultListSelectionModel());
		list.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		list.getSelectionModel().addListSelectionListener(this);
		list.setCellRenderer(cellRenderer);
		list.addMouseListener(new MouseInputAdapter());
		list.addKeyListener(new KeyAdapter());
		list.setPrototypeCellValue(prototypeValue);
	}
	
	private void initComponents(
		AbstractListModel filtListModel, AbstractUserFilter uf)
	{
		jScrollPane1 = new JScrollPane();
		list = new AnnotatedList(filtListModel);
		
		jScrollPane1.setViewportView(list);
		add(jScrollPane1, BorderLayout.CENTER);

		userFilter = uf;
		if (userFilter != null) {
			filtListModel.setUserFilter(uf);
			
			JPanel jp = new JPanel(new BorderLayout());
			JLabel jl = new JLabel();
			jl.setFont(FontGlobals.dialog11);
			jl.setText("Find:");
			jl.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
			jp.add(jl, BorderLayout.WEST);
			
			userFiltField = new JTextField();
			userFiltField.setFont(FontGlobals.dialog11);
			userFiltField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					setUserFilterText(userFiltField.getText().trim());
				}
			});
			AbstractAction clearFilterAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					setUserFilterText("");
				}
			};
			userFiltField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"clear-action");
			
			userFiltField.getActionMap().put("clear-action", clearFilterAction);
			
			jp.add(userFiltField, BorderLayout.CENTER);

			Box b = new Box(BoxLayout.Y_AXIS);
			clearFilterButton = new JButton();
			clearFilterButton.setIcon(IconCache.getXIcon());
			clearFilterButton.setToolTipText("Clear Find");
			clearFilterButton.setPreferredSize(new Dimension(14, 14));
			clearFilterButton.addActionListener(clearFilterAction);
			b.add(Box.createGlue());
			b.add(clearFilterButton);
			b.add(Box.createGlue());
			jp.add(b, BorderLayout.EAST);
			clearFilterButton.setVisible(false);
			add(jp, BorderLayout.SOUTH);
		}
	}

	/**
	 * Refiltering changes the unmapped positions, so the selection is saved as mapped indices and
	 * restored after the list updates. This requires that the filter field exists, which the
	 * private constructor guarantees.
	 */
	public void setUserFilterText(String txt) {
		userFiltField.setText(txt);
		userFilter.setText(txt);

		int idx[] = getSelectedMappedIndices();
		clearSelection();
		listUpdated(false);
		for (int i=0; i<idx.length; i++)
			addSelectedMappedIndex(idx[i]);
		clearFilterButton.setVisible(!txt.equals(""));
	}

	public void valueChanged(ListSelectionEvent e) {
		if (listener == null) return; 
		if (!e.getValueIsAdjusting()) {
			ListSelectionModel	listSelectionModel = (ListSelectionModel) e.getSource();
			// The event range can exceed the list after filtering shrinks it, so indices outside
			// the model are skipped.
			for (int i=e.getFirstIndex(), len=e.getLastIndex(); i<=len; i++) {
				if (i < 0 || i >= listModel.getSize())
					continue;
				if (listSelectionModel.isSelectedIndex(i)) {
					listener.pickItem(listModel.mapIndex(i));
				}
				else {
					listener.unpickItem(listModel.mapIndex(i));
				}
			}
			// Sent once per finished selection change, after all pick and unpick calls for that
			// change.
			listener.pickSequenceDone();
		}
	}

	class MouseInputAdapter extends javax.swing.event.MouseInputAdapter {
		public void mouseClicked(MouseEvent e) {
			if (listener != null && e.getClickCount() == 2
				&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
			{
				int i = list.locationToIndex(e.getPoint());
				if (i > -1)
					listener.doubleClickItem(listModel.mapIndex(i));
			}
		}
	}
	
	class KeyAdapter extends java.awt.event.KeyAdapter {
		public void keyPressed(KeyEvent e) {
			EditMenu.inspectKeyPress(e);
		}
	}

	/**
	 * Set the list filtering mechanism.
	 */
	public void setListFilter(AbstractFilter filter) {
		listModel.setListFilter(filter);
	}

	/**
	 * Force the list to reapply its filter.
	 */
	public void listUpdated() { listUpdated(true); }
	public void listUpdated(boolean updateMenus) {
		listModel.listUpdated();
		if (updateMenus) {
			MainWindow.setEditMenuSelectEnabled(this,
				getSelectionMode() != ListSelectionModel.SINGLE_SELECTION, true);
		}
	}
	
	public void clearSelection() {
		list.clearSelection();
	}
	
	/**
	 * Returns the unmapped index of the selection or -1 if no item is
	 * selected.
	 */
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}
	
	/**
	 * Sets the selection to an unmapped index.  If index >
	 * length - 1, selection is set to last item.
	 */
	public void setSelectedIndex(int index) {
		// An empty list gives -1, and the selection is then left unchanged.
		if (index >= listModel.getSize())
			index = listModel.getSize() - 1;
		if (index > -1)
			list.setSelectedIndex(index);
	}
	
	/**
	 * Returns the mapped index of the selection or -1 if no
	 * item is selected.
	 */
	public int getSelectedMappedIndex() {
		int i = list.getSelectedIndex(); // unmapped index
		if (i > -1) {
			return listModel.mapIndex(i);
		}
		else
			return i; // -1
	}
	
	/**
	 * Sets the selection to a mapped index.
	 * If index > length - 1, selection is set to
	 * last item.
	 */
	public void setSelectedMappedIndex(int index) {
		setSelectedIndex(listModel.unmapIndex(index));
	}
	
	/**
	 * Adds a mapped index to the list of selections.
	 */
	public void addSelectedMappedIndex(int index) {
		index = listModel.unmapIndex(index);
		list.getSelectionModel().addSelectionInterval(index, index);
	}
	
	/**
	 * Removes a mapped index from the list of selections.
	 */
	public void removeSelectedMappedIndex(int index) {
		index = listModel.unmapIndex(index);
		list.getSelectionModel().removeSelectionInterval(index, index);
	}

	/**
	 * Selects everything in the list.
	 */
	public void selectAll() {
		int size = listModel.getSize();
		if (size > 0) {
			list.getSelectionModel().addSelectionInterval(0, size - 1);
		}
	}

	/**
	 * Returns the location of the cell for the given mapped index,
	 * relative to the visible part of the list. The cell is scrolled
	 * into view first.
	 */
	public Point mappedIndexToLocation(int mappedIndex) {
		// The cell is scrolled into view first, so the viewport offset subtracted below matches
		// the cell's final position.
		ensureMappedIndexIsVisible(mappedIndex);
		Point p = jScrollPane1.getViewport().getViewPosition();
		Point pp = list.indexToLocation(listModel.unmapIndex(mappedIndex));
		pp.x -= p.x;
		pp.y -= p.y;
		return pp;
	}

	/**
	 * Scrolls the item with the given mapped index into view.
	 */
	public void ensureMappedIndexIsVisible(int mappedIndex) {
		list.ensureIndexIsVisible(listModel.unmapIndex(mappedIndex));
	}

	/**
	 * Requests focus for the list.
	 */
	public void requestFocus() {
		list.requestFocus();
	}
	
	public void setSelectionMode(int selectionMode) {
		list.getSelectionModel().setSelectionMode(selectionMode);
	}
	
	public int getSelectionMode() {
		return list.getSelectionModel().getSelectionMode();
	}
	
	/**
	 * Returns an array of unmapped indices representing the
	 * current selection.
	 */
	public int[] getSelectedIndices() {
		return list.getSelectedIndices();
	}

	/**
	 * Returns an array of mapped indices representing the
	 * current selection.
	 */
	public int[] getSelectedMappedIndices() {
		// The array from the JList is overwritten in place with mapped indices.
		int[] idx = list.getSelectedIndices();
		for (int i=0, len=idx.length; i<len; i++) {
			idx[i] = listModel.mapIndex(idx[i]);
		}
		return idx;
	}
	
	/**
	 * Returns true if no entries are selected.
	 */
	public boolean isSelectionEmpty() {
		return list.isSelectionEmpty();
	}
	
	/**
	 * Returns true if the first row is selected.
	 */
	public boolean isFirstSelected() {
		return list.getSelectedIndex() == 0;
	}

	/**
	 * Returns true if the last row is selected.
	 */
	public boolean isLastSelected() {
		// An empty list with no selection compares -1 with -1 and returns true.
		return list.getSelectedIndex() == listModel.getSize() - 1;
	}

	/**
	 * Returns true if every item in the list is selected.
	 */
	public boolean isAllSelected() {
		return listModel.getSize() > 0 &&
			list.getSelectedIndices().length == listModel.getSize();
	}
	    
	/**
	 * Is the list empty?  True if and only if length=0 (post-filter)
	 */
	public boolean isListEmpty() {
		return listModel.getSize() == 0;
	}

	public void setVisibleRowCount(int rows) {
		list.setVisibleRowCount(rows);
	}
	
	private AbstractListModel listModel;
	private final ListPickListener listener;
	private JScrollPane jScrollPane1;
	private JList list;
	private JTextField userFiltField;
	private JButton clearFilterButton;
	private AbstractUserFilter userFilter;

	private class AnnotatedList extends JList {
		public AnnotatedList(ListModel listModel) {
			super(listModel);
		}
	}

	private static class UserFilter extends AbstractUserFilter {
		private final DBAccessor dba;
		public UserFilter(DBAccessor dba) {
			this.dba = dba;
		}

		public Evaluator getDelegate() {
			return commonDelegate;
		}

		public Token[] getTokens() {
			return commonTokens;
		}

		public static class EvaluatorDelegate implements Evaluator {
			public boolean eval(int tok, String txt, Object data) {
				boolean rslt = false;
				// data must be the EvalData that isFiltered fills. Text arguments are compared
				// case-sensitively, while the stored fields are lowercased.
				EvalData d = (EvalData) data;
				switch (tok) {
				case TOK_DESC:
					rslt = d.desc != null && d.desc.indexOf(txt) > -1;
					break;
				case TOK_NAME:
					rslt = d.name != null && d.name.indexOf(txt) > -1;
					break;
				case TOK_ID:
					rslt = IDListIterator.matches(txt, d.userID);
					break;
				case TOK_ANY:
					rslt = (d.desc != null && d.desc.indexOf(txt) > -1)
					       || (d.name != null && d.name.indexOf(txt) > -1);
					break;
				}
				return rslt;
			}
		}
		
		private static class EvalData {
			public String desc;
			public String name;
			public int userID;
		}

		private static EvaluatorDelegate commonDelegate = new EvaluatorDelegate();
		private static final int TOK_DESC = 1;
		private static final int TOK_NAME = 2;
		private static final int TOK_ID = 3;
		// text without a prefix: matches description or name
		private static final int TOK_ANY = 99;
		
		/**
		 * Prefixes are matched in this order. The empty prefix is last and catches plain text.
		 */
		private static Token[] commonTokens = {
			new Token(TOK_DESC, "desc:"),
			new Token(TOK_NAME, "name:"),
			new Token(TOK_ID, "id:"),
			new Token(TOK_ANY, "")
		};

		/**
		 * A single shared instance is reused for every evaluation, so isFiltered must not run
		 * concurrently.
		 */
		private static EvalData evalData = new EvalData();

		public boolean isFiltered(int mappedIndex) {
			// With no parsed filter expression, nothing is hidden.
			if (root == null) return false;
			evalData.desc = null;
			evalData.name = null;
			evalData.userID = 0;
			Object o = dba.getItem(mappedIndex);
			if (o instanceof GenericDatum) {
				if (o instanceof Describer)
					evalData.desc = ((Describer)o).getDescription().toLowerCase();
				evalData.name = ((GenericDatum)o).getName().toLowerCase();
				evalData.userID = ((GenericDatum)o).userID;
			}
			// Returns true to hide the item, which is the opposite of a match.
			return !root.eval(evalData);
		}
	}
}
