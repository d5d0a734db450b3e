package evneria.ds04;

/**
 * What a plugin's Module-Class implements; it needs a public no-argument constructor.
 * getVersion must answer 720896 (11.0).
 */
public interface Module {
	/**
	 * 720896 is 11 << 16: major 11 in the high half, minor 0 in the low half.
	 */
	public int getVersion();
}
