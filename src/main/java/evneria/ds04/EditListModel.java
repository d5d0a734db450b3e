package evneria.ds04;

/**
 * The items of an EditList or an XYChart. The list is told of changes through
 * EditList.contentsChanged, so the model has no listeners.
 */
public interface EditListModel {
	public int getSize();

	/**
	 * index runs from 0 to getSize()-1.
	 */
	public Object getElementAt(int index);
}
