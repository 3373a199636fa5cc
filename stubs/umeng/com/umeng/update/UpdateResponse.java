// A plain stand-in for the update SDK, which is not rebuilt for this project. A test builds one
// and hands it to UmengUpdateAgent.setUpdateResponse to make the next check report an update.
package com.umeng.update;

public class UpdateResponse {

    /**
     * Version name of the available update, e.g. "2.0".
     */
    public String version;

    /**
     * What changed in that version.
     */
    public String updateLog;

    /**
     * Where the new package can be fetched; may be null.
     */
    public String path;

    public UpdateResponse() {
    }

    public UpdateResponse(String version, String updateLog, String path) {
        this.version = version;
        this.updateLog = updateLog;
        this.path = path;
    }
}
