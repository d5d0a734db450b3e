/*
 * Wraps Model.DS10DeformMeshAccess for deform mesh records through one reused DeformMesh, which
 * each read returns and refills.
 */
package evneria.ds10;

import evneria.ds90.DeformMesh;

public class DeformMeshAccessor implements DBAccessor {

	private final DeformMesh deformMesh;

	public DeformMeshAccessor() {
		deformMesh = new DeformMesh();
	}

	@Override
	public int getCount() {
		return Model.DS10DeformMeshAccess(MODE_GET_COUNT,0,deformMesh);
	}
	@Override
	public int getState(int index) {
		Model.DS10DeformMeshAccess(MODE_GET_STATE,index,deformMesh);
		return deformMesh.state;
	}
	@Override
	public Object getItem(int index) {
		return getDeformMesh(index);
	}
	public DeformMesh getDeformMesh(int index) {
		Model.DS10DeformMeshAccess(MODE_GET_ALL,index,deformMesh);
		return deformMesh;
	}
	public void modifyItem(int index, DeformMesh info) {
		Model.DS10DeformMeshAccess(MODE_SET,index,info);
	}
	public void deleteAll() {
		// Index -1 with the delete mode targets all records.
		Model.DS10DeformMeshAccess(MODE_DELETE,-1,deformMesh);
	}
	public void addItem(DeformMesh deformMesh) {
		Model.DS10DeformMeshAccess(MODE_NEW,0,deformMesh);
	}
	public void firstStep() {
		// The step calls pass no index and send only the step mode code.
		Model.DS10DeformMeshAccess(MODE_FIRSTSTEP,0,deformMesh);
	}
	public void nextStep() {
		Model.DS10DeformMeshAccess(MODE_NEXTSTEP,0,deformMesh);
	}
}
