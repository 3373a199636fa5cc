package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * A resource module (category tab). Id -1 is the "全部" (all) entry added on the client.
 */
public class ResourceModule {
    int id;
    String moduleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
