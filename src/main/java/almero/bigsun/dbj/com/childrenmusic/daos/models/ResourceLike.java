/*
 * Mutable record of one liked resource that ResourceLikeDao writes to and reads from
 * RESOURCE_LIKE; every field is nullable, and a null field is stored as SQL NULL.
 */
package almero.bigsun.dbj.com.childrenmusic.daos.models;

/**
 * A favourite resource kept in the RESOURCE_LIKE table; id is the table's own key.
 */
public class ResourceLike {

    /**
     * Null until ResourceLikeDao.updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String resourceId;
    private String name;
    private String thumb;
    private String url;
    private String size;

    public ResourceLike() {
    }

    /**
     * The order id, resourceId, name, thumb, url, size matches columns 0 to 5 read by
     * ResourceLikeDao.readEntity. Name comes before thumb here, while DownloadTask puts thumb
     * first.
     */
    public ResourceLike(Long id, String resourceId, String name, String thumb, String url, String size) {
        this.id = id;
        this.resourceId = resourceId;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
        this.size = size;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
