/*
 * Gives access to sets in the model through Model.DS10SetAccess, with chunked data transfer
 * through DS10SetDataAccess. Unlike the single-record reads, getSet fills a per-index cache of Set
 * records. Sets at different indices are therefore distinct objects, while the same index is
 * refilled in place. Each method that sends a change to the model also sets the window's modified
 * flag.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Set;
import evneria.ds21.SetData;

public class SetAccessor implements AnnotatedDBAccessor, ComboBoxable {

    /**
     * Scratch record for the count, state, class, delete, copy and annotation ops; getSet does not
     * use it.
     */
    private final Set set;

    public SetAccessor() {
        this.set = new Set();
    }
    
    public int getCount() {
        return Model.DS10SetAccess(MODE_GET_COUNT, 0, set);
    }

    public int getState(int index) {
        Model.DS10SetAccess(MODE_GET_STATE, index, set);
        return set.state;
    }

    public int getSClass(int index) {
        Model.DS10SetAccess(MODE_GET_CLASS, index, set);
        return set.sclass;
    }

    /**
     * The cache only grows. When it grows, all its Set objects are replaced, so a Set returned
     * before the regrow is no longer the cached one.
     */
    private Set[] cache = new Set[0];

    @Override
    public Object getItem(int index) {
        return getSet(index);
    }

    public Set getSet(int index) {
        // The count is fetched on every call so the cache can grow before it is indexed. For
        // example, an empty cache with count 3 becomes 8 records, count 8 keeps it, and count 9
        // rebuilds it with 14. index must be below the cache length or the array access throws
        // ArrayIndexOutOfBoundsException.
        int count = this.getCount();
        if (cache.length < count) {
            cache = new Set[count+5];
            for (int i = 0; i < count+5; i++)
                cache[i] = new Set();
        }
        Model.DS10SetAccess(MODE_GET_ALL, index, cache[index]);
        // index is set after the read, so the record holds this call's index whatever the op wrote
        // there.
        cache[index].index = index;
        return cache[index];
    }

    public void modifyItem(int index, Set item) {
        Model.DS10SetAccess(MODE_SET, index, item);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10SetAccess(MODE_DELETE, index, set);
        MainWindow.setModified(true);
    }

    public void addItem(Set item) {
        Model.DS10SetAccess(MODE_NEW, 0, item);
        MainWindow.setModified(true);
    }

    public void dupItem(int index) {
        Model.DS10SetAccess(MODE_DEEP_COPY, index, set);
        MainWindow.setModified(true);
    }

    public String getAnnotation(int index) {
        Model.DS10SetAccess(MODE_GET_ANNOTATION, index, set);
        return Model.getControlString();
    }

    public boolean getSetData(int index, SetData data) {
        // Op DATA_GET starts a read and op DATA_GET_MORE in getMoreSetData continues it; keep calling until next is
        // negative.
        Model.DS10SetDataAccess(DATA_GET, index, data);
        // a negative next means there is no data to fetch
        if (data.next > -1)
            return true;
        else
            return false;
    }

    /**
     * Continues a read begun by getSetData on the same data object, and the boolean means the same
     * thing: keep calling while it returns true.
     */
    public boolean getMoreSetData(int index, SetData data) {
        Model.DS10SetDataAccess(DATA_GET_MORE, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public void setSetData(int index, SetData data) {
        Model.DS10SetDataAccess(DATA_SET, index, data);
        MainWindow.setModified(true);
    }

    public void setMoreSetData(int index, SetData data) {
        // Op DATA_SET starts a write and op DATA_SET_MORE appends more chunks, matching the read side.
        Model.DS10SetDataAccess(DATA_SET_MORE, index, data);
        MainWindow.setModified(true);
    }

}
