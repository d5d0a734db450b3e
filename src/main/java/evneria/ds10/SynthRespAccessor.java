/*
 * Handles SynthResp records through Model.DS10SynthRespAccess, with separate calls for chunked
 * data (DS10SynthRespDataAccess) and equation text (DS10SynthRespEqnAccess). Reads fill one shared
 * SynthResp, so getSynthResp returns the same instance each time, stamped with the requested
 * index. Chunked reads start with getSynthRespData and continue with getMoreSynthRespData while it
 * returns true. No method here sets the window's modified flag.
 */
package evneria.ds10;

import evneria.ds50.SynthResp;
import evneria.ds50.SynthRespData;

public class SynthRespAccessor implements AnnotatedDBAccessor {

    private final SynthResp synthResp;

    public SynthRespAccessor() {
        this.synthResp = new SynthResp();
    }

    public int getCount() {
        return Model.DS10SynthRespAccess(MODE_GET_COUNT, 0, synthResp);
    }

    public int getAcount() {
        return Model.DS10SynthRespAccess(MODE_GET_ACOUNT, 0, synthResp);
    }

    public int getState(int index) {
        Model.DS10SynthRespAccess(MODE_GET_STATE, index, synthResp);
        return synthResp.state;
    }

    public int getSRClass(int index) {
        Model.DS10SynthRespAccess(MODE_GET_CLASS, index, synthResp);
        return synthResp.srClass;
    }

    /**
     * Reads the refCount field that incRefCount and decRefCount adjust in the model.
     */
    public int getRefCount(int index) {
        Model.DS10SynthRespAccess(32, index, synthResp);
        return synthResp.refCount;
    }

    @Override
    public Object getItem(int index) {
        return getSynthResp(index);
    }

    public SynthResp getSynthResp(int index) {
        Model.DS10SynthRespAccess(MODE_GET_ALL, index, synthResp);
        // index is set after the read, so the record carries this call's index whatever the op
        // left there.
        synthResp.index = index;
        return synthResp;
    }

    /**
     * Sends the caller's record, not the shared one; modifyItem does the same.
     */
    public void addItem(SynthResp newItem) {
        Model.DS10SynthRespAccess(MODE_NEW, 0, newItem);
    }

    public void modifyItem(int index, SynthResp newItem) {
        Model.DS10SynthRespAccess(MODE_SET, index, newItem);
    }

    public void dupItem(int index) {
        Model.DS10SynthRespAccess(MODE_DEEP_COPY, index, synthResp);
    }

    public void deleteItem(int index) {
        Model.DS10SynthRespAccess(MODE_DELETE, index, synthResp);
    }

    public void decRefCount(int index) {
        // Op MODE_DEC_REFCOUNT decreases and op MODE_INC_REFCOUNT increases the model's count of references to this
        // item.
        Model.DS10SynthRespAccess(MODE_DEC_REFCOUNT, index, synthResp);
    }

    public void incRefCount(int index) {
        Model.DS10SynthRespAccess(MODE_INC_REFCOUNT, index, synthResp);
    }

    public String getAnnotation(int index) {
        Model.DS10SynthRespAccess(MODE_GET_ANNOTATION, index, synthResp);
        return Model.getControlString();
    }

    public boolean getSynthRespData(int index, SynthRespData data) {
        // Data comes in chunks: op DATA_GET gives the first and op DATA_GET_MORE the next; a negative next ends the
        // read.
        Model.DS10SynthRespDataAccess(DATA_GET, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    /**
     * Valid as a continuation of getSynthRespData on the same data object, and returns true while
     * more chunks remain.
     */
    public boolean getMoreSynthRespData(int index, SynthRespData data) {
        Model.DS10SynthRespDataAccess(DATA_GET_MORE, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public void setSynthRespData(int index, SynthRespData data) {
        Model.DS10SynthRespDataAccess(DATA_SET, index, data);
    }

    /**
     * Appends further chunks after a setSynthRespData call on the same index.
     */
    public void setMoreSynthRespData(int index, SynthRespData data) {
        Model.DS10SynthRespDataAccess(DATA_SET_MORE, index, data);
    }

    /**
     * A one-element array lets the equation call hand a String back out. Both equation methods
     * share it, so its slot holds the last value read or written.
     */
    private final String[] eqnData = new String[1];

    public String getEquationData(int index) {
        Model.DS10SynthRespEqnAccess(DATA_GET, index, eqnData);
        return eqnData[0];
    }

    public void setEquationData(int index, String equation) {
        // The equation has to be placed in the array before op DATA_SET reads it.
        eqnData[0] = equation;
        Model.DS10SynthRespEqnAccess(DATA_SET, index, eqnData);
    }

}
