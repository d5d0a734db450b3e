package evneria.ds04;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel in the Edit menu's responder chain. The Edit menu sends its commands to the first
 * responder (the front tab), and each responder hands them on to its active child until a panel
 * that knows the command answers it.
 */
public class Responder extends JPanel {
	/**
	 * Where commands go next; a null or non-Responder child ends the chain.
	 */
	protected Component activeChild;

	public Responder() {
		super();
	}

	public Responder(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Subclasses call this whenever they change what is shown, so commands reach the panel on
	 * screen.
	 */
	protected void setActiveChild(Component activeChild) {
		this.activeChild = activeChild;
	}

	/**
	 * The responder that commands are handed on to, or null at the end of the chain.
	 */
	protected Responder getNextResponder() {
		return (activeChild instanceof Responder) ? (Responder) activeChild : null;
	}

	public void newItem() {
		Responder r = getNextResponder();
		if (r != null) r.newItem();
	}

	public void editItem() {
		Responder r = getNextResponder();
		if (r != null) r.editItem();
	}

	public void editItemAlt() {
		Responder r = getNextResponder();
		if (r != null) r.editItemAlt();
	}

	public void copy() {
		Responder r = getNextResponder();
		if (r != null) r.copy();
	}

	public void paste() {
		Responder r = getNextResponder();
		if (r != null) r.paste();
	}

	public void delete() {
		Responder r = getNextResponder();
		if (r != null) r.delete();
	}
}
