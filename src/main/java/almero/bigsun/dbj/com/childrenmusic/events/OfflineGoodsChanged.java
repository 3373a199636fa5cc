package almero.bigsun.dbj.com.childrenmusic.events;

import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;

/**
 * Event carrying the result of an offline goods request.
 */
public class OfflineGoodsChanged {
    DataReqResult mResult;

    public OfflineGoodsChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() { return mResult; }
}
