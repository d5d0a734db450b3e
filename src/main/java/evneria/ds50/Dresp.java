package evneria.ds50;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.CompValue;
import evneria.ds10.LoadcaseAccessor;
import evneria.ds10.Model;

/**
 * One design response: its type, the region it is read over, its attribute and its loadcase. A
 * loadcase of -1 means all loadcases and -2 none.
 *
 * The response types fall into families, which decide how the other fields are read:
 * <ul>
 * <li>grid responses (1, 2, 4, 5, 8, 13, 16, 18, 19, 25, 47 to 52) read a grid set, ordered grid
 * responses (27 to 41) an ordered grid set and field point responses (43 to 45) a field point set,
 * all in trListData; atta is the component;</li>
 * <li>mode responses (9, 12, 15, 20, 21) keep the mode number in pType; 9 and 20 also read a grid
 * set and a component;</li>
 * <li>element responses (3, 6, 7, 10, 11, 23, 24) read an element set (pType 1) or a group set
 * of one property card (pType from getPtypeFromPclass); aType names the card's elements and atta
 * is the item code;</li>
 * <li>17 and 26 read a group set when pType is 2, else the whole model;</li>
 * <li>42 is a synthetic response, whose index is trListData;</li>
 * <li>14 and 22 need no region.</li>
 * </ul>
 */
public class Dresp extends AnnotatedDatum {
	public int fType = 1;
	/**
	 * -1 until a response type is chosen.
	 */
	public int rType = -1;
	/**
	 * 1 an element set, 2 a group set of any cards, 3 + pclass a group set of one property card;
	 * the mode number for mode responses.
	 */
	public int pType = 0;
	public int aType = 0;
	/**
	 * -1 until a set or synthetic response is chosen.
	 */
	public int trListData = -1;
	public int region = 0;
	public int atta = 0;
	/**
	 * Starts at none (-2).
	 */
	public int loadcase = -2;

	private static final int PTYPE_ELEM = 1;
	private static final int PTYPE_GROUPS = 2;

	/**
	 * Property card names by pclass, as GroupTypeValue lists them.
	 */
	static final String[] cards = { "", "PAXIS", "PBAR", "PBARL", "PBEAM", "PBUSH",
		"PCOMP", "PCONM3", "PDAMP", "PELAS", "PMASS", "PROD", "PSHEAR", "PSHELL", "PSOLID",
		"PVECTOR", "PVISC", "PHBDY", "PELASH", "PBEAML", "PK2UU", "PM2UU", "PGAP", "PWELD" };

	/**
	 * The property types follow the element set (1) and the any-card group set (2): pclass p is
	 * p + 3, so PCOMP (6) is 9, as the composite failure response sets it.
	 */
	public static int getPtypeFromPclass(int pclass) {
		// For example, PSHELL (pclass 13) is pType 16.
		return pclass + 3;
	}

	/**
	 * The attribute types number the same cards one higher than the property types, so PCOMP is
	 * 10, again as the composite failure response sets it.
	 */
	public static int getAtypeFromPclass(int pclass) {
		// For example, PSHELL (pclass 13) is aType 17.
		return pclass + 4;
	}

	/**
	 * The families of the response types, as listed above; 10, the composite failure response,
	 * has a family of its own among the element responses.
	 */
	static final int F_GRID = 0, F_ORDERED = 1, F_MODE = 2, F_MODEGRID = 3, F_ELEM = 4,
		F_CFAIL = 5, F_WHOLE = 6, F_GLOBAL = 7, F_LOADCASE = 8, F_SYNTH = 9, F_FPOINT = 10;

