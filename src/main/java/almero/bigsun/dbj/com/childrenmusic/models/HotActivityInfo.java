package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * A hot activity: picture url, page link, and start and end dates as "yyyy-MM-dd".
 */
public class HotActivityInfo {
    String phoneSrc;
    String activityLink;
    String startTime;
    String endTime;

    public String getPhoneSrc() {
        return phoneSrc;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
