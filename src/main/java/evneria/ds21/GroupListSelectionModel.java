/*
 * Keeps the selection for a list whose rows a GroupListModel maps to group indexes, with one flag
 * per mapped index plus a single flag for every row that maps to a negative index. Each query and
 * change translates through groupListModel.mapIndex (row to group index) or unmapIndex (group
 * index to row), so the stored order can differ from the row order. The inherited selection
 * storage is bypassed, and the superclass only fires events and gets the mode and anchor. Drag
 * gestures rely on setValueIsAdjusting(true) to reset the change range and firstSwitch, and on
 * setValueIsAdjusting(false) to fire the range collected meanwhile. syncWithModel has to size the
 * flag array before any row maps to a non-negative index.
 */
package evneria.ds21;

import javax.swing.DefaultListSelectionModel;

public class GroupListSelectionModel extends DefaultListSelectionModel {
  /**
   * Indexed by mapped group index; it can be longer than the mapped size, because syncWithModel
   * reallocates only when the size grows.
   */
  private boolean[] selected;
  /**
   * One flag shared by all rows with a negative mapped index, so selecting one such row makes
   * isSelectedIndex report true for each of them.
   */
  private boolean headerSelected;
  private GroupListModel groupListModel;
  /**
   * The value 3 does not collide with the inherited modes SINGLE_SELECTION (0),
   * SINGLE_INTERVAL_SELECTION (1) and MULTIPLE_INTERVAL_SELECTION (2).
   */
  public static final int MULTIPLE_SWITCH_SELECTION = 3;

  // *** Creation, initialization ***
  public
  GroupListSelectionModel(GroupListModel groupListModel) {
    // Empty until syncWithModel runs, so any lookup of a non-negative mapped index before then
    // throws ArrayIndexOutOfBoundsException.
    selected = new boolean[0];
    headerSelected = false;
    this.groupListModel = groupListModel;
  }

  // *** Override DefaultListSelectionModel's insertion and removal
  // methods in order not to clear selection ***
  public void
  insertIndexInterval(int index, int length, boolean before) {
  }
  /**
   * Like insertIndexInterval, this leaves the flags as they are, so they stay tied to mapped group
   * indexes rather than row positions.
   */
  public void
  removeIndexInterval(int index, int length) {
  }

  /**
   * Clears the flags below the mapped size without firing an event; headerSelected is left
   * unchanged.
   */
  public void
  syncWithModel() {
    int mappedSize = groupListModel.getMappedSize();
    if (selected.length < mappedSize)
      selected = new boolean[mappedSize];
    for (int i = 0; i < mappedSize; ++i)
      selected[i] = false;
  }

  // *** Override DefaultListSelectionModel to get the possibility
  // to switch selection of elements ***
  // Note: only MULTIPLE_INTERVAL_SELECTION and MULTIPLE_SWITCH_SELECTION
  // are accepted; the latter toggles single elements
  private int selectionMode = MULTIPLE_SWITCH_SELECTION;
  /**
   * Both accepted modes give the superclass MULTIPLE_INTERVAL_SELECTION, while selectionMode keeps
   * the real mode for the switches below; setSelectionMode(3) stores 2 in the superclass and 3
   * here.
   */
  public void
  setSelectionMode(int mode) throws IllegalArgumentException {
    switch (mode) {
      case MULTIPLE_INTERVAL_SELECTION:
        super.setSelectionMode(mode);
        selectionMode = mode;
        break;
      case MULTIPLE_SWITCH_SELECTION:
        super.setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
        selectionMode = mode;
        break;
      default:
        throw new IllegalArgumentException("mode = " + mode);
    }
  }

  // note: fires value changed event
  public void
  clearSelection() {
    // Only flags reachable from the current rows are cleared, including the shared header flag.
    int sz = groupListModel.getSize();
    for (int i = 0; i < sz; ++i) {
      int mi = groupListModel.mapIndex(i);
      if (mi < 0)
        headerSelected = false;
      else
        selected[mi] = false;
    }
    // One event spans every row; an empty list fires nothing.
    if (sz > 0)
      fireValueChanged(0, sz - 1, false);
  }
  // note: fires value changed event
  public void
  setSelection() {
    int sz = groupListModel.getSize();
    for (int i = 0; i < sz; ++i) {
      int mi = groupListModel.mapIndex(i);
      // Rows with a negative mapped index are skipped, so the header flag keeps its value.
      if (mi > -1)
        selected[mi] = true;
    }
    if (sz > 0)
      fireValueChanged(0, sz - 1, false);
  }
  // note: fires value changed event
  public void
  invertSelection() {
    int sz = groupListModel.getSize();
    for (int i = 0; i < sz; ++i) {
      int mi = groupListModel.mapIndex(i);
      if (mi > -1) {
        if (selected[mi])
          selected[mi] = false;
        else
          selected[mi] = true;
      }
    }
    if (sz > 0)
      fireValueChanged(0, sz - 1, false);
  }

