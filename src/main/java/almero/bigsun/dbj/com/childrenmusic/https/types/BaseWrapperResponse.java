package almero.bigsun.dbj.com.childrenmusic.https.types;

import java.util.List;

/**
 * Response whose list sits one level down: {"status":0,"desc":"...","data":{"data":[...]}}, so
 * getData().getData() is the list.
 */
public class BaseWrapperResponse<T> {
    int status;
    String desc;
    WrapperData<T> data;

    public WrapperData<T> getData() {
        return data;
    }

    public static class WrapperData<T> {
        List<T> data;

        public List<T> getData() {
            return data;
        }
    }
}
