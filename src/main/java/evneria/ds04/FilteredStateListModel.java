package evneria.ds04;

import evneria.ds10.DBAccessor;

/**
 * List model over a DBAccessor showing the items whose state is not 0 and that neither the list
 * filter nor the user filter hides. Rows are mapped to model indices and back.
 */
public class FilteredStateListModel extends AbstractListModel
{
	private int[] map = new int[0];   // row -> model index
	private int[] imap = new int[0];  // model index -> row, -1 when hidden

	public FilteredStateListModel(DBAccessor dba)
	{
		super(dba);
		listUpdated();
	}

	public int getSize()
	{
		return map.length;
	}

	public Object getElementAt(int row)
	{
		return dba.getItem(map[row]);
	}

	public int mapIndex(int row)
	{
		return map[row];
	}

	/**
	 * -1 for an index that is hidden or past the model.
	 */
	public int unmapIndex(int index)
	{
		if (index < 0 || index >= imap.length)
			return -1;
		return imap[index];
	}

	/**
	 * Rebuilds the mapping. Rows that disappear or appear at the end are reported as removed or
	 * added, so the list's selection model follows; the others as changed.
	 */
	public void listUpdated()
	{
		int count = dba.getCount();
		int[] rows = new int[count];
		// Sized by the model count, so unmapIndex covers every model index, hidden or not.
		int[] inv = new int[count];
		int n = 0;
		for (int i = 0; i < count; i++) {
			inv[i] = -1;
			// Items in state 0 are never listed, whatever the filters.
			if (dba.getState(i) == 0)
				continue;
			if (filter != null && filter.isFiltered(i))
				continue;
			if (userFilter != null && userFilter.isFiltered(i))
				continue;
			inv[i] = n;
			rows[n++] = i;
		}
		int oldSize = map.length;
		map = new int[n];
		System.arraycopy(rows, 0, map, 0, n);
		// Both maps are in place before any event fires, so listeners read the new rows.
		imap = inv;

		// For example, 5 rows shrinking to 3 fires removed 3..4, then changed 0..2.
		if (n < oldSize)
			fireIntervalRemoved(this, n, oldSize - 1);
		else if (n > oldSize)
			fireIntervalAdded(this, oldSize, n - 1);
		// Rows both lists share are reported changed even if nothing differs, since the items
		// under them may have moved.
		if (Math.min(n, oldSize) > 0)
			fireContentsChanged(this, 0, Math.min(n, oldSize) - 1);
	}
}
