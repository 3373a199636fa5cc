package almero.bigsun.dbj.com.childrenmusic.models.web;

/**
 * A resource as the server lists it. Numbers arrive as JSON numbers and are kept as text, the form
 * MusicModel takes.
 */
public class MusicWebType {
    String resourceID;
    String resourceName;
    String playAddress;
    String resourceDesc;
    String downLoadCount;
    String resourceSize;
    String resourceIcon;

    public String getResourceID() {
        return resourceID;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public String getDownLoadCount() {
        return downLoadCount;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public String getResourceIcon() {
        return resourceIcon;
    }
}
