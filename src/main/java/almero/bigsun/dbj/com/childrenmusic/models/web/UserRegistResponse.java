/*
 * Turns the registration answer's status string into a RegistResult, whose getDesc gives the text
 * to show the user.
 */
package almero.bigsun.dbj.com.childrenmusic.models.web;

/**
 * Answer to a registration: {"registerStatus":"SUCCESS"|"USER_EXIST"|"FAIL"}.
 */
public class UserRegistResponse {
    RegistResult registerStatus;

    public RegistResult getRegisterStatus() {
        return registerStatus;
    }

    public enum RegistResult {
        /**
         * USER_EXIST means the mobile number already has an account, as its message says.
         */
        SUCCESS("注册成功"), USER_EXIST("该手机号已注册"), FAIL("注册失败");

        private final String mDesc;

        RegistResult(String desc) {
            mDesc = desc;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}
