/*
 * Exercises the 我的 tab. Each test opens MainActivity and taps the tab, and closeMain tears the
 * activity down after each test. The tests work through the shared AppContext singleton, whose
 * user info and age params carry over between tests, so tests that depend on them set them first.
 * They cover the login and user panels with the nick, birthday and logout entries, and the age
 * buttons with the module request each sends to ApiServer. They also cover the hot activity badges
 * and their web page, the recommended app link and a failed refresh, the version check and cache
 * clearing.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import almero.bigsun.dbj.com.childrenmusic.activities.LoginActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.NickModifyActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.WebViewActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.RecommendAppsChanged;
import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static almero.bigsun.dbj.com.childrenmusic.TestSupport.tap;
import static almero.bigsun.dbj.com.childrenmusic.TestSupport.text;

/** The 我的 tab of MainActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTestBase {

    /**
     * The same singleton the app reads, so values set here are the ones the tab shows.
     */
    private final AppContext ctx = AppContext.getInstance();
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // Relies on openMineTab having set main; each test calls openMineTab.
        main.pause().stop().destroy();
    }

    private MainActivity openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.tab_mine));
        return main.get();
    }

    @Test
    public void userPanelLoginEntryNickBirthdayAndLogout() {
        // The singleton keeps user info between tests, so the test starts logged out.
        ctx.clearUserInfo();
        MainActivity a = openMineTab();
        assertEquals(View.GONE, a.findViewById(R.id.ll_mine_user).getVisibility());
        tap(a.findViewById(R.id.tv_mine_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ctx.getUserInfo().setUserID("1");
        ctx.getUserInfo().setNickName("小明");
        // The month is zero-based: 5 is shown below as 06, giving 2012-06-15.
        ctx.getUserInfo().setBirthday(ctx.getUserInfo().getTimeFromBirth(2012, 5, 15));
        ctx.saveUserInfo(true);
        // Idles the main looper so the tab's update after saveUserInfo has run before the panel
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_mine_unlogin).getVisibility());
        assertEquals("小明", text(a, R.id.tv_mine_nick));
        assertEquals("2012-06-15", text(a, R.id.tv_mine_birth));
        tap(a.findViewById(R.id.ll_mine_nick));
        assertEquals(NickModifyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tap(a.findViewById(R.id.ll_mine_birth));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based too, so (2013, 2, 8) is shown as 2013-03-08.
        picker.updateDate(2013, 2, 8);
        tap(picker.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("2013-03-08", text(a, R.id.tv_mine_birth));
        String birthday = ctx.getUserInfo().getTimeFromBirth(2013, 2, 8);
        assertEquals(birthday, ctx.getUserInfo().getBirthday());
        // The new birthday must be both in AppContext and in the saved userInfo preference string.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("userInfo", "").contains(birthday));

        tap(a.findViewById(R.id.bt_mine_logout));
        assertFalse(ctx.hasUserLogin());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mine_unlogin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_mine_user).getVisibility());
    }

    @Test
    public void ageChoiceSetsParamsAndRefreshesModules() {
        // Starts from age param 1, so rb_age_1 is checked on open.
        ctx.setAgeParams(1);
        MainActivity a = openMineTab();
        int[] buttons = {R.id.rb_age_all, R.id.rb_age_1, R.id.rb_age_2, R.id.rb_age_3};
        assertTrue(((RadioButton) a.findViewById(buttons[1])).isChecked());
        String[] params = {"540", "541", "591,540,541", "591"};
        // (i + 2) % 4 taps buttons 2, 3, 0, 1 in turn, and params[i] is the value expected for
        // that tap. For example, i = 0 taps rb_age_2 and expects "540", and i = 2 taps rb_age_all
        // and expects "591,540,541".
        for (int i = 0; i < 4; i++) {
            final String param = params[i];
            tap(a.findViewById(buttons[(i + 2) % 4]));
            assertEquals(param, ctx.getAgeParams());
            assertEquals((i + 2) % 4, ctx.getAgeCheckedButton());
            // Each tap must also lead to a module request whose optionalCategory equals the param.
            // The check reads the server's last query for that path and waits while it is still
            // null.
            assertTrue(TestSupport.waitFor(() -> {
                Map<String, String> q = ApiServer.lastQuery("/rest/android/micro/accessModule");
                return q != null && param.equals(q.get("optionalCategory"));
            }));
        }
    }

    @Test
    public void hotActivitiesShowBadgesAndOpenTheirPage() {
        final MainActivity a = openMineTab();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_mine_hot_activities);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3));
        // Expected badges for the three rows in order: not started, running, ended.
        int[] badges = {R.drawable.hot_activity_no_start, R.drawable.hot_activity_starting, R.drawable.hot_activity_end};
        for (int i = 0; i < 3; i++) {
            ImageView state = (ImageView) list.getChildAt(i).findViewById(R.id.hot_activity_state);
            assertEquals(badges[i], shadowOf(state.getDrawable()).getCreatedFromResId());
        }
        // The second activity's picture opens WebViewActivity, and building that activity from the
        // captured intent shows which URL it loads.
        tap(list.getChildAt(1).findViewById(R.id.hot_activity_pic));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://www.musicserver.example/activity/2",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void recommendedAppDownloadOpensItsLink() {
        MainActivity a = openMineTab();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_mine_recom_apps);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3));
        tap(list.getChildAt(0).findViewById(R.id.bt_app_download));
        // The link is started through the application rather than the activity, so the
        // application's shadow holds the intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.apps.example/app/apk/numbers.apk", intent.getDataString());

        // a failed refresh keeps AppContext's list and shows it again
        EventBus.getDefault().post(new RecommendAppsChanged(DataReqResult.NET_ERROR));
        // Lets the event handler run and relay out the list before the rows are counted.
        TestSupport.settle();
        assertEquals(3, ctx.getRecommendApps().size());
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void versionCheckSaysUpToDateOrShowsTheUpdate() {
        MainActivity a = openMineTab();
        tap(a.findViewById(R.id.ll_mine_check_update));
        assertTrue(TestSupport.waitFor(() -> "您已经是最新版本了哦".equals(ShadowToast.getTextOfLatestToast())));

        // The response set before the tap makes this check report version 2.0, and it is cleared
        // right after so later checks report up to date again.
        UmengUpdateAgent.setUpdateResponse(new UpdateResponse("2.0", "新的儿歌", null));
        tap(a.findViewById(R.id.ll_mine_check_update));
        UmengUpdateAgent.setUpdateResponse(null);
        // The dialog title carries the version from the response.
        assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void clearCacheDeletesFilesAndSaysSo() throws Exception {
        MainActivity a = openMineTab();
        // A file in the activity's cache dir. The checks follow the tap with no wait, so clearing
        // must delete it and toast before the tap returns.
        File cached = new File(a.getCacheDir(), "old.bin");
        assertTrue(cached.createNewFile());
        tap(a.findViewById(R.id.ll_mine_clear_cache));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }
}
