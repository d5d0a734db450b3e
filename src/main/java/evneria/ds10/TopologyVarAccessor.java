/*
 * Gives indexed access to the model's TopologyVar records through Model.DS10TopologyVarAccess. One
 * scratch TopologyVar serves count, state, class and annotation lookups, while full reads go into
 * a growing cache that hands out a separate object per index.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds40.TopologyVar;

public class TopologyVarAccessor implements AnnotatedDBAccessor, ComboBoxable {

    private final TopologyVar topologyVar;
    
    public TopologyVarAccessor() {
        topologyVar = new TopologyVar();
    }
        
    public int getCount() {
		return Model.DS10TopologyVarAccess(MODE_GET_COUNT, 0, topologyVar);
	}

	public int getAcount() {
		return Model.DS10TopologyVarAccess(MODE_GET_ACOUNT, 0, topologyVar);
	}

	public int getState(int index) {
		Model.DS10TopologyVarAccess(MODE_GET_STATE, index, topologyVar);
		return topologyVar.state;
	}

	public void addItem(TopologyVar tv) {
		Model.DS10TopologyVarAccess(MODE_NEW, 0, tv);
	}

	public void modifyItem(int index, TopologyVar tv) {
		Model.DS10TopologyVarAccess(MODE_SET, index, tv);
	}

	public void dupItem(int index) {
		Model.DS10TopologyVarAccess(MODE_DEEP_COPY, index, topologyVar);
	}

	public void deleteItem(int index) {
		Model.DS10TopologyVarAccess(MODE_DELETE, index, topologyVar);
	}

	/**
	 * 
	 * @param index
	 * @return the Class byte value for the TopologyVar
	 */
	public int getTvarClass(int index) {
		Model.DS10TopologyVarAccess(MODE_GET_CLASS, index, topologyVar);
		return topologyVar.tvarClass;
	}

	/**
	 * Holds one TopologyVar per index, so objects returned for different indices do not overwrite
	 * each other; the array is replaced, not resized, when it grows.
	 */
	private TopologyVar[] cache = new TopologyVar[0];
	
	public Object getItem(int index) {
		return getTopologyVar(index);
	}

	public TopologyVar getTopologyVar(int index) {
		int numItems = getCount();
		// When shorter than the item count, the cache is replaced by one with count plus ten
		// slots, each a fresh object: 5 items and an empty cache give 15 slots. The index must
		// stay below the cache length.
		if (cache.length < numItems) {
			TopologyVar[] newcache = new TopologyVar[numItems+10];
			int i;
			for (i=0; i< numItems+10; i++)
				newcache[i] = new TopologyVar();
			cache = newcache;
		}
		Model.DS10TopologyVarAccess(MODE_GET_ALL, index, cache[index]);
		cache[index].index = index;
		return cache[index];
	}
	
	public String getAnnotation(int index) {
		Model.DS10TopologyVarAccess(MODE_GET_ANNOTATION, index, topologyVar);
		return Model.getControlString();
	}

	public void resetUserIDs(int[] mapping, int count) {
		// The mapping is placed in control data before the access call that reads it, and the
		// count travels in the index argument.
		Model.setControlData(mapping, null);
		Model.DS10TopologyVarAccess(MODE_SET_USERID, count, topologyVar);
		MainWindow.setModified(true);
	}

}
