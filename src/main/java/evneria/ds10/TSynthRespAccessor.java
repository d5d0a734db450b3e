package evneria.ds10;

import evneria.ds40.TSynthResp;
import evneria.ds40.TSynthRespData;

/**
 * Handles TSynthResp records through Model.DS10TSynthRespAccess, plus DS10TSynthRespDataAccess for
 * chunked data and DS10TSynthRespEqnAccess for equation text. Every read fills one shared
 * TSynthResp, and getTSynthResp stamps the requested index on it before returning it. Reading data
 * means calling getTSynthRespData, then getMoreTSynthRespData until it returns false. None of
 * these methods sets the window's modified flag.
 */
public class TSynthRespAccessor implements AnnotatedDBAccessor {

    private final TSynthResp tSynthResp;

    public TSynthRespAccessor() {
        this.tSynthResp = new TSynthResp();
    }

    public int getCount() {
        return Model.DS10TSynthRespAccess(MODE_GET_COUNT, 0, tSynthResp);
    }

    public int getAcount() {
        return Model.DS10TSynthRespAccess(MODE_GET_ACOUNT, 0, tSynthResp);
    }

    public int getState(int index) {
        Model.DS10TSynthRespAccess(MODE_GET_STATE, index, tSynthResp);
        return tSynthResp.state;
    }

    public int getSRClass(int index) {
        Model.DS10TSynthRespAccess(MODE_GET_CLASS, index, tSynthResp);
        return tSynthResp.srClass;
    }

    /**
     * Reads the refCount field that incRefCount and decRefCount change in the model.
     */
    public int getRefCount(int index) {
        Model.DS10TSynthRespAccess(32, index, tSynthResp);
        return tSynthResp.refCount;
    }

    @Override
    public Object getItem(int index) {
        return getTSynthResp(index);
    }

    public TSynthResp getTSynthResp(int index) {
        Model.DS10TSynthRespAccess(MODE_GET_ALL, index, tSynthResp);
        // index is written after the read, so the returned record names the index asked for.
        tSynthResp.index = index;
        return tSynthResp;
    }

    /**
     * Uses the caller's record instead of the shared one, as modifyItem also does.
     */
    public void addItem(TSynthResp newItem) {
        Model.DS10TSynthRespAccess(MODE_NEW, 0, newItem);
    }

    public void modifyItem(int index, TSynthResp newItem) {
        Model.DS10TSynthRespAccess(MODE_SET, index, newItem);
    }

    public void dupItem(int index) {
        Model.DS10TSynthRespAccess(MODE_DEEP_COPY, index, tSynthResp);
    }

    public void deleteItem(int index) {
        Model.DS10TSynthRespAccess(MODE_DELETE, index, tSynthResp);
    }

    public void decRefCount(int index) {
        // Op MODE_DEC_REFCOUNT decreases and op MODE_INC_REFCOUNT increases the model's count of references to this
        // item.
        Model.DS10TSynthRespAccess(MODE_DEC_REFCOUNT, index, tSynthResp);
    }

    public void incRefCount(int index) {
        Model.DS10TSynthRespAccess(MODE_INC_REFCOUNT, index, tSynthResp);
    }

    public String getAnnotation(int index) {
        Model.DS10TSynthRespAccess(MODE_GET_ANNOTATION, index, tSynthResp);
        return Model.getControlString();
    }

    public boolean getTSynthRespData(int index, TSynthRespData data) {
        // Op DATA_GET returns the first chunk and op DATA_GET_MORE the next; a negative next means no more data.
        Model.DS10TSynthRespDataAccess(DATA_GET, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    /**
     * Continues the read started by getTSynthRespData on the same data object; a true result means
     * another chunk can be fetched.
     */
    public boolean getMoreTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(DATA_GET_MORE, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public void setTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(DATA_SET, index, data);
    }

    /**
     * Adds further chunks after setTSynthRespData has started the write for this index.
     */
    public void setMoreTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(DATA_SET_MORE, index, data);
    }

    /**
     * One-slot array through which the equation call passes the String in and out, shared by the
     * getter and setter.
     */
    private final String[] eqnData = new String[1];

    public String getEquationData(int index) {
        Model.DS10TSynthRespEqnAccess(DATA_GET, index, eqnData);
        return eqnData[0];
    }

    public void setEquationData(int index, String equation) {
        // The equation has to be stored before op DATA_SET reads it.
        eqnData[0] = equation;
        Model.DS10TSynthRespEqnAccess(DATA_SET, index, eqnData);
    }

}
