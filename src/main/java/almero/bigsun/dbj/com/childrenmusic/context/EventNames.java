/*
 * Defines string names for UI events: search, banner and hot-activity clicks, offline-store and
 * recommended-app item clicks, video play, download and favourite clicks, and the download page
 * sub-tabs. The tab array holds four names in the order main, favourites, download, mine.
 */
package almero.bigsun.dbj.com.childrenmusic.context;

public class EventNames {
    //资源搜索事件
    public static final String EVENT_RESOURCE_SEARCH = "resourceSearch";

    //首页Banner点击
    public static final String EVENT_HOME_BANNER_CLICK = "homeBannerClick";

    //首页热门活动点击
    public static final String EVENT_HOT_ACTIVITY_CLICK = "hotActivityClick";

    //线下商品条目点击事件
    public static final String EVENT_OFFLINE_STORE_ITEM_CLICK = "offlineItemClick";

    //推荐应用列表点击
    public static final String EVENT_RECOMMEND_APPS_ITEM_CLICK = "goodAppItemClick";

    //首页主界面tab点击
    public static final String[] EVENT_HOMETAB_CLICK = new String[]{"mainTabClick","favTabClick","downloadTabClick","mineTabClick"};

    //首页视频资源播放按钮点击
    public static final String EVENT_VIDEO_ITEM_PLAY_CLICK = "resourcePlay";

    //首页视频资源下载点击
    public static final String EVENT_VIDEO_ITEM_DOWNLOAD_CLICK = "resourceDownload";

    //首页视频资源收藏点击
    public static final String EVENT_VIDEO_ITEM_FAV_CLICK = "resourceFav";

    //首页下载页面 下载中 点击
    public static final String EVENT_DOWNLOAD_DOWNLOADING_CLICK = "subTabDownloading";


    //首页下载页面 完成 点击
    public static final String EVENT_DOWNLOAD_DOWNLOADED_CLICK = "subTabDownloaded";


}
