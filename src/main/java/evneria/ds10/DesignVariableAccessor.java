/*
 * Wraps Model.DS10DesignVariableAccess for design variables, plus the DesVarData and equation
 * extension calls. Most calls share one DesignVariable buffer, but full reads go through the
 * per-index cache below.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds50.DesVarData;
import evneria.ds50.DesignVariable;

public class DesignVariableAccessor
	implements AnnotatedDBAccessor, ComboBoxable {

	private final DesignVariable designVariable;

	public DesignVariableAccessor() {
		designVariable = new DesignVariable();
	}

	@Override
	public int getCount() {
		return Model.DS10DesignVariableAccess(MODE_GET_COUNT,0,designVariable);
	}
	public int getAcount() {
		return Model.DS10DesignVariableAccess(MODE_GET_ACOUNT,0,designVariable);
	}
	@Override
	public int getState(int index) {
		Model.DS10DesignVariableAccess(MODE_GET_STATE,index,designVariable);
		return designVariable.state;
	}
	public void addItem(DesignVariable designVariable) {
		Model.DS10DesignVariableAccess(MODE_NEW,0,designVariable);
	}
	public void modifyItem(int index, DesignVariable designVariable) {
		Model.DS10DesignVariableAccess(MODE_SET,index,designVariable);
	}
	public void dupItem(int index) {
		Model.DS10DesignVariableAccess(MODE_DEEP_COPY,index,designVariable);
	}
	public void deleteItem(int index) {
		Model.DS10DesignVariableAccess(MODE_DELETE,index,designVariable);
	}
	public int getDvarClass(int index) {
		Model.DS10DesignVariableAccess(MODE_GET_CLASS,index,designVariable);
		return designVariable.dvarClass;
	}

	// one DesignVariable object per index, so returned items stay distinct

	private DesignVariable[] cache = new DesignVariable[0];

	@Override
	public Object getItem(int index) {
		return getDesignVariable(index);
	}
	public DesignVariable getDesignVariable(int index) {
		// Each call asks the back end for the count. When the count outgrows the cache, the cache
		// is replaced by n+10 fresh objects, e.g. 13 for 3 variables. Objects handed out earlier
		// then stop being the cached ones.
		int n = getCount();
		if (cache.length < n) {
			cache = new DesignVariable[n+10];
			for (int i=0; i<n+10; i++)
				cache[i] = new DesignVariable();
		}
		Model.DS10DesignVariableAccess(MODE_GET_ALL,index,cache[index]);
		// Records the index on the item itself.
		cache[index].index = index;
		return cache[index];
	}
	public String getAnnotation(int index) {
		Model.DS10DesignVariableAccess(MODE_GET_ANNOTATION,index,designVariable);
		return Model.getControlString();
	}
	public void resetUserIDs(int[] userIds, int nDvar) {
		// The IDs go through the control data first, and the variable count is passed in the index
		// slot.
		Model.setControlData(userIds,null);
		Model.DS10DesignVariableAccess(MODE_SET_USERID,nDvar,designVariable);
		MainWindow.setModified(true);
	}
	// DesVarData extension

	public boolean getDesVarData(int index, DesVarData deliver) {
		Model.DS10DesVarDataAccess(DATA_GET,index,deliver);
		// Reports whether deliver.next is 0 or more after the fetch.
		if (deliver.next > -1) return true;
		return false;
	}
	public boolean getMoreDesVarData(int index, DesVarData deliver) {
		Model.DS10DesVarDataAccess(DATA_GET_MORE,index,deliver);
		if (deliver.next > -1) return true;
		return false;
	}
	public void setDesVarData(int index, DesVarData update) {
		Model.DS10DesVarDataAccess(DATA_SET,index,update);
	}
	public void setMoreDesVarData(int index, DesVarData update) {
		Model.DS10DesVarDataAccess(DATA_SET_MORE,index,update);
	}

	/**
	 * This one-element holder carries the equation string in both directions.
	 */
	private final String[] eqnData = new String[1];

	public String getEquationData(int dvarIndex) {
		Model.DS10DVarEqnDataAccess(DATA_GET,dvarIndex,eqnData);
		return eqnData[0];
	}
	public void setEquationData(int dvarIndex, String equation) {
		eqnData[0] = equation;
		Model.DS10DVarEqnDataAccess(DATA_SET,dvarIndex,eqnData);
	}
}
