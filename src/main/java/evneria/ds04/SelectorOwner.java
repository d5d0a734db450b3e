package evneria.ds04;

/**
 * Owner of a selection panel: told when a selection is finished and when it may have changed.
 */
public interface SelectorOwner {
	/**
	 * A ModalModulePanel's up button sends this.
	 */
	public void selectionDone();

	/**
	 * CategoryPanel only repaints here, so extra calls without a change cost only a repaint.
	 */
	public void selectionMaybeChanged();
}
