package evneria.ds21;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import evneria.ds04.ListPickListener;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Canvas;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

/**
 * Multiple-selection group list whose selection is the model's group hilite. The filter code
 * limits the listed groups by property class: -1 all, -2 topology-eligible, -11 property groups,
 * -12 shell-type groups, -19 domain groups; a positive code lists that property class alone.
 */
public class GroupSelectPanel extends JPanel implements ListPickListener {
	private final SelectorOwner owner;
	private final GroupListPanel listPanel;
	private final GroupAccessor groupAccessor;

	public GroupSelectPanel(SelectorOwner owner, int filter) {
		this(owner, filter, GroupListPanel.MARK_NONE);
	}

	/**
	 * mark is a GroupListPanel mark style, e.g. MARK_TOPOLOGY for the topology pages.
	 */
	public GroupSelectPanel(SelectorOwner owner, int filter, int mark) {
		super(new BorderLayout());
		this.owner = owner;
		groupAccessor = new ClassFilteredAccessor(filter);
		listPanel = new GroupListPanel(this, null, groupAccessor, mark, GroupListModel.LISTSTYLE_DEFAULT);
		add(listPanel, BorderLayout.CENTER);
	}

	/**
	 * Groups the filter hides are taken out of the selection, so callers counting the model's
	 * selection only see listed groups.
	 */
	public void willShow() {
		// The list is refreshed before the scan so that isGroupListed answers for the current
		// filter code.
		Canvas.setPickMode(4, null); // Model.ENTITY_GROUP
		listPanel.filterUpdated();
		boolean changed = false;
		for (int i = 0, n = groupAccessor.getCount(); i < n; i++) {
			if (groupAccessor.getHilite(i) && !listPanel.isGroupListed(i)) {
				Model.modifyGroupSelection(Model.SELECT_SUBONE, i);
				changed = true;
			}
		}
		// The list is refreshed a second time only when the scan dropped a group, so it shows
		// those removals.
		if (changed)
			listPanel.filterUpdated();
	}

	public void pickItem(int index) {
		Model.modifyGroupSelection(Model.SELECT_ADDONE, index);
	}

	public void unpickItem(int index) {
		Model.modifyGroupSelection(Model.SELECT_SUBONE, index);
	}

	public void pickSequenceDone() {
		owner.selectionMaybeChanged();
	}

	public void doubleClickItem(int index) {
		owner.selectionDone();
	}

	/**
	 * GroupListModel hides every group its accessor reports as filtered, so the property class
	 * test is added there.
	 */
	private static class ClassFilteredAccessor extends GroupAccessor {
		private final int filter;

		ClassFilteredAccessor(int filter) {
			this.filter = filter;
		}

		public boolean isFiltered(int i) {
			// Groups the base accessor already hides stay hidden whatever the filter code is.
			if (super.isFiltered(i))
				return true;
			// With -1, every group the base accessor keeps is listed.
			if (filter == -1)
				return false;
			int pclass = getGroup(i).pclass;
			// A positive code matches one class exactly, e.g. filter 6 lists only groups of class
			// 6.
			if (filter > 0)
				return pclass != filter;
			switch (filter) {
			case -2: // PBAR, PBEAM, PCOMP, PROD, PSHEAR, PSHELL, PSOLID
				return !(pclass == 2 || pclass == 4 || pclass == 6 || pclass == 11
					|| pclass == 12 || pclass == 13 || pclass == 14);
			case -11: // property cards, not CONM2, rigid, plot or domain groups
				return pclass >= 1000;
			case -12: // PCOMP, PSHEAR, PSHELL
				return !(pclass == 6 || pclass == 12 || pclass == 13);
			case -19: // Domain
				return pclass != 1005;
			}
			// An unknown negative code hides nothing beyond the base test.
			return false;
		}
	}
}
