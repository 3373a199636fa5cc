package almero.bigsun.dbj.com.childrenmusic.events;

import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;

/**
 * Event carrying the result of a hot activities request.
 */
public class HotActivitiesChanged {
    DataReqResult mResult;

    public HotActivitiesChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() { return mResult; }
}
