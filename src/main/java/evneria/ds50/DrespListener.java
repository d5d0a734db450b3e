package evneria.ds50;

import java.util.EventListener;

/**
 * Implemented by the trails that embed a DrespUI, so they can update Next and Finish.
 */
public interface DrespListener extends EventListener {
	/**
	 * Fired on type, region, mode field and pick changes, even when nothing changed.
	 */
	public void drespChanged(DrespEvent e);
}
