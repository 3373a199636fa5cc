/*
 * Plain mutable record for one download, with a nullable wrapper or String for every field so null
 * means unset. Values are set through the constructors or the setters and read back with the
 * getters.
 */
package almero.bigsun.dbj.com.childrenmusic.daos.models;

/**
 * A download kept in the DOWNLOAD_TASK table. taskId is the FileDownloader id built from url and
 * savePath; id is the table's own key.
 */
public class DownloadTask {

    /**
     * Stays null until a row is inserted and its key is assigned.
     */
    private Long id;
    /**
     * Integer rather than int, so a task with no downloader id can keep null.
     */
    private Integer taskId;
    private String resourceId;
    private String thumb;
    private String name;
    private String url;
    /**
     * Size and save path are kept as text, not as numbers or File objects.
     */
    private String fileSize;
    private String savePath;

    /**
     * All fields start null.
     */
    public DownloadTask() {
    }

    /**
     * A new task; id stays null and is assigned on insert.
     */
    public DownloadTask(Integer taskId, String resourceId, String thumb, String name, String url, String fileSize, String savePath) {
        this(null, taskId, resourceId, thumb, name, url, fileSize, savePath);
    }

    /**
     * Takes every field including id, as when a stored row is loaded. Seven of the parameters
     * after id are Strings, so swapping two of them still compiles; callers must keep this exact
     * order.
     */
    public DownloadTask(Long id, Integer taskId, String resourceId, String thumb, String name, String url, String fileSize, String savePath) {
        this.id = id;
        this.taskId = taskId;
        this.resourceId = resourceId;
        this.thumb = thumb;
        this.name = name;
        this.url = url;
        this.fileSize = fileSize;
        this.savePath = savePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
