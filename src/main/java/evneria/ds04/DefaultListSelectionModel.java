package evneria.ds04;

/**
 * Swing's selection model, except that switching to single selection keeps only one row
 * selected (the lead row, if it is selected) instead of leaving a multiple selection behind.
 */
public class DefaultListSelectionModel extends javax.swing.DefaultListSelectionModel
{
	public void setSelectionMode(int mode)
	{
		super.setSelectionMode(mode);
		if (mode == SINGLE_SELECTION && !isSelectionEmpty()
			&& getMinSelectionIndex() != getMaxSelectionIndex())
		{
			int keep = getLeadSelectionIndex();
			// The lead may be -1, or a row no longer selected; then the lowest selected row is the
			// one kept.
			if (keep < 0 || !isSelectedIndex(keep))
				keep = getMinSelectionIndex();
			setSelectionInterval(keep, keep);
		}
	}
}
