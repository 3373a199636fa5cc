// A plain stand-in for the update SDK, which is not rebuilt for this project.
package com.umeng.update;

/**
 * Told the result of UmengUpdateAgent.update: status 0 means an update is available (the
 * response describes it), status 1 means no update (the response is null).
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse updateResponse);
}
