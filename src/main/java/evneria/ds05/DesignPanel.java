package evneria.ds05;

import java.util.ResourceBundle;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds50.DconsRealmPanel;
import evneria.ds50.DobjRealmPanel;
import evneria.ds50.DomainRealmPanel;
import evneria.ds50.QuickDesignRealmPanel;

/**
 * The Design tab: quick sizing setup, objectives, constraints and shape domains.
 */
public class DesignPanel extends CategoryPanel {
	private final AbstractRealmPanel[] realms;

	public DesignPanel(ResourceBundle bundle) {
		realms = new AbstractRealmPanel[] {
			new QuickDesignRealmPanel(this, bundle),
			new DobjRealmPanel(this, bundle),
			new DconsRealmPanel(this, bundle),
			new DomainRealmPanel(this, bundle)
		};
		// Names pair with the realm panels by index, so both arrays must keep the same order and
		// length; a shorter names array throws in the loop below.
		String[] names = { "Quick Sizing", "Objectives", "Constraints", "Shape Domains" };
		for (int i = 0; i < realms.length; i++)
			addCategory(names[i], realms[i]);
	}

	public void cancelAllTrails() {
		for (AbstractRealmPanel realm : realms)
			realm.cancelTrail();
	}
}
