package evneria.ds10;

/**
 * The colour palette of the groups (Group.c indexes it). Entries are handed out as java.awt.Color.
 */
public class ColorAccessor implements DBAccessor {
	private final evneria.ds20.Color color = new evneria.ds20.Color();

	public int getCount() {
		return Model.DS10ColorAccess(MODE_GET_COUNT, 0, color);
	}

	/**
	 * Every palette entry is always in use.
	 */
	public int getState(int index) {
		return Model.STATE_ACTIVE;
	}

	public Object getItem(int index) {
		return getColor(index);
	}

	public java.awt.Color getColor(int index) {
		Model.DS10ColorAccess(MODE_GET_ALL, index, color);
		// The native side holds each channel from 0 to 1 as a float, so the float constructor of
		// java.awt.Color is used.
		return new java.awt.Color(color.r, color.g, color.b);
	}

	public void setColor(int index, java.awt.Color c) {
		// Each channel is scaled from 0..255 to 0..1, e.g. 255 becomes 1.0 and 51 becomes 0.2.
		color.r = c.getRed()/255.0f;
		color.g = c.getGreen()/255.0f;
		color.b = c.getBlue()/255.0f;
		Model.DS10ColorAccess(MODE_SET, index, color);
	}
}
