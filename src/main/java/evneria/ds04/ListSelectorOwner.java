package evneria.ds04;

/**
 * A SelectorOwner that is also told about double clicks in the list.
 */
public interface ListSelectorOwner extends SelectorOwner {
	/**
	 * Added to the SelectorOwner calls; double clicks have no other report.
	 */
	public void selectionDoubleClicked();
}
