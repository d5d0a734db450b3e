package evneria.ds10;

import evneria.ds20.Phantom;
import evneria.ds20.PhantomData;

/**
 * Every call goes through one shared Phantom record, so values read from it are only valid until
 * the next call on this accessor.
 */
public class PhantomAccessor implements DBAccessor {

    private final Phantom phantom = new Phantom();

    public int getCount() {
        return Model.DS10PhantomAccess(0, 0, phantom);
    }

    public int getAcount() {
        // Op -65536 asks for a second count, separate from getCount's op 0.
        return Model.DS10PhantomAccess(-65536, 0, phantom);
    }

    public int getState(int index) {
        Model.DS10PhantomAccess(1, index, phantom);
        return phantom.state;
    }

    @Override
    public Object getItem(int index) {
        return getPhantom(index);
    }

    public Phantom getPhantom(int index) {
        Model.DS10PhantomAccess(65535, index, phantom);
        return phantom;
    }

    public void deleteItem(int index) {
        Model.DS10PhantomAccess(131072, index, phantom);
    }

    public int addItem(int drawClass, boolean tablePt) {
        // drawClass is overwritten before the flag is ORed in, so no tablet bit from an earlier
        // add carries over.
        phantom.drawClass = drawClass;
        // flag for a point entered from the tablet
        if (tablePt)
            phantom.drawClass |= 0x100000;

        // The model fills phase in the shared record; the caller gets it back as the add's current
        // phase.
        Model.DS10PhantomAccess(196608, 0, phantom);
        return phantom.phase;
    }

    public void confirmAdd() {
        Model.DS10PhantomAccess(1376256, 0, phantom);
    }

    public void rejectAdd() {
        Model.DS10PhantomAccess(1441792, 0, phantom);
    }

    public void dupItem(int index, float depth) {
        // Only point[0] carries the depth; point[1] and point[2] keep whatever the last call left
        // there.
        phantom.point[0] = depth;

        Model.DS10PhantomAccess(589824, index, phantom);
    }

    /**
     * Indices 0, 1 and 2 of divisions and bias hold the a, b and c values, in that order.
     */
    public void setDivisions(int index, int aDiv, int bDiv, int cDiv, float aBias, float bBias, float cBias) {
        phantom.divisions[0] = aDiv;
        phantom.divisions[1] = bDiv;
        phantom.divisions[2] = cDiv;
        phantom.bias[0] = aBias;
        phantom.bias[1] = bBias;
        phantom.bias[2] = cBias;
        Model.DS10PhantomAccess(65536, index, phantom);
    }

    public int setNextPoint(int index, float x, float y, float z, int userId) {
        phantom.point[0] = x;
        phantom.point[1] = y;
        phantom.point[2] = z;
        phantom.userID = userId;

        // Op 2490368 takes an absolute point and op 3473408 in setNextDelta takes an offset; both
        // read point[0..2] and userID.
        Model.DS10PhantomAccess(2490368, index, phantom);
        return phantom.phase;
    }

    public int setNextDelta(int index, float dx, float dy, float dz, int userId) {
        phantom.point[0] = dx;
        phantom.point[1] = dy;
        phantom.point[2] = dz;
        phantom.userID = userId;

        Model.DS10PhantomAccess(3473408, index, phantom);
        return phantom.phase;
    }

    public int unsetLastPoint(int index) {
        Model.DS10PhantomAccess(2555904, index, phantom);
        return phantom.phase;
    }

    public void moveSelectedPoints(float x, float y, float z, boolean end) {
        phantom.point[0] = x;
        phantom.point[1] = y;
        phantom.point[2] = z;
        // A phase of -1 marks the final move of a drag and 0 marks an intermediate one.
        phantom.phase = (end ? -1 : 0);

        Model.DS10PhantomAccess(2621440, 0, phantom);
    }

    public void alignX() {
        Model.DS10PhantomAccess(2686976, 0, phantom);
    }

    public void alignY() {
        Model.DS10PhantomAccess(2752512, 0, phantom);
    }

    public void alignZ() {
        Model.DS10PhantomAccess(2818048, 0, phantom);
    }

    /**
     * savePoints and restorePoints both pass index 0 and act on the current selection, not on one
     * item.
     */
    public void savePoints() {
        Model.DS10PhantomAccess(1048576, 0, phantom);
    }

    public void restorePoints() {
        Model.DS10PhantomAccess(1310720, 0, phantom);
    }

    public void getPhantomData(int index, PhantomData data) {
        // Phantom data uses its own call, with op 1 to read and op 4 to write.
        Model.DS10PhantomDataAccess(1, index, data);
    }

    public void setPhantomData(int index, PhantomData data) {
        Model.DS10PhantomDataAccess(4, index, data);
    }

}
