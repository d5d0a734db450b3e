package evneria.ds40;

import java.util.EventListener;

/**
 * Implemented by the trails that embed a TrespUI, so they can update Next and Finish.
 */
public interface TrespListener extends EventListener {
	/**
	 * May be called when nothing changed, so rechecking the current state must give the same
	 * result.
	 */
	public void trespChanged(TrespEvent e);
}
