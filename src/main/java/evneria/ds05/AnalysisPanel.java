package evneria.ds05;

import java.util.ResourceBundle;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds21.ElementRealmPanel;
import evneria.ds21.FindexRealmPanel;
import evneria.ds21.PropertyRealmPanel;
import evneria.ds21.Set;
import evneria.ds21.SetRealmPanel;

/**
 * The Analysis tab: elements, group properties, grid and element sets and failure equations.
 */
public class AnalysisPanel extends CategoryPanel {
	private final AbstractRealmPanel[] realms;

	public AnalysisPanel(ResourceBundle bundle) {
		// Kept in a field so cancelAllTrails reaches every realm, not just the one shown.
		realms = new AbstractRealmPanel[] {
			new ElementRealmPanel(this, bundle),
			new PropertyRealmPanel(this, bundle),
			new SetRealmPanel(this, bundle, Set.SCLASS_GRID),
			new SetRealmPanel(this, bundle, Set.SCLASS_ELEM),
			new FindexRealmPanel(this, bundle)
		};
		// Must stay in the order of realms; the first, Elements, is the one shown first.
		String[] names = { "Elements", "Properties", "Grid Sets", "Element Sets", "Failure Equations" };
		for (int i = 0; i < realms.length; i++)
			addCategory(names[i], realms[i]);
	}

	public void cancelAllTrails() {
		for (AbstractRealmPanel realm : realms)
			realm.cancelTrail();
	}
}
