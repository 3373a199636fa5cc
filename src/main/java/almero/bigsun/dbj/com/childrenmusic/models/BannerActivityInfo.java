package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * An activity shown in the home banner: its page link and picture.
 */
public class BannerActivityInfo {
    String activityLink;
    String imgUrl;

    public String getActivityLink() {
        return activityLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
