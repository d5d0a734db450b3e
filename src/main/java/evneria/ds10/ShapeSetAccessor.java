/*
 * Drives shape-set records in the model through Model.DS10ShapeSetAccess with one reused ShapeSet,
 * so getShapeSet hands back the same instance each time. Adding is split: addItem sends MODE_NEW
 * without marking the window modified, confirmAdd sets the flag and rejectAdd does not. The edit
 * ops follow the same split: endEditItem sets the modified flag and cancelEditItem leaves it.
 * editItemDvgrid first passes its numbers through the control-data channel.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds50.ShapeSet;
import evneria.ds50.ShapeSetData;

public class ShapeSetAccessor implements AnnotatedDBAccessor {

    private final ShapeSet shapeSet = new ShapeSet();
    /**
     * Reusable buffers for editItemDvgrid's control data, three ints and three floats, overwritten
     * on every call.
     */
    private final int[] icntl = new int[3];
    private final float[] rcntl = new float[3];

    public int getCount() {
        return Model.DS10ShapeSetAccess(MODE_GET_COUNT, 0, shapeSet);
    }

    public int getAcount() {
        return Model.DS10ShapeSetAccess(MODE_GET_ACOUNT, 0, shapeSet);
    }

    public int getState(int index) {
        Model.DS10ShapeSetAccess(MODE_GET_STATE, index, shapeSet);
        return shapeSet.state;
    }

    public int getSClass(int index) {
        Model.DS10ShapeSetAccess(MODE_GET_CLASS, index, shapeSet);
        return shapeSet.sclass;
    }

    @Override
    public Object getItem(int index) {
        return getShapeSet(index);
    }

    public ShapeSet getShapeSet(int index) {
        Model.DS10ShapeSetAccess(MODE_GET_ALL, index, shapeSet);
        return shapeSet;
    }

    public void modifyItem(int index, ShapeSet shapeSet) {
        Model.DS10ShapeSetAccess(MODE_SET, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10ShapeSetAccess(MODE_DELETE, index, shapeSet);
        MainWindow.setModified(true);
    }

    /**
     * Sends the caller's ShapeSet rather than the shared one, and leaves the modified flag to
     * confirmAdd.
     */
    public void addItem(ShapeSet shapeSet) {
        Model.DS10ShapeSetAccess(MODE_NEW, 0, shapeSet);
    }

    public void confirmAdd() {
        Model.DS10ShapeSetAccess(MODE_CONFIRM_NEW, 0, shapeSet);
        MainWindow.setModified(true);
    }

    public void rejectAdd() {
        Model.DS10ShapeSetAccess(MODE_REJECT_NEW, 0, shapeSet);
    }

    public void dupItem(int index) {
        Model.DS10ShapeSetAccess(MODE_DEEP_COPY, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void showItem(int index) {
        Model.DS10ShapeSetAccess(MODE_SHOW, index, shapeSet);
    }

    public void beginEditItem(int index) {
        Model.DS10ShapeSetAccess(MODE_BEGINEDIT, index, shapeSet);
    }

    /**
     * np goes to slot 0 and nv to slot 1, the reverse of the parameter order, and cl becomes 1 or
     * 0. The floats are stored in marg, base, limit order.
     */
    public void editItemDvgrid(int index, int nv, int np, float marg, float base, float limit, boolean cl) {
        icntl[0] = np;
        icntl[1] = nv;
        icntl[2] = (cl ? 1 : 0);

        rcntl[0] = marg;
        rcntl[1] = base;
        rcntl[2] = limit;

        // The control data has to be set before op MODE_EDIT reads it.
        Model.setControlData(icntl, rcntl);
        Model.DS10ShapeSetAccess(MODE_EDIT, index, shapeSet);
    }

    public void showEditItem(int index) {
        Model.DS10ShapeSetAccess(MODE_SHOWEDIT, index, shapeSet);

    }

    public void endEditItem(int index) {
        Model.DS10ShapeSetAccess(MODE_ENDEDIT, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void cancelEditItem(int index) {
        Model.DS10ShapeSetAccess(MODE_CANCELEDIT, index, shapeSet);
    }

    public String getAnnotation(int index) {
        Model.DS10ShapeSetAccess(MODE_GET_ANNOTATION, index, shapeSet);
        return Model.getControlString();
    }

    /**
     * Shape-set data is read and written in one call each, with no DATA_GET_MORE or DATA_SET_MORE
     * step as in the chunked accessors.
     */
    public void getShapeSetData(int index, ShapeSetData data) {
        Model.DS10ShapeSetDataAccess(DATA_GET, index, data);
    }

    public void setShapeSetData(int index, ShapeSetData data) {
        Model.DS10ShapeSetDataAccess(DATA_SET, index, data);
        MainWindow.setModified(true);
    }

}
