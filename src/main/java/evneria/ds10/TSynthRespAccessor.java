package evneria.ds10;

import evneria.ds40.TSynthResp;
import evneria.ds40.TSynthRespData;

/**
 * Same layout as SynthRespAccessor on the TSynthResp table; the one shared record is overwritten
 * by every call.
 */
public class TSynthRespAccessor implements AnnotatedDBAccessor {

    private final TSynthResp tSynthResp;

    public TSynthRespAccessor() {
        this.tSynthResp = new TSynthResp();
    }

    public int getCount() {
        return Model.DS10TSynthRespAccess(0, 0, tSynthResp);
    }

    public int getAcount() {
        return Model.DS10TSynthRespAccess(-65536, 0, tSynthResp);
    }

    public int getState(int index) {
        Model.DS10TSynthRespAccess(1, index, tSynthResp);
        return tSynthResp.state;
    }

    public int getSRClass(int index) {
        Model.DS10TSynthRespAccess(32, index, tSynthResp);
        // getSRClass and getRefCount both use op 32; each reads one field of the refilled record.
        return tSynthResp.srClass;
    }

    public int getRefCount(int index) {
        Model.DS10TSynthRespAccess(32, index, tSynthResp);
        return tSynthResp.refCount;
    }

    @Override
    public Object getItem(int index) {
        return getTSynthResp(index);
    }

    public TSynthResp getTSynthResp(int index) {
        Model.DS10TSynthRespAccess(65535, index, tSynthResp);
        // The model does not set the index, so it is stored here on the shared record.
        tSynthResp.index = index;
        return tSynthResp;
    }

    public void addItem(TSynthResp newItem) {
        // None of the changes here mark the project modified.
        Model.DS10TSynthRespAccess(196608, 0, newItem);
    }

    public void modifyItem(int index, TSynthResp newItem) {
        Model.DS10TSynthRespAccess(65536, index, newItem);
    }

    public void dupItem(int index) {
        Model.DS10TSynthRespAccess(589824, index, tSynthResp);
    }

    public void deleteItem(int index) {
        Model.DS10TSynthRespAccess(131072, index, tSynthResp);
    }

    public void decRefCount(int index) {
        // Op 2162688 decreases and op 2228224 increases the model's count of references to this
        // item.
        Model.DS10TSynthRespAccess(2162688, index, tSynthResp);
    }

    public void incRefCount(int index) {
        Model.DS10TSynthRespAccess(2228224, index, tSynthResp);
    }

    public String getAnnotation(int index) {
        Model.DS10TSynthRespAccess(-131072, index, tSynthResp);
        return Model.getControlString();
    }

    public boolean getTSynthRespData(int index, TSynthRespData data) {
        // Op 1 returns the first chunk and op 2 the next; a negative next means no more data.
        Model.DS10TSynthRespDataAccess(1, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public boolean getMoreTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(2, index, data);
        if (data.next > -1)
            return true;
        else
            return false;
    }

    public void setTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(4, index, data);
    }

    public void setMoreTSynthRespData(int index, TSynthRespData data) {
        Model.DS10TSynthRespDataAccess(8, index, data);
    }

    /**
     * Holds the equation so it can pass in and out of the model call.
     */
    private final String[] eqnData = new String[1];

    public String getEquationData(int index) {
        Model.DS10TSynthRespEqnAccess(1, index, eqnData);
        return eqnData[0];
    }

    public void setEquationData(int index, String equation) {
        // The equation has to be stored before op 4 reads it.
        eqnData[0] = equation;
        Model.DS10TSynthRespEqnAccess(4, index, eqnData);
    }

}
