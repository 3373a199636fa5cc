/*
 * Drives MainActivity's home tab against the stub server. openHome builds the activity, finds the
 * TabHomeFragment view and waits for a first page of 20 ids and 5 module buttons, and each test
 * then works through that view. The helpers read state back from the widgets: ids walks
 * MusicItemAdapter past its banner header, button finds a module ToggleButton by its text,
 * loadMoreOn looks for the loading footer's text, and scrollToEnd jumps to the last adapter
 * position. The tests cover module switching from the bar and from the popup, offset paging, the
 * banner timer and link, the title bar buttons and a server outage after load.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.SearchActivity;
import almero.bigsun.dbj.com.childrenmusic.activities.WebViewActivity;
import almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.BannerActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabHomeFragment;
import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;
import almero.bigsun.dbj.com.childrenmusic.models.BannerActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTestBase {

    /**
     * Set by openHome, so each test must call openHome before using these fields or the helpers.
     */
    private MainActivity activity;
    private View home;

    /** MainActivity with the home tab showing the first page of 全部. */
    private void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) {
                home = f.getView();
            }
        }
        // The list and the module bar load separately, so the wait needs both conditions before
        // tests read either one.
        assertTrue(TestSupport.waitFor(() -> ids().size() == 20 && bar().getChildCount() == 5));
        TestSupport.settle(); // rows laid out
    }

    private GridView bar() {
        return (GridView) home.findViewById(R.id.gv_modules);
    }

    private UltimateRecyclerView list() {
        return (UltimateRecyclerView) home.findViewById(R.id.music_list);
    }

    /** The resource ids the list holds. */
    static List<String> ids(UltimateRecyclerView list) {
        // getAdapterItemCount counts only the data items, so for 20 items the loop reads adapter
        // positions 1 to 20.
        MusicItemAdapter adapter = (MusicItemAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            ids.add(adapter.getItem(i + 1).getResId()); // position 0 is the banner header
        }
        return ids;
    }

    private List<String> ids() {
        return ids(list());
    }

    /**
     * Both ends are included: range(26, 29) gives the four strings "26", "27", "28" and "29".
     */
    private static List<String> range(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    /**
     * Every child is cast to ToggleButton, so the grid may hold only module buttons. A missing
     * name fails the test with an AssertionError naming the module.
     */
    private static ToggleButton button(ViewGroup grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ToggleButton b = (ToggleButton) grid.getChildAt(i);
            if (b.getText().toString().equals(name)) {
                return b;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** The "加载中..." footer is at the list's end while load-more is on. */
    private boolean loadMoreOn() {
        // FIND_VIEWS_WITH_TEXT collects the footer's views whose text matches, so an empty list
        // means the footer is not showing the loading text.
        ArrayList<View> found = new ArrayList<>();
        ((MusicItemAdapter) list().getAdapter()).getCustomLoadMoreView()
                .findViewsWithText(found, "加载中...", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private void scrollToEnd() {
        // mRecyclerView is the inner list of the UltimateRecyclerView. Its adapter count includes
        // the header and footer, so this scrolls to the very last row, which the paging test
        // relies on to request the next page.
        RecyclerView rv = list().mRecyclerView;
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void modulePickedInBarOrPopupReloadsList() {
        openHome();
        assertTrue(button(bar(), "全部").isChecked());
        // Picking 故事 reloads the list for that module alone; the wait expects ids 26 to 29, with
        // 故事 checked and 全部 unchecked.
        button(bar(), "故事").performClick();
        assertTrue(TestSupport.waitFor(() -> ids().equals(range(26, 29))
                && button(bar(), "故事").isChecked() && !button(bar(), "全部").isChecked()));
        assertFalse(loadMoreOn()); // a short first page

        // The switch opens a popup with its own module grid, which is reached through the last
        // popup recorded by the application's shadow.
        home.findViewById(R.id.more_type_switch).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_modules);
        // The popup grid fills asynchronously, so the test waits for all five buttons before
        // reading the checked state, which must match the bar's choice.
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 5));
        assertTrue(button(grid, "故事").isChecked());
        button(grid, "英语").performClick();
        // Picking in the popup dismisses it at once, before the list reload has finished.
        assertFalse(popup.isShowing());
        assertTrue(TestSupport.waitFor(() -> ids().equals(range(30, 32)) && button(bar(), "英语").isChecked()));

        button(bar(), "英语").performClick(); // the current one: no request
        // The loading view staying GONE and the ids staying 30 to 32 show that tapping the current
        // module sent no reload.
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertEquals(range(30, 32), ids());
    }

    @Test
    public void listPagesByOffsetUntilAnEmptyPage() {
        openHome();
        // Child 0 of the inner list is the banner header, so child 1 is the first music row.
        View row = list().mRecyclerView.getChildAt(1);
        assertEquals("小星星", ((TextView) row.findViewById(R.id.music_title)).getText().toString());
        assertEquals("147", ((TextView) row.findViewById(R.id.music_hot)).getText().toString());
        ImageView thumb = (ImageView) row.findViewById(R.id.music_thumb);
        // Glide loads the thumbnail asynchronously, so the test waits until a GlideBitmapDrawable
        // is set.
        assertTrue(TestSupport.waitFor(() -> thumb.getDrawable() instanceof GlideBitmapDrawable));
        assertTrue(loadMoreOn());

        // The first scroll loads a second page, giving ids 1 to 34. The second scroll below gets
        // an empty page, which shows the end toast, keeps the 34 items and turns load-more off.
        scrollToEnd();
        assertTrue(TestSupport.waitFor(() -> ids().equals(range(1, 34))));
        // The reset makes the wait below match only a toast shown by the second scroll.
        ShadowToast.reset();
        scrollToEnd();
        assertTrue(TestSupport.waitFor(() -> "暂时只有这些资源了哦".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(34, ids().size());
        assertFalse(loadMoreOn());
    }

    @Test
    public void bannerTurnsEveryThreeSecondsAndOpensItsLink() {
        openHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_ads);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_points);
        // Two dots stand for the two banners, and the pager must be on screen before its timer is
        // measured.
        assertTrue(TestSupport.waitFor(() -> pager.isShown() && dots.getChildCount() == 2));
        int page = pager.getCurrentItem();
        for (int i = 1; i <= 2; i++) {
            // idleFor moves the main looper's clock ahead 3 seconds and runs what falls due. Each
            // step must turn exactly one page, for example from page p to p + 1 and then p + 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page + i, pager.getCurrentItem());
        }

        // Each banner page carries its link as its view tag, so the child whose tag equals the
        // first banner's link is the one tapped.
        String link = AppContext.getInstance().getBannerActivities().get(0).getActivityLink();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (link.equals(pager.getChildAt(i).getTag())) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("url"));

        // the server answers no banners
        AppContext.getInstance().setBannerActivities(new ArrayList<BannerActivityInfo>());
        // The assertion follows the post with no wait, so the handler must hide the pager while
        // the post is delivered.
        EventBus.getDefault().post(new BannerActivitiesChanged(DataReqResult.SUCCESS));
        assertFalse(pager.isShown());
    }

    @Test
    public void titleBarOpensDownloadsAndSearch() {
        openHome();
        home.findViewById(R.id.to_download_tab).performClick();
        // Page 2 of the main pager is the download tab.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.activity_home_viewpager)).getCurrentItem());
        // Settles between the two taps, for the same reason noted after the search tap.
        TestSupport.settle();
        home.findViewById(R.id.title_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.settle(); // lets ButterKnife take taps again
    }

    @Test
    public void serverDownShowsRetryNoticeWithoutErrorView() {
        openHome();
        // The server is stopped after the tab has loaded. A failed module reload then shows only
        // the retry toast, and the error panel stays GONE, unlike the offline start.
        ApiServer.stop();
        try {
            ShadowToast.reset();
            button(bar(), "故事").performClick();
            assertTrue(TestSupport.waitFor(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.GONE, home.findViewById(R.id.ll_neterror).getVisibility());
        } finally {
            ApiServer.start();
        }
    }
}