	/**
	 * The family of response type r; a type not listed above counts as a grid response.
	 */
	static int getFamily(int r) {
		// These checks come before the switch. Type 10 is an element response but gets F_CFAIL
		// from the switch.
		if (r == 3 || r == 6 || r == 7 || r == 11 || r == 23 || r == 24)
			return F_ELEM;
		if (r == 9 || r == 20)
			return F_MODEGRID;
		if (r == 12 || r == 15 || r == 21)
			return F_MODE;
		if (r >= 27 && r <= 41)
			return F_ORDERED;
		if (r >= 43 && r <= 45)
			return F_FPOINT;
		switch (r) {
		case 10: return F_CFAIL;
		case 14: return F_GLOBAL;
		case 17:
		case 26: return F_WHOLE;
		case 22: return F_LOADCASE;
		case 42: return F_SYNTH;
		}
		// This includes rType -1, which is then described as "RTYPE=-1".
		return F_GRID;
	}

	/**
	 * True for the families whose atta is a component.
	 */
	static boolean hasComponent(int f) {
		return f == F_GRID || f == F_MODEGRID || f == F_ORDERED || f == F_FPOINT;
	}

	/**
	 * The card of an element response, from pType for a group set or aType for an element set;
	 * "????" when neither holds one.
	 */
	private String getCard() {
		// Inverse of the two mappings above. For example, pType 16 gives pclass 13 (PSHELL); pType
		// 2 gives -1 and so "????".
		int pclass = (pType == PTYPE_ELEM) ? aType - 4 : pType - 3;
		if (pclass > 0 && pclass < cards.length)
			return cards[pclass];
		return "????";
	}

	/**
	 * The list label: the type, its attribute and the loadcase, e.g. "RTYPE=24 PSHELL Item=9
	 * LC=3". The loadcase is shown by its user ID.
	 */
	public String getDescription() {
		int f = getFamily(rType);
		StringBuffer sb = new StringBuffer();
		if (f == F_SYNTH)
			sb.append("Synth");
		else
			sb.append("RTYPE=").append(rType);
		if (f == F_ELEM || f == F_CFAIL)
			sb.append(" ").append(getCard()).append(" Item=").append(atta);
		// For the mode families, pType holds the mode number, not a region type.
		if (f == F_MODE || f == F_MODEGRID)
			sb.append(" Mode=").append(pType);
		// An atta of 0 means no component, and none is shown.
		if (hasComponent(f) && atta > 0)
			sb.append(" ").append(CompValue.getCompNickname(atta));
		if (f == F_WHOLE && pType == PTYPE_GROUPS)
			sb.append(" Groups");
		// -2 and any other negative value add no loadcase text.
		if (loadcase == -1) {
			sb.append(" LC=All");
		} else if (loadcase > -1) {
			// A loadcase index left over from a deleted loadcase is not looked up.
			LoadcaseAccessor lca = Model.getLoadcaseAccessor();
			if (loadcase < lca.getCount())
				sb.append(" LC=").append(lca.getLoadcase(loadcase).userID);
		}
		return sb.toString();
	}

	/**
	 * Says what the response is read from, for the status line.
	 */
	public String getAttaDescription() {
		int f = getFamily(rType);
		if (f == F_SYNTH) {
			if (trListData < 0)
				return "Synthetic response not chosen";
			// The index is looked up without a range check against the synthetic responses.
			return "Synthetic response " + Model.getSynthRespAccessor().getSynthResp(trListData).name;
		}
		if (f == F_ELEM || f == F_CFAIL)
			return "Item code " + atta + " of the " + getCard()
				+ ((pType == PTYPE_ELEM) ? " elements in the element set" : " groups in the group set");
		String comp = (hasComponent(f) && atta > 0)
			? "component " + CompValue.getCompNickname(atta) : "";
		// The mode families return here, so a mode-grid component is shown as "Mode n, component
		// ...".
		if (f == F_MODE || f == F_MODEGRID)
			return "Mode " + pType + ((comp.length() > 0) ? ", " + comp : "");
		// Ordered grid and field point responses are also reported as "Grid".
		if (comp.length() > 0)
			return "Grid " + comp;
		if (f == F_WHOLE)
			return (pType == PTYPE_GROUPS) ? "Over the groups in the group set" : "Over the whole model";
		// The global and loadcase families have nothing to report.
		return "";
	}
}
