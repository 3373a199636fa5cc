package almero.bigsun.dbj.com.childrenmusic.events;

import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;

/**
 * Event carrying the result of a banner activities request.
 */
public class BannerActivitiesChanged {
    DataReqResult mResult;

    public BannerActivitiesChanged(DataReqResult result) {
        mResult = result;
    }

    public DataReqResult getResult() { return mResult; }
}
