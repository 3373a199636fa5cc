/*
 * Tests MainActivity's bottom navigation, its teardown and its back-key handling against the stub
 * server. startMain builds a fresh activity before each test, and destroyMain destroys it
 * afterwards unless the test already did. assertPage checks the pager's current item and that only
 * the matching tab icon comes from a resource whose name ends in _checked. The tests cover tab
 * clicks that refetch emptied AppContext lists and log MobclickAgent events, fragments and the
 * banner timer being released on destroy, the two-press exit, and a confirm dialog on back while a
 * download runs.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.events.PendingChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest extends ServerTestBase {

    /**
     * Tab view ids in pager order, so index i is page i; assertPage depends on this order.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_fav, R.id.tab_download, R.id.tab_mine};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void destroyMain() {
        // Tests that destroy the activity themselves would otherwise have it destroyed a second
        // time.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    @Before
    public void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void assertPage(int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.activity_home_viewpager)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            ImageView icon = (ImageView) activity.findViewById(TABS[i]).findViewById(R.id.tab_icon);
            // getCreatedFromResId gives the resource the icon drawable was made from, and its
            // entry name tells checked icons from unchecked ones.
            String name = activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The resource name is the assertion message, so a failure shows which icon was wrong.
            assertEquals(name, i == page, name.endsWith("_checked"));
        }
    }

    @Test
    public void tabsShowTheirPageRefreshTheirDataAndLogTheirEvent() {
        AppContext c = AppContext.getInstance();
        // The test waits for every startup load before emptying the lists, so the later refills
        // can only come from the tab clicks.
        assertTrue(TestSupport.waitFor(() -> c.getGoodsList().size() > 0 && c.getRecommendApps().size() > 0
                && c.getHotActivities().size() > 0 && c.getBannerActivities().size() > 0
                && c.getResourceModules().size() > 1));
        // Clearing the recorded events leaves only this test's three entries for the final check.
        MobclickAgent.clearEvents();
        // Emptying the lists lets the waits below tell a new fetch apart from the startup data.
        c.setHotActivities(new ArrayList<>());
        c.setGoodsList(new ArrayList<>());
        c.setRecommendApps(new ArrayList<>());
        activity.findViewById(R.id.tab_mine).performClick();
        assertPage(3);
        assertTrue(TestSupport.waitFor(() -> c.getHotActivities().size() == 3 && c.getGoodsList().size() == 2
                && c.getRecommendApps().size() == 3));

        c.setBannerActivities(new ArrayList<>());
        c.setResourceModules(new ArrayList<>());
        activity.findViewById(R.id.tab_home).performClick();
        assertPage(0);
        assertTrue(TestSupport.waitFor(() -> c.getBannerActivities().size() == 2 && c.getResourceModules().size() == 5));

        // A PendingChangeEvent with 2 moves the pager to page 2, and the event list below shows it
        // logs downloadTabClick like a tap.
        EventBus.getDefault().post(new PendingChangeEvent(2));
        assertPage(2);
        assertEquals(Arrays.asList("mineTabClick", "mainTabClick", "downloadTabClick"), MobclickAgent.getEvents());
    }

    @Test
    public void closingMainReleasesItsTabsAndStopsTheBanner() {
        // Waiting for the banner means its timer is running before destroy, so the final looper
        // check shows that destroy stopped it.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.vp_ads).isShown()));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.activity_home_viewpager)).getAdapter();
        // Full teardown in the order pause, stop, destroy, as when the screen is closed.
        controller.pause().stop().destroy();
        for (int i = 0; i < 4; i++) {
            assertFalse(EventBus.getDefault().isRegistered(pages.getItem(i)));
        }
        // After idling 10 seconds, more than three 3-second banner turns, a next scheduled time of
        // zero means nothing is left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesOnlyOnASecondPressWithinTwoSeconds() {
        // Counted before the first press: the first and second presses each add one toast, and the
        // third press finishes the activity.
        int toasts = ShadowToast.shownToastCount();
        pressBack();
        assertEquals("再按一次退出程序哦", ShadowToast.getTextOfLatestToast());
        // The app reads System.currentTimeMillis, which runs in real time here.
        long first = System.currentTimeMillis();
        // Waits past the 2-second window with a 100 ms margin, so the second press counts as a new
        // first press and toasts again instead of exiting.
        assertTrue(TestSupport.waitFor(() -> System.currentTimeMillis() - first > 2100));
        pressBack();
        assertFalse(activity.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // This press comes within two seconds of the previous one, so it closes the activity.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileDownloadingAsksBeforeClosing() throws Exception {
        // A file host that sends the start of the file and holds the rest, so the download keeps running.
        CountDownLatch release = new CountDownLatch(1);
        // Binds to the address the test host name resolves to, on a free port (0), with the
        // default backlog (0).
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.musicserver.example"), 0), 0);
        slow.createContext("/", exchange -> {
            // Announces 100,000 bytes but writes only 1,000 and then blocks. The client keeps
            // reading, so the download stays running until release or the 20-second limit.
            exchange.sendResponseHeaders(200, 100_000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.getResponseBody().flush();
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        slow.start();
        try {
            // Takes the first item of a resource-list request to the stub server and points its
            // download at the slow host.
            MusicModel model = MusicModel.fromWebType(ApiManager.getInstance().getResourceService()
                    .getResourceList("", "1", "590", "591", "mp4", 1, 0).toBlocking().first().getData().getData().get(0));
            model.setDownloadUrl("http://www.musicserver.example:" + slow.getAddress().getPort() + "/slow.mp4");
            CustomDaoHelper.getImpl().addTask(model);
            // The download service is hosted so the added task can start; hasDownloadingTask then
            // turns true.
            TestSupport.hostDownloadService();
            assertTrue(TestSupport.waitFor(() -> CustomDaoHelper.getImpl().hasDownloadingTask()));

            pressBack();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(activity.isFinishing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper tasks posted by the positive button before checking that the
            // activity finishes.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            // Unblocks the handler and stops the server at once, even when an assertion failed.
            release.countDown();
            slow.stop(0);
        }
    }
}
