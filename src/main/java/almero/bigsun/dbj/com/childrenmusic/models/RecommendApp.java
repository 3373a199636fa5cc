package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * A recommended app. downloadUrl is relative to the app download base path.
 */
public class RecommendApp {
    String iconPath;
    String name;
    String downloadUrl;

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
