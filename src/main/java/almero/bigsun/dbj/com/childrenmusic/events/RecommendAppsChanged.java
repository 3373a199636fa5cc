package almero.bigsun.dbj.com.childrenmusic.events;

import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;

/**
 * Event carrying the result of a recommended apps request.
 */
public class RecommendAppsChanged {
    DataReqResult mResult;

    public RecommendAppsChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() { return mResult; }
}
