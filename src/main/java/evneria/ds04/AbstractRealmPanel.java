package evneria.ds04;

import java.awt.CardLayout;
import java.awt.Component;

/**
 * A realm: its main list panel is one card, and the trails it starts are added as further cards.
 * main() returns to the main card.
 */
public abstract class AbstractRealmPanel extends ModulePanel {
	private static final String MAIN = "main";

	protected EditItemAltTrail editItemAltTrail = null;

	public AbstractRealmPanel() {
		super(new CardLayout());
	}

	protected void addMainPanel(ModulePanel mainPanel) {
		add(mainPanel, MAIN);
		activeChild = mainPanel;
	}

	public void main() {
		((CardLayout) getLayout()).show(this, MAIN);
		willShow();
	}

	/**
	 * The card on screen answers the Edit menu, whether it is the main panel or a trail.
	 */
	protected Responder getNextResponder() {
		// CardLayout keeps only the shown card visible, so the first visible Responder is the card
		// on screen. With none visible, the default responder applies.
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c.isVisible() && c instanceof Responder)
				return (Responder) c;
		}
		return super.getNextResponder();
	}

	public void willShow() {
		Responder r = getNextResponder();
		// Only a ModulePanel card gets willShow. Otherwise the realm's own willShow runs.
		if (r instanceof ModulePanel)
			((ModulePanel) r).willShow();
		else
			super.willShow();
	}

	public abstract void cancelTrail();

	/**
	 * Called by the EditItemAltTrail when it ends; 1001 means apply. Only the realms that start
	 * that trail act on it.
	 */
	public void editItemAltFinished(int code) {
	}
}
