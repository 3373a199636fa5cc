/*
 * Event carrying one DataReqResult to EventBus subscribers, which read it through getResult.
 */
package almero.bigsun.dbj.com.childrenmusic.events;

import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;

public class ModulesChanged {
    DataReqResult mResult;

    public ModulesChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() { return mResult; }
}
