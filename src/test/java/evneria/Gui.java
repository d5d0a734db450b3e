package evneria;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import evneria.ds00.MainWindow;
import evneria.ds05.CategoryPanel;

/**
 * Drives the Swing windows from the tests: work on the event thread, components found by type
 * and text, modal dialogs answered from outside.
 */
public final class Gui {
	private Gui() {}

	public static <T> T edt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	public static void run(Runnable task) throws Exception {
		edt(() -> {
			task.run();
			return null;
		});
	}

	/**
	 * For an action that opens a modal dialog: it runs later on the event thread, while the test
	 * waits for the dialog and answers it.
	 */
	public static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!edt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		collect(root, type, test, found);
		return found;
	}

	private static <T extends Component> void collect(Container c, Class<T> type, Predicate<T> test, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) found.add(type.cast(child));
			if (child instanceof JMenu) collect(((JMenu) child).getPopupMenu(), type, test, found);
			if (child instanceof Container) collect((Container) child, type, test, found);
		}
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		List<T> all = findAll(root, type, test);
		if (all.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " found");
		return all.get(0);
	}

	/**
	 * The showing button with this text (or, when it has none, this tooltip).
	 */
	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> b.isShowing()
			&& (text.equals(b.getText()) || (b.getText() == null || b.getText().isEmpty()) && text.equals(b.getToolTipText())));
	}

	public static JMenuItem menuItem(String menu, String item) {
		JMenuBar bar = MainWindow.getMainWindow().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m.getText().equals(menu)) {
				for (int j = 0; j < m.getItemCount(); j++) {
					JMenuItem mi = m.getItem(j);
					if (mi != null && mi.getText().startsWith(item)) return mi;
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/**
	 * Opens the menu (its items are enabled when it opens) and clicks the item later.
	 */
	public static void clickMenu(String menu, String item) throws Exception {
		JMenuItem mi = edt(() -> {
			JMenuItem found = menuItem(menu, item);
			JMenu m = (JMenu) ((javax.swing.JPopupMenu) found.getParent()).getInvoker();
			m.setPopupMenuVisible(true);
			m.setPopupMenuVisible(false);
			return found;
		});
		later(mi::doClick);
	}

	public static Window waitWindow(String title) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor("window " + title, () -> {
			for (Window w : Window.getWindows()) {
				String t = (w instanceof JDialog) ? ((JDialog) w).getTitle()
					: (w instanceof JFrame) ? ((JFrame) w).getTitle() : null;
				if (w.isShowing() && title.equals(t)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/**
	 * The message of a showing option pane in the window.
	 */
	public static String message(Window w) throws Exception {
		return edt(() -> String.valueOf(find(w, JOptionPane.class, p -> true).getMessage()));
	}

	public static void click(Container root, String text) throws Exception {
		AbstractButton b = edt(() -> button(root, text));
		later(b::doClick);
		Thread.sleep(100);
	}

	public static Component selectTab(String tab, String category) throws Exception {
		return edt(() -> {
			Component c = MainWindow.getMainWindow().setSelectedTab(tab);
			if (category != null) ((CategoryPanel) c).setSelectedCategory(category);
			return c;
		});
	}

	/**
	 * One line naming the front tab and its category, and the showing dialogs' messages.
	 */
	static String describe(MainWindow mw) {
		JTabbedPane tabs = find(mw, JTabbedPane.class, t -> true);
		StringBuilder sb = new StringBuilder("tab=" + tabs.getTitleAt(tabs.getSelectedIndex()));
		if (tabs.getSelectedComponent() instanceof CategoryPanel) {
			// The category chooser is the first combo box of the tab.
			sb.append(" category=").append(find((Container) tabs.getSelectedComponent(),
				JComboBox.class, b -> true).getSelectedItem());
		}
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				for (JOptionPane p : findAll(w, JOptionPane.class, p -> true))
					sb.append(" dialog=").append(((JDialog) w).getTitle()).append(':').append(p.getMessage());
			}
		}
		return sb.toString();
	}
}
