package evneria.ds50;

import java.util.EventObject;

/**
 * Tells a DrespListener that the response chosen in a DrespUI may have changed; the source is the
 * DrespUI.
 */
public class DrespEvent extends EventObject {
	/**
	 * DrespUI creates one of these lazily and reuses it for every notification.
	 */
	public DrespEvent(DrespUI source) {
		super(source);
	}
}
