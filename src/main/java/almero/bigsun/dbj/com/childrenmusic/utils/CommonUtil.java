/*
 * Gathers the playback helpers: a daily play allowance kept through SPUtil under the keys below,
 * and the building of intents that open PlayerVideoViewActivity with a list of PlayerVideoInfo and
 * a start index. openFile checks that the file exists and maps its extension to a one-item player
 * intent. The list overload lets a caller start anywhere in a playlist.
 */
package almero.bigsun.dbj.com.childrenmusic.utils;

import android.content.Context;
import android.content.Intent;

import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {
    /**
     * These are the preference keys. The limit type picks the daily allowance, the stored day of
     * week decides when to refill it, and the remaining allowance is kept in milliseconds.
     */
    public static final String LIMITTYPE = "limitType";
    public static final String STARTTIME = "startTime";
    public static final String CANPLAYTIME = "canPLayTime";
    public static final String IS_PLAYTIME = "isPlayTime";

    /**
     * When the stored day of week (1–7) differs from today, the day is saved and CANPLAYTIME is
     * refilled from the LIMITTYPE of 0, 1 or 2: 3 minutes, 1 hour or 2 hours in milliseconds; any
     * other type keeps it.
     */
    public static boolean canPlay(Context context){
        // A missing day reads as 0, which never equals a DAY_OF_WEEK value, so the first call
        // always refills the allowance.
        int startTime = SPUtil.getInstance(context).getInt(STARTTIME,0);
        if(startTime != Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK)){
            SPUtil.getInstance(context).putInt(STARTTIME,Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK));
            switch (SPUtil.getInstance(context).getInt(LIMITTYPE,0)){
                case 0:SPUtil.getInstance(context).putInt(CANPLAYTIME,180*1000);//3分种
                    break;
                case 1:SPUtil.getInstance(context).putInt(CANPLAYTIME,60*60*1000);
                    break;
                case 2:SPUtil.getInstance(context).putInt(CANPLAYTIME,2*60*60*1000);
                    break;
            }
        }
        // Playback is allowed while the remaining milliseconds are above zero, and with no value
        // stored the 180000 default counts as playable.
        return SPUtil.getInstance(context).getInt(CANPLAYTIME,3*60*1000) > 0;
    }
    /**
     * Throws a bare Exception when the path does not exist, and returns null for any extension
     * outside the two lists. Matching is exact and case-sensitive, so "MP4" yields null. Both
     * lists lead to the same player intent.
     */
    public static Intent openFile(String filePath,String fileType,String videoName,String resourceId) throws Exception{
        Intent intent = null;
        File file = new File(filePath);
        if (!file.exists()) {
            throw new Exception();
        }
        if (fileType.equals("m4a") || fileType.equals("mid") ||
                fileType.equals("xmf") || fileType.equals("ogg") ||
                fileType.equals("wav")) {
            //调用内置播放器
            intent = getVideoFileIntent(filePath,videoName,fileType,resourceId);
        } else if (fileType.equals("mp3") || fileType.equals("3gp") || fileType.equals("mp4")
                || fileType.equals("wmv") || fileType.equals("flv") ||
                fileType.equals("avi") || fileType.equals("rmvb")
                || fileType.equals("m4v") || fileType.equals("mov")
                || fileType.equals("mkv") || fileType.equals("ts")
                || fileType.equals("divx") || fileType.equals("xvid")) {
            intent = getVideoFileIntent(filePath,videoName,fileType,resourceId);

        }
        return intent;
    }


    public static Intent getVideoFileIntent(String path,String videoName,String videoType,String resourceId) {

        // The intent is built from the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept it.
        Intent intent = new Intent(AppContext.getInstance().getAppContext(), PlayerVideoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<PlayerVideoInfo> playerVideoInfos = new ArrayList<PlayerVideoInfo>();

        // Wraps the one file as entry 0 of a one-item list, so the player starts at index 0.
        PlayerVideoInfo playerVideoInfo = new PlayerVideoInfo(0, path, videoName, videoType,resourceId);

        playerVideoInfos.add(playerVideoInfo);

        // The list goes in as a Serializable extra, which works because ArrayList and
        // PlayerVideoInfo are both Serializable.
        intent.putExtra("playerVideoInfos", playerVideoInfos);
        intent.putExtra("startIndex", 0);

        return intent;
    }


    /**
     * Uses the same target and extras as the single-file form and passes the caller's list and
     * start position through unchanged.
     */
    public static Intent getVideoFileIntent( ArrayList<PlayerVideoInfo> playerVideoInfos,int startIndex ) {

        Intent intent = new Intent(AppContext.getInstance().getAppContext(), PlayerVideoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("playerVideoInfos", playerVideoInfos);
        intent.putExtra("startIndex", startIndex);

        return intent;
    }

}