  public boolean
  isSelectedIndex(int index) {
    int mi = groupListModel.mapIndex(index);
    if (mi < 0)
      return headerSelected;
    return selected[mi];
  }
  public boolean
  isSelectionEmpty() {
    // Scans rows instead of the array, so only flags reachable from a row count.
    int sz = groupListModel.getSize();
    for (int i = 0; i < sz; ++i) {
      int mi = groupListModel.mapIndex(i);
      if (mi < 0) {
        if (headerSelected)
          return false;
      } else if (selected[mi])
        return false;
    }
    return true;
  }
  public int
  getMinSelectionIndex() {
    int sz = groupListModel.getSize();
    for (int i = 0; i < sz; ++i)
      if (isSelectedIndex(i))
        return i;
    return -1;
  }
  public int
  getMaxSelectionIndex() {
    for (int i = groupListModel.getSize() - 1; i >= 0; --i)
      if (isSelectedIndex(i))
        return i;
    return -1;
  }

  public boolean
  setGroupSelectedState(int groupIndex, boolean state) {
    // A negative row from unmapIndex means the group has no row, and false is returned without any
    // change. A negative group index addresses the header flag. An event fires only when the state
    // actually changes.
    int index = groupListModel.unmapIndex(groupIndex);
    if (index < 0)
      return false;
    if (groupIndex < 0) {
      if (headerSelected != state) {
        headerSelected = state;
        fireValueChanged(index, index, false);
      }
      return true;
    }
    if (selected[groupIndex] != state) {
      selected[groupIndex] = state;
      fireValueChanged(index, index, false);
    }
    return true;
  }
  public boolean
  isSelectedGroup(int groupIndex) {
    int index = groupListModel.unmapIndex(groupIndex);
    if (index < 0)
      return false;
    if (groupIndex < 0)
      return headerSelected;
    return selected[groupIndex];
  }

  // *** Override DefaultListSelectionModel's selection methods in order
  // to use grouped index ***
  public void
  addSelectionInterval(int index0, int index1) {
    // Adds to the selection without clearing it. For add(5, 2) the rows are sorted to 2..5, all
    // get selected, and the event covers (2, 5).
    switch (selectionMode) {
      case SINGLE_SELECTION:
        break;
      case MULTIPLE_INTERVAL_SELECTION: {
        anchorIndex = index0;
        leadIndex = index1;

        int begAdj = anchorIndex <= leadIndex ? anchorIndex : leadIndex;
        int endAdj = anchorIndex > leadIndex ? anchorIndex : leadIndex;
        for (int i = begAdj; i <= endAdj; ++i) {
          int j = groupListModel.mapIndex(i);
          if (j < 0)
            headerSelected = true;
          else
            selected[j] = true;
        }
        fireValueChanged(begAdj, endAdj, valueIsAdjusting);

        // A value of -1 means no change has been recorded since setValueIsAdjusting(true); the
        // range only widens, so the final event covers the union.
        if (changeIndex0 == -1 || begAdj < changeIndex0)
          changeIndex0 = begAdj;
        if (changeIndex1 == -1 || changeIndex1 < endAdj)
          changeIndex1 = endAdj;

        break;
      } case MULTIPLE_SWITCH_SELECTION:
        toggleSelectionIndex(index1);
        break;
    }
  }
  public void
  setSelectionInterval(int index0, int index1) {
    int sz = groupListModel.getSize();
    boolean somethingChanged;
    int firstChangedIndex = 0, lastChangedIndex = 0;
    switch (selectionMode) {
      case SINGLE_SELECTION:
        break;
      case MULTIPLE_INTERVAL_SELECTION: {
        somethingChanged = false;
        // The first call of an adjusting gesture, or any call outside one, clears the old selection
        // and fixes the anchor; later calls during the drag just move the lead and extend from that anchor.
        if (firstSwitch || !valueIsAdjusting) {
          // Unselect previously selected
          for (int i = 0; i < sz; ++i) {
            int j = groupListModel.mapIndex(i);
            if (j < 0) {
              if (headerSelected) {
                headerSelected = false;
                if (!somethingChanged) {
                  somethingChanged = true;
                  firstChangedIndex = i;
                }
                lastChangedIndex = i;
              }
            } else if (selected[j]) {
              selected[j] = false;
              if (!somethingChanged) {
                somethingChanged = true;
                firstChangedIndex = i;
              }
              lastChangedIndex = i;
            }
          }
          // Here the change range is replaced by the span of the cleared rows rather than merged
          // with it.
          if (somethingChanged) {
            changeIndex0 = firstChangedIndex;
            changeIndex1 = lastChangedIndex;
          }
          firstSwitch = false;

          anchorIndex = index0;
        }
        leadIndex = index1;

        int begAdj = anchorIndex <= leadIndex ? anchorIndex : leadIndex;
        int endAdj = anchorIndex > leadIndex ? anchorIndex : leadIndex;
        for (int i = begAdj; i <= endAdj; ++i) {
          int j = groupListModel.mapIndex(i);
          if (j < 0)
            headerSelected = true;
          else
            selected[j] = true;
        }

        if (changeIndex0 == -1 || begAdj < changeIndex0)
          changeIndex0 = begAdj;
        if (changeIndex1 == -1 || changeIndex1 < endAdj)
          changeIndex1 = endAdj;
        // The event covers both the cleared rows and the new interval. With rows 1 and 7 selected
        // and no gesture running, setSelectionInterval(3, 4) clears the span 1..7, selects 3..4
        // and fires (1, 7).
        fireValueChanged(changeIndex0, changeIndex1, valueIsAdjusting);

        break;
      } case MULTIPLE_SWITCH_SELECTION:
        toggleSelectionIndex(index1);
        break;
    }
  }
  public void
  removeSelectionInterval(int index0, int index1) {
    // Anchor and lead are set before the mode switch, so they move even in switch mode.
    anchorIndex = index0;
    leadIndex = index1;
    int begAdj = anchorIndex <= leadIndex ? anchorIndex : leadIndex;
    int endAdj = anchorIndex > leadIndex ? anchorIndex : leadIndex;
    switch (selectionMode) {
      case SINGLE_SELECTION:
        break;
      case MULTIPLE_INTERVAL_SELECTION: {
        for (int i = begAdj; i <= endAdj; ++i) {
          int j = groupListModel.mapIndex(i);
          if (j < 0)
            headerSelected = false;
          else
            selected[j] = false;
        }
        fireValueChanged(begAdj, endAdj, valueIsAdjusting);

        if (changeIndex0 == -1 || begAdj < changeIndex0)
          changeIndex0 = begAdj;
        if (changeIndex1 == -1 || changeIndex1 < endAdj)
          changeIndex1 = endAdj;
        break;
      } case MULTIPLE_SWITCH_SELECTION:
        toggleSelectionIndex(index1);
        break;
    }
  }

