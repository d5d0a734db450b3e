package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Set;
import evneria.ds21.SetData;

/**
 * Unlike the other accessors, getSet keeps one Set per index, so sets fetched for different
 * indices do not overwrite each other.
 */
public class SetAccessor implements AnnotatedDBAccessor, ComboBoxable {

    private final Set set;

    public SetAccessor() {
        this.set = new Set();
    }
    
    public int getCount() {
        return Model.DS10SetAccess(0, 0, set);
    }

    public int getState(int index) {
        Model.DS10SetAccess(1, index, set);
        return set.state;
    }

    public int getSClass(int index) {
        Model.DS10SetAccess(32, index, set);
        return set.sclass;
    }

    private Set[] cache = new Set[0];

    @Override
    public Object getItem(int index) {
        return getSet(index);
    }

    public Set getSet(int index) {
        int count = this.getCount();
        // The cache grows to the count plus five spare slots so small additions do not need a new
        // array; earlier Set objects are dropped when it grows.
        if (cache.length < count) {
            cache = new Set[count+5];
            for (int i = 0; i < count+5; i++)
                cache[i] = new Set();
        }
        // An index at or past the cache length throws ArrayIndexOutOfBoundsException rather than
        // reaching the model.
        Model.DS10SetAccess(65535, index, cache[index]);
        // The record gets its own index, so callers can find its position later.
        cache[index].index = index;
        return cache[index];
    }

    public void modifyItem(int index, Set item) {
        Model.DS10SetAccess(65536, index, item);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10SetAccess(131072, index, set);
        MainWindow.setModified(true);
    }

    public void addItem(Set item) {
        Model.DS10SetAccess(196608, 0, item);
        MainWindow.setModified(true);
    }

    public void dupItem(int index) {
        Model.DS10SetAccess(589824, index, set);
        MainWindow.setModified(true);
    }

    public String getAnnotation(int index) {
        Model.DS10SetAccess(-131072, index, set);
        return Model.getControlString();
    }

    public boolean getSetData(int index, SetData data) {
        // Op 1 starts a read and op 2 in getMoreSetData continues it; keep calling until next is
        // negative.
        Model.DS10SetDataAccess(1, index, data);
        // a negative next means there is no data to fetch
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public boolean getMoreSetData(int index, SetData data) {
        Model.DS10SetDataAccess(2, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public void setSetData(int index, SetData data) {
        Model.DS10SetDataAccess(4, index, data);
        MainWindow.setModified(true);
    }

    public void setMoreSetData(int index, SetData data) {
        // Op 4 starts a write and op 8 appends more chunks, matching the read side.
        Model.DS10SetDataAccess(8, index, data);
        MainWindow.setModified(true);
    }

}
