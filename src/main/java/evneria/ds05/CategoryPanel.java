package evneria.ds05;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.ModalModulePanel;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;

/**
 * A main-window tab that shows one of its categories at a time, chosen by name. The tab owns the
 * panels it shows, as their SelectorOwner, and hands the Edit menu's commands to the one shown.
 */
public abstract class CategoryPanel extends ModulePanel implements SelectorOwner {
	private final JComboBox chooser;
	private final JPanel cards;
	private final ArrayList<Component> categories = new ArrayList<Component>();

	protected CategoryPanel() {
		super(new BorderLayout());

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel("Category:");
		label.setFont(FontGlobals.dialog11);
		top.add(label);
		chooser = new JComboBox();
		chooser.setFont(FontGlobals.dialog11);
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCategory(chooser.getSelectedIndex());
			}
		});
		top.add(chooser);
		add(top, BorderLayout.NORTH);

		cards = new JPanel(new CardLayout());
		add(cards, BorderLayout.CENTER);
	}

	/**
	 * Adds a category; the first one added is shown first.
	 */
	protected void addCategory(String name, Component c) {
		// Appended before the chooser item: adding the first item selects it and fires the
		// listener, which looks up categories and the card by index.
		categories.add(c);
		cards.add(c, name);
		// The combo box index is the categories index, so the two lists must only grow together.
		chooser.addItem(name);
	}

	/**
	 * Shows the category of the given name (-start Tab/Item); an unknown name is ignored.
	 */
	public void setSelectedCategory(String name) {
		// Selecting fires the chooser's listener, which switches the card.
		for (int i = 0; i < chooser.getItemCount(); i++) {
			if (chooser.getItemAt(i).equals(name)) {
				chooser.setSelectedIndex(i);
				return;
			}
		}
	}

	public Component getSelectedCategory() {
		int i = chooser.getSelectedIndex();
		// -1 when no category has been added yet.
		return (i < 0) ? null : categories.get(i);
	}

	/**
	 * Called when a category comes on screen, before its willShow.
	 */
	protected void categoryShown(Component c) {
	}

	private void showCategory(int i) {
		// The chooser reports -1 when empty or cleared; there is nothing to show then.
		if (i < 0) return;
		Component c = categories.get(i);
		((CardLayout) cards.getLayout()).show(cards, (String) chooser.getItemAt(i));
		// Set before willShow so the notice and Edit menu commands go to the new category.
		activeChild = c;
		// Runs before willShow, so subclasses can prepare the category first.
		categoryShown(c);
		// Categories shown while the tab is hidden, such as during construction, get no willShow.
		if (isShowing()) willShow();
	}

	// SelectorOwner: a module that is done goes back to the tab's first category.

	public void selectionDone() {
		// Only a module leaves; an ordinary category stays where it is.
		if (getSelectedCategory() instanceof ModalModulePanel)
			chooser.setSelectedIndex(0);
		// Canvases are repainted in both cases, since the selection may have changed what they
		// show.
		MainWindow.repaintAllCanvases();
	}

	/**
	 * Any call repaints; nothing checks whether the selection really changed.
	 */
	public void selectionMaybeChanged() {
		MainWindow.repaintAllCanvases();
	}
}
