package almero.bigsun.dbj.com.childrenmusic.https.types;

import java.util.List;

/**
 * Response whose list sits directly in data: {"status":0,"desc":"...","data":[...]}. Status 0 means
 * success.
 */
public class BaseResponseModel<T> {
    int status;
    String desc;
    List<T> data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<T> getData() {
        return data;
    }
}
