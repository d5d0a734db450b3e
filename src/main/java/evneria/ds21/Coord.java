package evneria.ds21;

import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;

/**
 * A coordinate system. Its axes and origin are in CoordData.
 */
public class Coord extends AnnotatedDatum implements Describer {
	public boolean hilite;

	public String getDescription() {
		// e.g. userID 5 gives "Coord ID=5".
		return "Coord ID=" + userID;
	}
}
