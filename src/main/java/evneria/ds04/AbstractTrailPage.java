package evneria.ds04;

import java.awt.LayoutManager;

import evneria.ds00.MainWindow;

/**
 * One card of an AbstractTrail. It is told when it is shown, and when it is left in which
 * direction: 1 next, -1 back, 0 finish.
 */
public abstract class AbstractTrailPage extends Responder {
	private AbstractTrail trail;

	public AbstractTrailPage() {
		super();
	}

	public AbstractTrailPage(LayoutManager layout) {
		super(layout);
	}

	void setTrail(AbstractTrail trail) {
		this.trail = trail;
	}

	/**
	 * The Edit menu has nothing to offer inside a trail unless the page enables it.
	 */
	public void willShow() {
		// All Edit items are disabled here. A page that offers some must enable them after calling
		// this.
		MainWindow.disableAllEditMenuItems();
	}

	public abstract void leaving(int direction);
}
