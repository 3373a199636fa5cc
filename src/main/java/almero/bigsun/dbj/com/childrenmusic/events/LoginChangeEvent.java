package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted when a user logs in (AppContext.saveUserInfo(true)) or logs out (clearUserInfo).
 */
public class LoginChangeEvent {
    public enum LoginState {
        LOGIN, LOGOUT
    }

    LoginState mLoginState;

    public LoginChangeEvent(LoginState loginState) {
        mLoginState = loginState;
    }

    public LoginState getLoginState() { return mLoginState; }
}
