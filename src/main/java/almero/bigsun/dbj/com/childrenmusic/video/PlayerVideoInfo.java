/*
 * Describes one playable item: a path or URL with a name, type, resource id and an optional
 * download URL. It is Serializable so that a list of them can travel to the player as an intent
 * extra.
 */
package almero.bigsun.dbj.com.childrenmusic.video;

import java.io.Serializable;

public class PlayerVideoInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Position in a playlist. PlayerVideoInfoComparator orders by it with the higher index first.
	 */
	private int index;
	
	private String videoName;
	
	private String videoPath;
	
	private String videoType;

	private String resourceId;

	/**
	 * Set only through its setter, so the five-argument constructor leaves it null.
	 */
	private String downloadUrlForCheck;

	public PlayerVideoInfo( int index, String videoPath, String videoName, String videoType,String resourceId) {
		super();
		this.index = index;
		this.videoPath = videoPath;
		this.videoName = videoName;
		this.videoType = videoType;
		this.resourceId = resourceId;
	}


	public PlayerVideoInfo() {
		super();
	}


	@Override
	public String toString() {
		return "PlayerVideoInfo [videoPath=" + videoPath
				+ ", videoName=" + videoName + ", videoType=" + videoType
				+ "]";
	}


	public String getVideoPath() {
		return videoPath;
	}


	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}


	public String getVideoName() {
		return videoName;
	}


	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}


	public String getVideoType() {
		return videoType;
	}


	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}


	public int getIndex() {
		return index;
	}


	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Two entries are equal when their video paths match, whatever their names or indexes, and the
	 * argument's path must be set.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PlayerVideoInfo) {
			PlayerVideoInfo pvi = (PlayerVideoInfo)o;
			return pvi.getVideoPath().equals(this.videoPath);
		} else {
			return super.equals(o);
		}
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getDownloadUrlForCheck() {
		return downloadUrlForCheck;
	}

	public void setDownloadUrlForCheck(String downloadUrlForCheck) {
		this.downloadUrlForCheck = downloadUrlForCheck;
	}
}
