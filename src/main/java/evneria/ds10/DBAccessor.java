/*
 * Defines the shared protocol for the back-end accessors. Each Model access call takes one of
 * these mode codes, and every accessor answers count, state and item lookup by index.
 */
package evneria.ds10;

public interface DBAccessor {
	/**
	 * Each GET mode in the low 16 bits is a distinct single bit selecting what to fill. GET_COUNT
	 * is zero, and the accessors return the call's result as the count.
	 */
	public static final int MODE_GET_COUNT = 0x0000;
	public static final int MODE_GET_ACOUNT = 0xffff0000;
	public static final int MODE_GET_STATE = 0x0001;
	public static final int MODE_GET_USERID = 0x0002;
	public static final int MODE_GET_NAME = 0x0004;
	public static final int MODE_GET_HILITE = 0x0008;
	public static final int MODE_GET_FILTER = 0x0010;
	public static final int MODE_GET_CLASS = 0x0020;
	public static final int MODE_GET_TOPOLOGY = 0x0040;
	public static final int MODE_GET_TOPOGRAPHY = 0x0080;
	public static final int MODE_GET_SIZING = 0x0100;
	public static final int MODE_GET_TOPOMETRY = 0x0200;
	public static final int MODE_GET_POSTVALUE = 0x0400;
	/**
	 * All sixteen low bits are set, so this covers every single-bit GET mode above.
	 */
	public static final int MODE_GET_ALL = 0x0000ffff;
	/**
	 * These special reads use top-16-bit values that are negative as Java ints, so they differ
	 * from both the field bits and the operation codes.
	 */
	public static final int MODE_GET_ANNOTATION = 0xfffe0000;
	public static final int MODE_GET_EMPTY = 0xfffd0000;
	/**
	 * The operation codes from here on are sequential numbers in the upper 16 bits with the low
	 * bits zero, so none matches a GET field mask.
	 */
	public static final int MODE_SET = 0x00010000;
	public static final int MODE_DELETE = 0x00020000;
	public static final int MODE_NEW = 0x00030000;
	public static final int MODE_FIND = 0x00040000;
	public static final int MODE_HIDE = 0x00050000;
	public static final int MODE_SHOW = 0x00060000;
	public static final int MODE_SWAP_UP = 0x00070000;
	public static final int MODE_SWAP_DOWN = 0x00080000;
	public static final int MODE_DEEP_COPY = 0x00090000;
	public static final int MODE_ORIENT_AUTO = 0x000a0000;
	public static final int MODE_ORIENT_FLIP = 0x000b0000;
	public static final int MODE_ORIENT_SHOW = 0x000c0000;
	public static final int MODE_DUPSEL_ELEM = 0x000d0000;
	public static final int MODE_DUPSEL_GROUP = 0x000e0000;
	public static final int MODE_MERGE = 0x000f0000;
	public static final int MODE_BEGINEDIT = 0x00100000;
	public static final int MODE_EDIT = 0x00110000;
	public static final int MODE_SHOWEDIT = 0x00120000;
	public static final int MODE_ENDEDIT = 0x00130000;
	public static final int MODE_CANCELEDIT = 0x00140000;
	public static final int MODE_CONFIRM_NEW = 0x00150000;
	public static final int MODE_REJECT_NEW = 0x00160000;
	public static final int MODE_THETA_SET = 0x00170000;
	public static final int MODE_THETA_SHOW = 0x00180000;
	public static final int MODE_SURFSEL_ELEM = 0x00190000;
	public static final int MODE_SIZING_REMOVE = 0x001a0000;
	public static final int MODE_TOPOMETRY_REMOVE = 0x001b0000;
	public static final int MODE_PICK_DOMINT = 0x001d0000;
	public static final int MODE_FIRSTSTEP = 0x001e0000;
	public static final int MODE_NEXTSTEP = 0x001f0000;
	public static final int MODE_PICK_QUERY = 0x00200000;
	public static final int MODE_DEC_REFCOUNT = 0x00210000;
	public static final int MODE_INC_REFCOUNT = 0x00220000;
	public static final int MODE_UNMASK = 0x00230000;
	public static final int MODE_PICK_COINCIDENT = 0x00240000;
	public static final int MODE_SET_ANNOTATION = 0x00250000;
	public static final int MODE_SET_NEXT = 0x00260000;
	public static final int MODE_UNSET_LAST = 0x00270000;
	public static final int MODE_DELTASEL = 0x00280000;
	public static final int MODE_ALIGN_X = 0x00290000;
	public static final int MODE_ALIGN_Y = 0x002a0000;
	public static final int MODE_ALIGN_Z = 0x002b0000;
	public static final int MODE_MESH_ELEM = 0x002c0000;
	public static final int MODE_DUPSEL_DOM = 0x002d0000;
	public static final int MODE_MESH_DOM = 0x002e0000;
	public static final int MODE_DEFORM_GRID = 0x002f0000;
	public static final int MODE_QUERY_ESE = 0x00300000;
	public static final int MODE_SIZING_UPDATED = 0x00310000;
	public static final int MODE_SET_PLINK = 0x00320000;
	public static final int MODE_AUTORIB = 0x00330000;
	public static final int MODE_SPLIT = 0x00340000;
	public static final int MODE_SET_DELTA = 0x00350000;
	public static final int MODE_SET_USERID = 0x00360000;
	/**
	 * The DATA values are a separate set of bit flags for the extension data calls such as
	 * DS10CoordDataAccess, not for the mode codes.
	 */
	public static final int DATA_GET = 0x0001;     // back-end --> front-end
	public static final int DATA_GET_MORE = 0x0002;
	public static final int DATA_SET = 0x0004;     // front-end --> back-end
	public static final int DATA_SET_MORE = 0x0008;

	/**
	 * getItem returns an object whose concrete type depends on the accessor.
	 */
	public int getCount();
	public int getState(int index);
	public Object getItem(int index);

}
