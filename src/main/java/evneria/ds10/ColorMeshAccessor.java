/*
 * Reads and edits color mesh records in the Model back end. It passes a DBAccessor mode code and
 * an index to Model.DS10ColorMeshAccess, with one ColorMesh owned by the accessor as the exchange
 * buffer. Reads return that same object, so the next call overwrites it.
 */
package evneria.ds10;

import evneria.ds90.ColorMesh;

public class ColorMeshAccessor implements DBAccessor {

	private final ColorMesh colorMesh;
	private final int[] ival = new int[3];

	public ColorMeshAccessor() {
		colorMesh = new ColorMesh();
	}

	@Override
	public int getCount() {
		return Model.DS10ColorMeshAccess(MODE_GET_COUNT,0,colorMesh);
	}
	@Override
	public int getState(int index) {
		Model.DS10ColorMeshAccess(MODE_GET_STATE,index,colorMesh);
		return colorMesh.state;
	}
	@Override
	public Object getItem(int index) {
		return getColorMesh(index);
	}
	public ColorMesh getColorMesh(int index) {
		Model.DS10ColorMeshAccess(MODE_GET_ALL,index,colorMesh);
		return colorMesh;
	}
	public void modifyItem(int index, ColorMesh info) {
		Model.DS10ColorMeshAccess(MODE_SET,index,info);
	}
	public void deleteAll() {
		// Index -1 with the delete mode covers every record.
		Model.DS10ColorMeshAccess(MODE_DELETE,-1,colorMesh);
	}
	public void addItem(ColorMesh colorMesh) {
		Model.DS10ColorMeshAccess(MODE_NEW,0,colorMesh);
	}
	public void firstStep() {
		Model.DS10ColorMeshAccess(MODE_FIRSTSTEP,0,colorMesh);
	}
	public void nextStep() {
		Model.DS10ColorMeshAccess(MODE_NEXTSTEP,0,colorMesh);
	}

	// The following are for element search

	public void pickByQuery(boolean forward) {
		// The control data must be set before the pick call.
		ival[0] = forward ? 1 : 2;
		Model.setControlData(ival,null);
		Model.DS10ColorMeshAccess(MODE_PICK_QUERY,0,colorMesh);
	}
	public void queryGroup(int subtool, int fcode, int[] intData, float[] floatData) {
		ival[0] = 3; // fixed query type = group
		ival[1] = subtool;
		ival[2] = fcode;
		Model.setControlData(ival,null);
		Model.DS10ColorMeshAccess(MODE_PICK_QUERY,0,colorMesh);
		// Results are read back into the caller's arrays only after the query call.
		Model.getControlData(intData,floatData);
	}
}
