package evneria.ds21;

/**
 * One chunk of the member list of a group set: up to 31 group indices, -1 for an unused slot.
 * next is -1 on the last chunk.
 */
public class GroupSetData {
	public int[] ival;
	public int next;

	public static final int SIZEOF = 31;

	public GroupSetData() {
		ival = new int[SIZEOF];
		// Every slot starts unused (-1), and a new chunk has no chunk after it.
		for (int i=0; i<SIZEOF; i++)
			ival[i] = -1;
		next = -1;
	}
}
