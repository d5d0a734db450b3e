/*
 * Drives phantom editing in the model through Model.DS10PhantomAccess. Each method loads its
 * arguments into one reused Phantom record, passes an op code, and reads fields such as phase or
 * state back from that same record. addItem issues MODE_NEW and returns the phase the model
 * reports. Points are then set one at a time with setNextPoint, setNextDelta or unsetLastPoint,
 * and confirmAdd or rejectAdd send MODE_CONFIRM_NEW or MODE_REJECT_NEW. Phantom data travels
 * through the separate DS10PhantomDataAccess call on a PhantomData the caller owns.
 */
package evneria.ds10;

import evneria.ds20.Phantom;
import evneria.ds20.PhantomData;

public class PhantomAccessor implements DBAccessor {

    /**
     * The single record shared by every call. getPhantom returns this same instance, so its
     * contents change on the next call and a caller that keeps one must copy it. Fields written by
     * one method, such as divisions, bias or userID, stay in it for later ops.
     */
    private final Phantom phantom = new Phantom();

    public int getCount() {
        return Model.DS10PhantomAccess(MODE_GET_COUNT, 0, phantom);
    }

    public int getAcount() {
        // Op MODE_GET_ACOUNT asks for a second count, separate from getCount's op MODE_GET_COUNT.
        return Model.DS10PhantomAccess(MODE_GET_ACOUNT, 0, phantom);
    }

    public int getState(int index) {
        Model.DS10PhantomAccess(MODE_GET_STATE, index, phantom);
        return phantom.state;
    }

    @Override
    public Object getItem(int index) {
        return getPhantom(index);
    }

    public Phantom getPhantom(int index) {
        Model.DS10PhantomAccess(MODE_GET_ALL, index, phantom);
        return phantom;
    }

    public void deleteItem(int index) {
        Model.DS10PhantomAccess(MODE_DELETE, index, phantom);
    }

    /**
     * drawClass is assigned first so the tablet bit below is ORed onto the new class and not onto
     * a value left by an earlier call. The returned phase is whatever MODE_NEW leaves in the
     * record.
     */
    public int addItem(int drawClass, boolean tablePt) {
        phantom.drawClass = drawClass;
        // flag for a point entered from the tablet
        if (tablePt)
            phantom.drawClass |= 0x100000;

        Model.DS10PhantomAccess(MODE_NEW, 0, phantom);
        return phantom.phase;
    }

    public void confirmAdd() {
        Model.DS10PhantomAccess(MODE_CONFIRM_NEW, 0, phantom);
    }

    public void rejectAdd() {
        Model.DS10PhantomAccess(MODE_REJECT_NEW, 0, phantom);
    }

    /**
     * point[0] carries the depth into MODE_DEEP_COPY, while point[1] and point[2] keep whatever an
     * earlier call left there.
     */
    public void dupItem(int index, float depth) {
        phantom.point[0] = depth;

        Model.DS10PhantomAccess(MODE_DEEP_COPY, index, phantom);
    }

    /**
     * The a, b and c values go to slots 0, 1 and 2 of divisions and bias, and MODE_SET reads them
     * from the shared record.
     */
    public void setDivisions(int index, int aDiv, int bDiv, int cDiv, float aBias, float bBias, float cBias) {
        phantom.divisions[0] = aDiv;
        phantom.divisions[1] = bDiv;
        phantom.divisions[2] = cDiv;
        phantom.bias[0] = aBias;
        phantom.bias[1] = bBias;
        phantom.bias[2] = cBias;
        Model.DS10PhantomAccess(MODE_SET, index, phantom);
    }

    public int setNextPoint(int index, float x, float y, float z, int userId) {
        phantom.point[0] = x;
        phantom.point[1] = y;
        phantom.point[2] = z;
        phantom.userID = userId;

        // Op MODE_SET_NEXT takes an absolute point and op MODE_SET_DELTA in setNextDelta takes an offset; both
        // read point[0..2] and userID.
        Model.DS10PhantomAccess(MODE_SET_NEXT, index, phantom);
        return phantom.phase;
    }

    public int setNextDelta(int index, float dx, float dy, float dz, int userId) {
        phantom.point[0] = dx;
        phantom.point[1] = dy;
        phantom.point[2] = dz;
        phantom.userID = userId;

        Model.DS10PhantomAccess(MODE_SET_DELTA, index, phantom);
        return phantom.phase;
    }

    /**
     * Returns the phase the model leaves after MODE_UNSET_LAST, read from the record the same way
     * as in setNextPoint.
     */
    public int unsetLastPoint(int index) {
        Model.DS10PhantomAccess(MODE_UNSET_LAST, index, phantom);
        return phantom.phase;
    }

    /**
     * Here phase is an input, not a result: it is -1 when end is true and 0 otherwise, so
     * MODE_DELTASEL receives whether this move is the last one.
     */
    public void moveSelectedPoints(float x, float y, float z, boolean end) {
        phantom.point[0] = x;
        phantom.point[1] = y;
        phantom.point[2] = z;
        phantom.phase = (end ? -1 : 0);

        Model.DS10PhantomAccess(MODE_DELTASEL, 0, phantom);
    }

    public void alignX() {
        Model.DS10PhantomAccess(MODE_ALIGN_X, 0, phantom);
    }

    public void alignY() {
        Model.DS10PhantomAccess(MODE_ALIGN_Y, 0, phantom);
    }

    public void alignZ() {
        Model.DS10PhantomAccess(MODE_ALIGN_Z, 0, phantom);
    }

    public void savePoints() {
        Model.DS10PhantomAccess(1048576, 0, phantom);
    }

    public void restorePoints() {
        Model.DS10PhantomAccess(1310720, 0, phantom);
    }

    public void getPhantomData(int index, PhantomData data) {
        // Phantom data uses its own call, with op DATA_GET to read and op DATA_SET to write.
        Model.DS10PhantomDataAccess(DATA_GET, index, data);
    }

    public void setPhantomData(int index, PhantomData data) {
        Model.DS10PhantomDataAccess(DATA_SET, index, data);
    }

}
