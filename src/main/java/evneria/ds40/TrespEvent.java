package evneria.ds40;

import java.util.EventObject;

/**
 * Tells a TrespListener that the response chosen in a TrespUI may have changed; the source is the
 * TrespUI.
 */
public class TrespEvent extends EventObject {
	public TrespEvent(TrespUI source) {
		// The constructor takes only a TrespUI, so getSource() can be cast back to one.
		super(source);
	}
}
