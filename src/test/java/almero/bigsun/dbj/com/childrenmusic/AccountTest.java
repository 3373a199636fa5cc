/*
 * Drives the account screens under Robolectric against the ApiServer stub: logging in from the
 * Mine tab, two-step registration, changing the nickname, and the input checks of all three
 * screens. The private helpers chain into each flow. type fills a field, a tap clicks, and
 * awaitAnswer holds until the loading dialog closes. start takes the intent the last screen
 * launched and builds that activity from it. registStep2 reads the verification code back from the
 * query the stub recorded, so the code request must reach the server before the code is typed. The
 * tests share the AppContext singleton's user info, which loginFromMineTab clears and
 * nicknameChangeFromMineTab seeds.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import almero.bigsun.dbj.com.childrenmusic.activities.LoginActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.NickModifyActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.RegistActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.SelectModuleChanged;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static almero.bigsun.dbj.com.childrenmusic.TestSupport.tap;
import static almero.bigsun.dbj.com.childrenmusic.TestSupport.text;

/** Login, registration and the nickname change, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * The same singleton the activities write to, so user info stored by a screen can be asserted
     * here.
     */
    private final AppContext ctx = AppContext.getInstance();

    /**
     * Sets the text directly, with no key events; an EditText is a TextView, so the cast fits
     * every input field used here.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until the screen's loading dialog has gone, i.e. the server has answered. */
    private static void awaitAnswer() {
        // A null latest dialog also passes, which covers input that is refused on the device
        // before any request shows a dialog.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static <T extends Activity> T start(Class<T> cls, Activity from) {
        // getNextStartedActivity removes the intent it returns, so each launch can be taken only
        // once; a second call for the same launch gets null and fails below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes on the extras the launching screen set.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_mine));
        return main;
    }

    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        tap(login.findViewById(R.id.bt_login));
        awaitAnswer();
    }

    /** From the login screen to the second step of registration, with the code the server got. */
    private static RegistActivity registStep2(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.bt_login_regist));
        RegistActivity r = start(RegistActivity.class, login);
        type(r, R.id.login_phone, phone);
        tap(r.findViewById(R.id.login_get_code));
        // The button label becomes a two-digit countdown, "NN秒后重发", once the code request has
        // started; only then is waiting for the dialog meaningful.
        assertTrue(TestSupport.waitFor(() -> text(r, R.id.login_get_code).matches("\\d\\d秒后重发")));
        awaitAnswer();
        // The code the stub was asked to send is the one typed back.
        type(r, R.id.login_code, ApiServer.lastQuery("/rest/android/user/sendRegistMessage").get("code"));
        type(r, R.id.login_pass0, "pass66");
        type(r, R.id.login_pass1, "pass66");
        tap(r.findViewById(R.id.goto_step_2));
        // Child 1 of the flipper is the second step; step one stays at child 0 while any check
        // fails.
        assertEquals(1, ((ViewFlipper) r.findViewById(R.id.vf_step_change)).getDisplayedChild());
        return r;
    }

    @Test
    public void loginFromMineTab() {
        // With no user stored, the Mine tab offers the login entry tapped below.
        ctx.clearUserInfo();
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.tv_mine_login));
        LoginActivity login = start(LoginActivity.class, main);
        // A wrong password shows the error toast and keeps the login screen open for the second
        // attempt.
        login(login, "13800000000", "wrong1");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login(login, "13800000000", "abc123");
        assertTrue(login.isFinishing());
        // The stub's account for 13800000000 with abc123 has userID 1 and nickname 小明, and the
        // Mine tab shows them once the login screen finishes.
        assertEquals("1", ctx.getUserInfo().getUserID());
        assertEquals("小明", text(main, R.id.tv_mine_nick));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_user).getVisibility());

        // requests that carry a userID now carry the user's
        DataRequestCenter.getInstance().requestRecommendApps(true);
        // Selecting module 2 makes the list request; both queries are polled because the answers
        // arrive asynchronously, and each must carry userID 1.
        EventBus.getDefault().post(new SelectModuleChanged(2));
        assertTrue(TestSupport.waitFor(() -> {
            Map<String, String> apps = ApiServer.lastQuery("/rest/android/micro/recommendAppliaction");
            Map<String, String> list = ApiServer.lastQuery("/rest/android/micro/accessingResourceByModule");
            return apps != null && list != null && "1".equals(apps.get("userID")) && "2".equals(list.get("moduleId")) && "1".equals(list.get("userID"));
        }));
    }

    @Test
    public void registerThenLogInOnce() {
        RegistActivity r = registStep2("13900000001");
        type(r, R.id.login_nick, "小红");
        tap(r.findViewById(R.id.login_register));
        awaitAnswer();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        LoginActivity login = start(LoginActivity.class, r);
        login(login, "13900000001", "pass66");
        // Logging in with the new password shows the stub kept the account, with the nickname
        // given at registration.
        assertEquals("小红", ctx.getUserInfo().getNickName());

        // Registering the same phone again reaches the server but is refused, and the screen stays
        // open.
        r = registStep2("13900000001");
        type(r, R.id.login_nick, "小红");
        tap(r.findViewById(R.id.login_register));
        awaitAnswer();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
    }

    @Test
    public void nicknameChangeFromMineTab() {
        // A saved user makes the Mine tab show the nickname row, and the edit screen starts filled
        // with 宝宝.
        ctx.getUserInfo().setUserID("1");
        ctx.getUserInfo().setNickName("宝宝");
        ctx.saveUserInfo(true);
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_mine_nick));
        NickModifyActivity nick = start(NickModifyActivity.class, main);
        assertEquals("宝宝", text(nick, R.id.et_nick));
        type(nick, R.id.et_nick, "小明");
        tap(nick.findViewById(R.id.bt_ok));
        awaitAnswer();
        assertTrue(nick.isFinishing());
        assertEquals("小明", ctx.getUserInfo().getNickName());
        assertEquals("小明", text(main, R.id.tv_mine_nick));
    }

    @Test
    public void fieldRules() {
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // A seven-digit phone is refused before any request, so the button keeps its label 获取验证码
        // instead of a countdown.
        type(r, R.id.login_phone, "1380000");
        tap(r.findViewById(R.id.login_get_code));
        assertEquals("手机号不符合规则", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(r, R.id.login_get_code));

        type(r, R.id.login_phone, "13900000002");
        tap(r.findViewById(R.id.login_get_code));
        awaitAnswer();
        // The code is parsed as a number so that code + 1 below is certain to be wrong.
        int code = Integer.parseInt(ApiServer.lastQuery("/rest/android/user/sendRegistMessage").get("code"));
        // Each row is code, password, confirmation and the expected toast: a wrong code, five
        // characters, an underscore, then two different passwords. Every row must keep the flipper
        // on step one.
        String[][] step1 = {{"" + (code + 1), "abc123", "abc123", "验证码不正确"},
                {"" + code, "abc12", "abc12", "密码由6-16数字或字母组成的哦"},
                {"" + code, "abc12_", "abc12_", "密码由6-16数字或字母组成的哦"},
                {"" + code, "abc123", "abc124", "两次输入密码不相等"}};
        for (String[] row : step1) {
            type(r, R.id.login_code, row[0]);
            type(r, R.id.login_pass0, row[1]);
            type(r, R.id.login_pass1, row[2]);
            tap(r.findViewById(R.id.goto_step_2));
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ViewFlipper) r.findViewById(R.id.vf_step_change)).getDisplayedChild());
        }
        // The confirmation now matches the abc123 left in the password by the last row, so only
        // the phone is wrong: the code went to 13900000002.
        type(r, R.id.login_pass1, "abc123");
        type(r, R.id.login_phone, "13900000003"); // not the phone the code went to
        tap(r.findViewById(R.id.goto_step_2));
        assertEquals("请先验证手机", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) r.findViewById(R.id.vf_step_change)).getDisplayedChild());
        type(r, R.id.login_phone, "13900000002");
        tap(r.findViewById(R.id.goto_step_2));
        // Back on the verified phone, step two opens, and registering with no nickname is refused.
        tap(r.findViewById(R.id.login_register));
        assertEquals("宝贝姓名不能为空", ShadowToast.getTextOfLatestToast());

        NickModifyActivity nick = Robolectric.buildActivity(NickModifyActivity.class).setup().get();
        type(nick, R.id.et_nick, "");
        tap(nick.findViewById(R.id.bt_ok));
        assertEquals("宝贝姓名不能为空", ShadowToast.getTextOfLatestToast());
        // 24 characters are typed; after the tap the field holds only the first 20, and the screen
        // does not finish.
        type(nick, R.id.et_nick, "一二三四五六七八九十一二三四五六七八九十多五个字");
        tap(nick.findViewById(R.id.bt_ok));
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(nick, R.id.et_nick));
        TestSupport.settle();
        assertFalse(nick.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits starting with 2 fail the phone rule.
        login(login, "2380000000", "abc123");
        assertEquals("手机号不符合规则", ShadowToast.getTextOfLatestToast());
        // A single space counts as an empty password.
        login(login, "13800000000", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // After pending work runs, the toast is unchanged and the screen stays open.
        TestSupport.settle();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
