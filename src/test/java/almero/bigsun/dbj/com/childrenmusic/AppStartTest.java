/*
 * Checks a cold start under Robolectric. The application class is YxtApplication, and MainActivity
 * shows its four tabs with home selected. The start-up requests then fill the AppContext lists
 * from the stub.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.context.YxtApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestBase {

    @Test
    public void appStartsWithTabsAndStartUpData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YxtApplication);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Parallel arrays in tab order: home, favourites, downloads and mine.
        int[] tabs = {R.id.tab_home, R.id.tab_fav, R.id.tab_download, R.id.tab_mine};
        String[] titles = {"首页", "收藏", "下载", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = activity.findViewById(tabs[i]);
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
        }
        ImageView homeIcon = (ImageView) activity.findViewById(R.id.tab_home).findViewById(R.id.tab_icon);
        // The checked home icon shows that the home tab is selected on start.
        assertEquals(R.drawable.icon_tab_home_checked, shadowOf(homeIcon.getDrawable()).getCreatedFromResId());

        final AppContext ctx = AppContext.getInstance();
        // The lists are filled asynchronously after start, so the counts are polled; they are the
        // stub's list sizes.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ctx.getResourceModules().size() == 5 && ctx.getGoodsList().size() == 2
                        && ctx.getRecommendApps().size() == 3 && ctx.getHotActivities().size() == 3
                        && ctx.getBannerActivities().size() == 2;
            }
        }));
        // The first of the five modules is named 全部.
        assertEquals("全部", ctx.getResourceModules().get(0).getModuleName());
    }
}
