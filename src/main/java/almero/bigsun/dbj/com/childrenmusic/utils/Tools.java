package almero.bigsun.dbj.com.childrenmusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import almero.bigsun.dbj.com.childrenmusic.activities.LoginActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class Tools {

    // 11 digits: a 1, then 3 to 9, then nine more digits
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    // 6 to 16 digits or latin letters
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[0-9A-Za-z]{6,16}$");

    private static final Random RANDOM = new Random();

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 0 for null or anything that is not a whole number.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean validatePassWord(String password) {
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * A 4-digit code from 1000 to 9999, so it never starts with 0 and is always at least 1.
     */
    public static int generateValidateCode() {
        return 1000 + RANDOM.nextInt(9000);
    }

    public static void gotoLogin(Context context) {
        context.startActivity(getIntent(context, LoginActivity.class));
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getPixelByDip(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An intent for cls; FLAG_ACTIVITY_NEW_TASK is added when context is not an Activity, which
     * Android requires for such a start.
     */
    public static Intent getIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens url in a browser, started from the application context.
     */
    public static void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().getAppContext().startActivity(intent);
    }
}
