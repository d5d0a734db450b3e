package evneria.ds04;

import java.util.ArrayList;

/**
 * An EditListModel kept in an ArrayList.
 */
public class DefaultEditListModel implements EditListModel {
	/**
	 * Changing the list fires no events; the caller must then call EditList.contentsChanged so the
	 * list lays out again.
	 */
	private final ArrayList items = new ArrayList();

	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public Object get(int index) {
		return items.get(index);
	}

	public void add(Object o) {
		items.add(o);
	}

	public void add(int index, Object o) {
		items.add(index, o);
	}

	public Object remove(int index) {
		return items.remove(index);
	}

	public void clear() {
		items.clear();
	}
}
