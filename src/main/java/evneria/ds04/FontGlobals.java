package evneria.ds04;

import java.awt.Font;

/**
 * The fonts shared by every panel.
 */
public class FontGlobals {
	private FontGlobals() {}

	/**
	 * Font is immutable, so every panel can share these instances.
	 */
	public static final Font dialog10 = new Font("Dialog", Font.PLAIN, 10);
	public static final Font dialog11 = new Font("Dialog", Font.PLAIN, 11);
	public static final Font dialog11italic = new Font("Dialog", Font.ITALIC, 11);
	public static final Font dialog12 = new Font("Dialog", Font.PLAIN, 12);
	public static final Font dialog12bold = new Font("Dialog", Font.BOLD, 12);
	/**
	 * These are logical font names, which each platform maps to an installed face.
	 */
	public static final Font fixed12 = new Font("Monospaced", Font.PLAIN, 12);
}
