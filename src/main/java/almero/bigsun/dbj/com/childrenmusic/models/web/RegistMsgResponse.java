/*
 * Turns the validation code answer's status string into a MsgResult, whose getDesc gives the
 * Chinese text to show, such as 验证码已发送 for SUCCESS.
 */
package almero.bigsun.dbj.com.childrenmusic.models.web;

/**
 * Answer to a validation code request: {"validateStatus":"SUCCESS"|"FAIL"}.
 */
public class RegistMsgResponse {
    MsgResult validateStatus;

    public MsgResult getValidateStatus() {
        return validateStatus;
    }

    public enum MsgResult {
        SUCCESS("验证码已发送"), FAIL("验证码发送失败");

        private final String mDesc;

        MsgResult(String desc) {
            mDesc = desc;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}
