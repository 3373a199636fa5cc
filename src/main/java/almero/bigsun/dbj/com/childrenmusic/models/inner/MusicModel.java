/*
 * Holds one music resource ready for the UI and converts it to and from the other shapes the app
 * uses: the web listing type, the favourites record and the player's video info. fromWebType
 * builds a model from server data, toResourceLike and fromResourceLike round-trip it through the
 * favourites store, and toVideoInfo hands it to the player. No converter here copies the download
 * or favourite state, so that state lives only in this object. Equality and hashing use the
 * resource id alone, so a model from the web and one rebuilt from a favourite match when their ids
 * agree.
 */
package almero.bigsun.dbj.com.childrenmusic.models.inner;

import almero.bigsun.dbj.com.childrenmusic.daos.models.ResourceLike;
import almero.bigsun.dbj.com.childrenmusic.models.web.MusicWebType;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;

/**
 * 对应一个准备在UI上使用的音乐类
 */
public class MusicModel {
    /**
     * 资源id
     */
    String resId;
    /**
     * 封面
     */
    String thumb;
    /**
     * 标题
     */
    String title;
    /**
     * 播放地址
     */
    String playUrl;
    /**
     * 下载地址
     */
    String downloadUrl;

    /**
     * 资源大小
     */
    String fileSize;
    /**
     * 下载次数
     */
    String downloadCount;

    /**
     * 热度
     */
    String hotRate;
    /**
     * 描述
     */
    String desc;

    /**
     * Neither this nor favState is set by any converter in this class, so both stay null until a
     * caller assigns them.
     */
    DownloadState downloadState;

    FavState favState;

    public String getThumb() {
        return thumb;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getHotRate() {
        return hotRate;
    }

    public void setHotRate(String hotRate) {
        this.hotRate = hotRate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public FavState getFavState() {
        return favState;
    }

    public void setFavState(FavState favState) {
        this.favState = favState;
    }

    /**
     * Copies the id, title and play URL into a new player entry and keeps the download URL for a
     * later check. Index stays 0 and type stays null because the no-argument constructor is used.
     */
    public static PlayerVideoInfo toVideoInfo(MusicModel model) {
        PlayerVideoInfo playerVideoInfo = new PlayerVideoInfo();
        playerVideoInfo.setResourceId(model.getResId());
        playerVideoInfo.setVideoName(model.getTitle());
        playerVideoInfo.setVideoPath(model.getPlayUrl());
        playerVideoInfo.setDownloadUrlForCheck(model.getDownloadUrl());
        return playerVideoInfo;
    }

    /**
     * hotRate is filled from the server's download count, and downloadCount itself is left null.
     * The download and thumbnail URLs are not read from the response. They are built by appending
     * the resource id and the icon id to fixed server endpoints, so a resource with id 42 gets a
     * download URL ending in resourceID=42.
     */
    public static MusicModel fromWebType(MusicWebType musicWebType) {
        MusicModel model = new MusicModel();
        model.setResId(musicWebType.getResourceID());
        model.setTitle(musicWebType.getResourceName());
        model.setPlayUrl(musicWebType.getPlayAddress());
        model.setDesc(musicWebType.getResourceDesc());
        model.setHotRate(musicWebType.getDownLoadCount());
        model.setFileSize(musicWebType.getResourceSize());
        String downLoadUrl = "http://www.musicserver.example/rest/android/course/downloadResource?resourceID="
                + musicWebType.getResourceID();
        model.setDownloadUrl(downLoadUrl);
        String thurm = "http://www.musicserver.example/rest/android/course/getCourseIcon?iconID="
                + musicWebType.getResourceIcon();
        model.setThumb(thurm);
        return model;
    }

    /**
     * Only id, title, URL and thumb are read; the stored URL, the server's download address of
     * the video file, becomes both downloadUrl and playUrl, so the favourite plays it online until
     * it is downloaded. Size is written by toResourceLike but not read back here, so it is lost on
     * a round trip.
     */
    public static MusicModel fromResourceLike(ResourceLike like){
        MusicModel model = new MusicModel();
        model.setResId(like.getResourceId());
        model.setTitle(like.getName());
        model.setDownloadUrl(like.getUrl());
        model.setPlayUrl(like.getUrl());
        model.setThumb(like.getThumb());
        return model;
    }


    /**
     * Saves the download URL, not the play URL, as the favourite's URL, and fromResourceLike later
     * uses it for both.
     */
    public static ResourceLike toResourceLike(MusicModel model) {
        ResourceLike like = new ResourceLike();
        like.setResourceId(model.getResId());
        like.setName(model.getTitle());
        like.setThumb(model.getThumb());
        like.setUrl(model.getDownloadUrl());
        like.setSize(model.getFileSize());
        return like;
    }

    public enum  DownloadState {
        NOT, ONGOING, PAUSE, DONE
    }
    public enum FavState {
        FAV, NOTFAV
    }

    /**
     * Two models with the same resId are equal even if every other field differs, and the argument
     * must have a resId set. Any other type, including null, falls back to Object's identity
     * comparison, which gives false for null.
     */
    @Override
    public boolean equals(Object o) {
       if (o instanceof  MusicModel) {
           return ((MusicModel)o).getResId().equals(getResId());
       } else {
           return super.equals(o);
       }
    }

    /**
     * Hashes only resId to match equals, so models work as hash-set members and map keys by id.
     */
    @Override
    public int hashCode() {
        return getResId().hashCode();
    }
}
