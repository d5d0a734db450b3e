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
	public int trListData = -1;
	public int region = 0;
	public int atta = 0;
	public int loadcase = -2;

	private static final int PTYPE_ELEM = 1;
	private static final int PTYPE_GROUPS = 2;
	private static final int RTYPE_SYNTH = 42;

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
		return pclass + 3;
	}

	/**
	 * The attribute types number the same cards one higher than the property types, so PCOMP is
	 * 10, again as the composite failure response sets it.
	 */
	public static int getAtypeFromPclass(int pclass) {
		return pclass + 4;
	}

	private static boolean isElementType(int r) {
		return r == 3 || r == 6 || r == 7 || r == 10 || r == 11 || r == 23 || r == 24;
	}

	private static boolean isModeType(int r) {
		return r == 9 || r == 12 || r == 15 || r == 20 || r == 21;
	}

	private static boolean hasComponent(int r) {
		return r == 1 || r == 2 || r == 4 || r == 5 || r == 8 || r == 9 || r == 13 || r == 16
			|| r == 18 || r == 19 || r == 20 || r == 25 || (r >= 27 && r <= 41)
			|| (r >= 43 && r <= 45) || (r >= 47 && r <= 52);
	}

	/**
	 * The card of an element response, from pType for a group set or aType for an element set;
	 * "????" when neither holds one.
	 */
	private String getCard() {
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
		StringBuffer sb = new StringBuffer();
		if (rType == RTYPE_SYNTH)
			sb.append("Synth");
		else
			sb.append("RTYPE=").append(rType);
		if (isElementType(rType))
			sb.append(" ").append(getCard()).append(" Item=").append(atta);
		if (isModeType(rType))
			sb.append(" Mode=").append(pType);
		if (hasComponent(rType) && atta > 0)
			sb.append(" ").append(CompValue.getCompNickname(atta));
		if ((rType == 17 || rType == 26) && pType == PTYPE_GROUPS)
			sb.append(" Groups");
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
		if (rType == RTYPE_SYNTH) {
			if (trListData < 0)
				return "Synthetic response not chosen";
			return "Synthetic response " + Model.getSynthRespAccessor().getSynthResp(trListData).name;
		}
		if (isElementType(rType))
			return "Item code " + atta + " of the " + getCard()
				+ ((pType == PTYPE_ELEM) ? " elements in the element set" : " groups in the group set");
		String comp = (hasComponent(rType) && atta > 0)
			? "component " + CompValue.getCompNickname(atta) : "";
		if (isModeType(rType))
			return "Mode " + pType + ((comp.length() > 0) ? ", " + comp : "");
		if (comp.length() > 0)
			return "Grid " + comp;
		if (rType == 17 || rType == 26)
			return (pType == PTYPE_GROUPS) ? "Over the groups in the group set" : "Over the whole model";
		return "";
	}
}
