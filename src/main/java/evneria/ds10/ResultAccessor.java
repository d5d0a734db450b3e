/*
 * Reads and edits result records through Model.DS10ResultAccess, reusing one Result for every
 * read, so each getter returns the same instance and the next call overwrites it. modifyItem
 * writes a caller's Result and sets the window's modified flag, while deleteItem and the two swap
 * moves do not set it. The three ESE queries share one pattern. Each encodes a selector and an id
 * into result.mode, hands the query codes to the control-data channel, runs MODE_QUERY_ESE, then
 * reads one float per code back.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds90.Result;

public class ResultAccessor implements DBAccessor {

    private final Result result = new Result();

    public int getCount() {
        return Model.DS10ResultAccess(MODE_GET_COUNT, 0, result);
    }

    public int getState(int index) {
        Model.DS10ResultAccess(MODE_GET_STATE, index, result);
        return result.state;
    }

    public int getRClass(int index) {
        // getRClass and getRPClass both use op MODE_GET_CLASS; the second returns the whole record instead of
        // one field.
        Model.DS10ResultAccess(MODE_GET_CLASS, index, result);
        return result.rclass;
    }

    public Result getRPClass(int index) {
        Model.DS10ResultAccess(MODE_GET_CLASS, index, result);
        return result;
    }

    @Override
    public Object getItem(int index) {
        return getResult(index);
    }

    public Result getResult(int index) {
        Model.DS10ResultAccess(4, index, result);
        return result;
    }

    public Result getResultLabels(int index) {
        Model.DS10ResultAccess(65535, index, result);
        return result;
    }

    public void modifyItem(int index, Result newItem) {
        Model.DS10ResultAccess(MODE_SET, index, newItem);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10ResultAccess(MODE_DELETE, index, result);
    }

    public void moveItemUp(int index) {
        Model.DS10ResultAccess(MODE_SWAP_UP, index, result);
    }

    public void moveItemDown(int index) {
        Model.DS10ResultAccess(MODE_SWAP_DOWN, index, result);
    }

    public float[] queryESEByGroup(int index, int ped, int[] cntl) {
        // The selector sits at 0x100 and the id in the low bits, so ped 5 gives mode 0x105. An id
        // of 0x100 or more overlaps the selector bits.
        result.mode = 0x100 | ped;
        // The query codes have to be set before op MODE_QUERY_ESE, and the answers read after it.
        Model.setControlData(cntl, null);

        Model.DS10ResultAccess(MODE_QUERY_ESE, index, result);

        // rval is sized to cntl.length, giving one answer slot per query code.
        float[] rval = new float[cntl.length];
        Model.getControlData(cntl, rval);
        return rval;
    }

    public float[] queryESEByMat(int index, int matID, int[] cntl) {
        // Same layout with selector 0x200, so matID 3 gives mode 0x203.
        result.mode = 0x200 | matID;
        Model.setControlData(cntl, null);

        Model.DS10ResultAccess(MODE_QUERY_ESE, index, result);

        float[] rval = new float[cntl.length];
        Model.getControlData(cntl, rval);
        return rval;
    }

    public float[] queryESEByESet(int index, int esetID, int[] cntl) {
        // Same layout with selector 0x300, so esetID 7 gives mode 0x307.
        result.mode = 0x300 | esetID;
        Model.setControlData(cntl, null);

        Model.DS10ResultAccess(MODE_QUERY_ESE, index, result);

        float[] rval = new float[cntl.length];
        Model.getControlData(cntl, rval);
        return rval;
    }

}
