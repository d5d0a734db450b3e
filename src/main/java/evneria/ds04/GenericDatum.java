package evneria.ds04;

/**
 * The basic record exchanged with the model's accessors. The native side reads and writes the
 * public fields by name.
 */
public class GenericDatum {
	/**
	 * Keep these field names and types: the native side finds them by name.
	 */
	public int state;
	public int userID;
	public String name = "";

	public GenericDatum() {
	}

	public GenericDatum(int userID, String name) {
		this.userID = userID;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
