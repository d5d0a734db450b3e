/*
 * Gives index-based access to the model's materials through Model.DS10MaterialAccess. Count,
 * state, class, delete, copy and annotation calls share one Material buffer, while getMaterial
 * uses a per-index cache. Changes mark the main window modified. Material data is exchanged in
 * chunks: getMaterialData returns true while data.next is zero or above, and getMoreMaterialData
 * continues with the same data object.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds21.Material;
import evneria.ds21.MaterialData;

public class MaterialAccessor
    implements AnnotatedDBAccessor, ComboBoxable {

    public MaterialAccessor() {
	mat = new Material();
    }

    public int getCount() {
	return Model.DS10MaterialAccess( MODE_GET_COUNT, 0, mat );
    }

    public int getState(int i) {
	Model.DS10MaterialAccess( MODE_GET_STATE, i, mat );
	return mat.state;
    }

    public int getMClass(int i) {
	Model.DS10MaterialAccess( MODE_GET_CLASS, i, mat );
	return mat.mclass;
    }

    public Object getItem(int i) {
	return getMaterial(i);
    }

    // one instance per index, so returned objects are not overwritten by later lookups
    private Material[] cache = new Material[0];

    public Material getMaterial(int i) {
	// The cache grows with ten spare slots: with 2 materials and an empty cache, 12 instances
	// cover indices 0 to 11. Objects returned before a rebuild are no longer refilled.
	int count = getCount();
	if ( cache.length<count ) {
	    cache = new Material[count+10];
	    for ( int idx=0; idx<count+10; idx++ )
		cache[idx] = new Material();
	}
	Model.DS10MaterialAccess( MODE_GET_ALL, i, cache[i] );
	cache[i].index = i;
	return cache[i];
    }

    public void modifyItem(int i, Material m) {
	Model.DS10MaterialAccess( MODE_SET, i, m );
	MainWindow.setModified( true );
    }

    public void deleteItem(int i) {
	Model.DS10MaterialAccess( MODE_DELETE, i, mat );
	MainWindow.setModified( true );
    }

    public void addItem(Material m) {
	Model.DS10MaterialAccess( MODE_NEW, 0, m );
	MainWindow.setModified( true );
    }

    public void dupItem(int i) {
	Model.DS10MaterialAccess( MODE_DEEP_COPY, i, mat );
	MainWindow.setModified( true );
    }

    public String getAnnotation(int i) {
	// The text comes back through the model's control string, not through the buffer.
	Model.DS10MaterialAccess( MODE_GET_ANNOTATION, i, mat );
	return Model.getControlString();
    }

    public boolean getMaterialData(int i, MaterialData data) {
	Model.DS10MaterialDataAccess( DATA_GET, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public boolean getMoreMaterialData(int i, MaterialData data) {
	Model.DS10MaterialDataAccess( DATA_GET_MORE, i, data );
	if ( data.next>-1 ) return true;
	else return false;
    }

    public void setMaterialData(int i, MaterialData data) {
	Model.DS10MaterialDataAccess( DATA_SET, i, data );
	MainWindow.setModified( true );
    }

    public void setMoreMaterialData(int i, MaterialData data) {
	Model.DS10MaterialDataAccess( DATA_SET_MORE, i, data );
	MainWindow.setModified( true );
    }

    private final Material mat;

}
