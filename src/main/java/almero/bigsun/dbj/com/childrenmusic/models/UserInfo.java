package almero.bigsun.dbj.com.childrenmusic.models;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * The logged-in user, saved as JSON in the preferences and parsed from the login response. An
 * empty userID means nobody is logged in.
 */
public class UserInfo {
    String userID;
    String nickName;
    String headImgPath;
    /**
     * Birth time in epoch milliseconds as text, the same value registration sends; empty or null
     * when unknown.
     */
    String birthday;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The birthday as {year, month, day} in the local time zone, month 0-based as DatePickerDialog
     * takes it (March is 2). Null when there is no birthday or it is not a number.
     */
    public int[] getBirthStrs() {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(birthday.trim()));
            return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Turns a picked date (month 0-based) into a birthday value: local midnight of that day in
     * epoch milliseconds, as text.
     */
    public String getTimeFromBirth(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return String.valueOf(c.getTimeInMillis());
    }
}
