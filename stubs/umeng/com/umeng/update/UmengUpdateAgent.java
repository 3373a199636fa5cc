// A plain stand-in for the update SDK, which is not rebuilt for this project. No update service
// is asked: a check reports "no update" unless a test has set an update response with
// setUpdateResponse.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UmengUpdateAgent {

    /**
     * Status given to the listener when an update is available.
     */
    public static final int STATUS_UPDATE = 0;

    /**
     * Status given to the listener when there is no update.
     */
    public static final int STATUS_NO_UPDATE = 1;

    private static boolean sUpdateOnlyWifi = true;
    private static boolean sUpdateAutoPopup = true;
    private static UmengUpdateListener sUpdateListener;
    private static String sChannel;
    private static UpdateResponse sUpdateResponse;

    /**
     * Kept only; no network is checked, so the check answers the same on any connection.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    /**
     * With auto popup on (the default), a check that finds an update shows the update dialog
     * itself, besides telling the listener.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
        sUpdateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The channel last given to setChannel, or null.
     */
    public static String getChannel() {
        return sChannel;
    }

    /**
     * For tests: the response the next checks report as an available update (status 0). Null
     * goes back to "no update" (status 1).
     */
    public static void setUpdateResponse(UpdateResponse updateResponse) {
        sUpdateResponse = updateResponse;
    }

    /**
     * Answers on the main thread, after the caller has returned: the listener set at that time
     * gets status 0 and the test's response, or status 1 and null.
     */
    public static void update(final Context context) {
        final UpdateResponse response = sUpdateResponse;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int status = response != null ? STATUS_UPDATE : STATUS_NO_UPDATE;
                if (status == STATUS_UPDATE && sUpdateAutoPopup) {
                    showUpdateDialog(context, response);
                }
                if (sUpdateListener != null) {
                    sUpdateListener.onUpdateReturned(status, response);
                }
            }
        });
    }

    /**
     * A plain dialog with the new version and its change log. "立即更新" opens the response's
     * path, when it has one; "以后再说" just closes the dialog.
     */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (response.version == null ? "" : response.version))
                .setMessage(response.updateLog == null ? "" : response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(response.path)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
