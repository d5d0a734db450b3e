package evneria.ds04;

import java.util.ResourceBundle;

/**
 * Global environment and run-time settings.
 */
public class EnvGlobals {
	private EnvGlobals() {}

	/**
	 * Lower-cased, with an empty default, so the startsWith tests below never see null and ignore
	 * case.
	 */
	private static final String osName = System.getProperty("os.name", "").toLowerCase();

	public static boolean viewerMode = false;
	public static boolean isWindows = osName.startsWith("windows");
	/**
	 * sun.arch.data.model gives the JVM's bit width; if the property is missing, it counts as 32.
	 */
	public static boolean isWindows64 = isWindows
		&& System.getProperty("sun.arch.data.model", "32").equals("64");
	public static boolean isMacosx = osName.startsWith("mac");

	/**
	 * The install directory, which holds bin/ (the solver) and gen110/modules/ (the plugins).
	 * The launcher sets it with -Devneria.path.
	 */
	public static String evneriaPath = System.getProperty("evneria.path", System.getProperty("user.dir"));

	public static String hostid = "";
	/**
	 * The licence expiry date as YYYYMMDD; "00000000" means none.
	 */
	public static String expd = "00000000";
	public static String coinfo = "";

	public static String editText = "Edit";

	public static int runMode = 0;
	public static Thread mainThread = null;

	/**
	 * True when -nofb asked the viewport not to draw into the front buffer.
	 */
	public static boolean noFrontBuffer = false;

	public static void setTextGlobals(ResourceBundle rb) {
		editText = rb.getString("button.edit");
	}

	public static void setNoFrontBuffer(boolean noFB) {
		noFrontBuffer = noFB;
	}
}
