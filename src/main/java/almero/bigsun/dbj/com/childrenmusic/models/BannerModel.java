package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * One banner page: the picture to show and the link opened on a tap.
 */
public class BannerModel {
    String link;
    String imgUrl;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
