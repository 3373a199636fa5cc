/*
 * Keeps one process-wide instance over the default SharedPreferences, built on the first
 * getInstance call; later calls ignore the Context they pass.
 */
package almero.bigsun.dbj.com.childrenmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Ints kept in the app's default SharedPreferences.
 */
public class SPUtil {

    private static SPUtil sInstance;

    private SharedPreferences mPreferences;

    /**
     * The application context is used, so the Context passed first is not what the instance keeps.
     */
    private SPUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtil(context);
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once, so getInt sees them right away, and writes
        // to disk in the background.
        mPreferences.edit().putInt(key, value).apply();
    }
}
