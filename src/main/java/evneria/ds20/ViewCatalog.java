package evneria.ds20;

import evneria.ds04.Describer;
import evneria.ds04.GenericDatum;

/**
 * Concrete Java peer for the viewCatalog structure
 * in the native model.
 *
 */

public class ViewCatalog extends GenericDatum
	implements Describer
{

	/**
	 * The name is empty; the catalog entry's name is exposed as the description instead.
	 */
	public String getName() {
		return "";
	}
	public String getDescription() {
		return name;
	}
}
