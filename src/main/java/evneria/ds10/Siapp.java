package evneria.ds10;

/**
 * Support for a 3-D mouse (a six-axis navigation device) in the viewports. The device's driver
 * library is not part of this build, so there is no device to attach and startup and shutdown do
 * nothing.
 */
public class Siapp {
	/**
	 * No instances, only the static hooks.
	 */
	private Siapp() { }

	public static void startup() {
	}

	public static void shutdown() {
	}
}
