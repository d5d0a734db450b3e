package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds50.ShapeSet;
import evneria.ds50.ShapeSetData;

public class ShapeSetAccessor implements AnnotatedDBAccessor {

    private final ShapeSet shapeSet = new ShapeSet();
    /**
     * The three-slot control buffers are reused by editItemDvgrid and overwritten on every call.
     */
    private final int[] icntl = new int[3];
    private final float[] rcntl = new float[3];

    public int getCount() {
        return Model.DS10ShapeSetAccess(0, 0, shapeSet);
    }

    public int getAcount() {
        return Model.DS10ShapeSetAccess(-65536, 0, shapeSet);
    }

    public int getState(int index) {
        Model.DS10ShapeSetAccess(1, index, shapeSet);
        return shapeSet.state;
    }

    public int getSClass(int index) {
        Model.DS10ShapeSetAccess(32, index, shapeSet);
        return shapeSet.sclass;
    }

    @Override
    public Object getItem(int index) {
        return getShapeSet(index);
    }

    public ShapeSet getShapeSet(int index) {
        Model.DS10ShapeSetAccess(65535, index, shapeSet);
        return shapeSet;
    }

    public void modifyItem(int index, ShapeSet shapeSet) {
        Model.DS10ShapeSetAccess(65536, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10ShapeSetAccess(131072, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void addItem(ShapeSet shapeSet) {
        // Add does not mark the project modified; only confirmAdd does, and rejectAdd drops the
        // pending add.
        Model.DS10ShapeSetAccess(196608, 0, shapeSet);
    }

    public void confirmAdd() {
        Model.DS10ShapeSetAccess(1376256, 0, shapeSet);
        MainWindow.setModified(true);
    }

    public void rejectAdd() {
        Model.DS10ShapeSetAccess(1441792, 0, shapeSet);
    }

    public void dupItem(int index) {
        Model.DS10ShapeSetAccess(589824, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void showItem(int index) {
        Model.DS10ShapeSetAccess(393216, index, shapeSet);
    }

    public void beginEditItem(int index) {
        // Edits run in order begin, then any dvgrid or show steps, then end or cancel; only end
        // marks the project modified.
        Model.DS10ShapeSetAccess(1048576, index, shapeSet);
    }

    public void editItemDvgrid(int index, int nv, int np, float marg, float base, float limit, boolean cl) {
        // np goes in the first slot and nv in the second, the reverse of the parameter order.
        icntl[0] = np;
        icntl[1] = nv;
        // The boolean is sent as 1 or 0 in the third int slot.
        icntl[2] = (cl ? 1 : 0);

        rcntl[0] = marg;
        rcntl[1] = base;
        rcntl[2] = limit;

        // The control data has to be set before op 1114112 reads it.
        Model.setControlData(icntl, rcntl);
        Model.DS10ShapeSetAccess(1114112, index, shapeSet);
    }

    public void showEditItem(int index) {
        Model.DS10ShapeSetAccess(1179648, index, shapeSet);

    }

    public void endEditItem(int index) {
        Model.DS10ShapeSetAccess(1245184, index, shapeSet);
        MainWindow.setModified(true);
    }

    public void cancelEditItem(int index) {
        Model.DS10ShapeSetAccess(1310720, index, shapeSet);
    }

    public String getAnnotation(int index) {
        Model.DS10ShapeSetAccess(-131072, index, shapeSet);
        return Model.getControlString();
    }

    public void getShapeSetData(int index, ShapeSetData data) {
        Model.DS10ShapeSetDataAccess(1, index, data);
    }

    public void setShapeSetData(int index, ShapeSetData data) {
        Model.DS10ShapeSetDataAccess(4, index, data);
        MainWindow.setModified(true);
    }

}