  // *** Value is adjusting, index handling ***
  private boolean valueIsAdjusting = false;
  private int anchorIndex = -1;
  private int leadIndex = -1;
  private int changeIndex0 = -1;
  private int changeIndex1 = -1;

  /**
   * Passing true lets the next toggle or set choose the direction or anchor. Passing false fires
   * the collected range only in interval mode, because toggles already fire one event per row.
   */
  public void
  setValueIsAdjusting(boolean isAdjusting) {
    valueIsAdjusting = isAdjusting;
    if (isAdjusting) {
      firstSwitch = true;
      changeIndex0 = -1;
      changeIndex1 = -1;
    } else {
      switch (selectionMode) {
        case SINGLE_SELECTION:
          break;
        case MULTIPLE_INTERVAL_SELECTION:
          fireValueChanged(changeIndex0, changeIndex1, false);
          break;
      }
    }
  }
  public int
  getAnchorSelectionIndex() {
    return anchorIndex;
  }
  public int
  getLeadSelectionIndex() {
    return leadIndex;
  }
  public void
  setAnchorSelectionIndex(int index) {
    anchorIndex = index;
    // Forwarded to the superclass so both anchors agree.
    super.setAnchorSelectionIndex(anchorIndex);
  }
  public void
  setLeadSelectionIndex(int index) {
    // Acts like shift-extension in interval mode: if the anchor row is selected, the old
    // anchor–lead span is cleared and anchor–index selected, otherwise the reverse. Either way the
    // lead ends at index, and the closing setValueIsAdjusting(false) reports the combined range.
    if (anchorIndex > -1) {
      setValueIsAdjusting(true);
      if (isSelectedIndex(anchorIndex)) {
        removeSelectionInterval(anchorIndex, leadIndex);
        addSelectionInterval(anchorIndex, index);
      } else {
        addSelectionInterval(anchorIndex, leadIndex);
        removeSelectionInterval(anchorIndex, index);
      }
      setValueIsAdjusting(false);
    }
  }

  // *** Toggle (switch) group selection ***
  private boolean goingOn = false;
  private boolean firstSwitch = true;

  protected void
  toggleSelectionIndex(int index) {
    int mi;
    boolean somethingChanged = false;

    // Header rows cannot be toggled.
    mi = groupListModel.mapIndex(index);
    if (mi < 0) // if not normal member, do nothing
      return;

    // The first toggle of a gesture, or any toggle outside one, flips the row and sets the
    // direction. Dragging over rows 2, 3 and 4 with row 2 unselected selects row 2 and sets
    // goingOn to true; row 3 is then selected and an already selected row 4 stays unchanged.
    if (firstSwitch || !valueIsAdjusting) {
      if (selected[mi]) {
        selected[mi] = false;
        goingOn = false;
      } else {
        selected[mi] = true;
        goingOn = true;
      }
      firstSwitch = false;
      somethingChanged = true;
    } else {
      if (selected[mi] && goingOn == false) {
        selected[mi] = false;
        somethingChanged = true;
      } else if (selected[mi] == false && goingOn) {
        selected[mi] = true;
        somethingChanged = true;
      }
    }
    // Fires one event per row, with isAdjusting false even during a gesture.
    if (somethingChanged)
      fireValueChanged(index, index, false);
  }
}
