package evneria.ds05;

import java.util.ResourceBundle;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds40.QuickTopologyRealmPanel;
import evneria.ds40.TSynthRespRealmPanel;
import evneria.ds40.TconsRealmPanel;
import evneria.ds40.TobjRealmPanel;
import evneria.ds40.TpropRealmPanel;

/**
 * The Topology tab: quick setup, design regions, objectives, constraints and synthetic responses.
 */
public class TopologyPanel extends CategoryPanel {
	private final AbstractRealmPanel[] realms;

	public TopologyPanel(ResourceBundle bundle) {
		realms = new AbstractRealmPanel[] {
			new QuickTopologyRealmPanel(this, bundle),
			new TpropRealmPanel(this, bundle),
			new TobjRealmPanel(this, bundle),
			new TconsRealmPanel(this, bundle),
			new TSynthRespRealmPanel(this, bundle)
		};
		// Names pair with the realm panels by index, so both arrays must keep the same order and
		// length; a shorter names array throws in the loop below.
		String[] names = { "Quick Setup", "Design Regions", "Objectives", "Constraints", "Synthetic Responses" };
		for (int i = 0; i < realms.length; i++)
			addCategory(names[i], realms[i]);
	}

	public void cancelAllTrails() {
		for (AbstractRealmPanel realm : realms)
			realm.cancelTrail();
	}
}
