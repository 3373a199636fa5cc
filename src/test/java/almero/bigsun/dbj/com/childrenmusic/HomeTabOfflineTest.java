/*
 * Checks how the home tab recovers when the app starts with no network. MainActivity is built with
 * the network flag off, and the test finds the TabHomeFragment's view. It expects the error panel,
 * the retry toast and a module bar holding only 全部. It then starts ApiServer, turns the network on
 * and taps retry, and expects the bar to fill to five modules and the list to its first twenty ids
 * with the error panel hidden.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabHomeFragment;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts with neither server nor network: the server is started only in the test. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabOfflineTest {

    /**
     * Runs once after every test in the class, stopping the ApiServer that the test starts partway
     * through.
     */
    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void errorViewRetryReloadsModulesAndList() {
        // The flag must be off before the activity is built, because the loads checked below
        // already ran as the activity started.
        TestSupport.setNetwork(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = null;
        // If several TabHomeFragments are found the last one is used; if none is found, home stays
        // null and the lookups below throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) {
                home = f.getView();
            }
        }
        View error = home.findViewById(R.id.ll_neterror);
        GridView bar = (GridView) home.findViewById(R.id.gv_modules);
        UltimateRecyclerView list = (UltimateRecyclerView) home.findViewById(R.id.music_list);
        assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bar.getCount()); // only 全部

        // The server must be up and the network on before the retry tap, or the retry fails the
        // same way as the first load.
        ApiServer.start();
        TestSupport.setNetwork(true);
        home.findViewById(R.id.retry_textview).performClick();
        // Five modules and twenty rows are the same full first load that HomeTabTest.openHome
        // waits for.
        assertTrue(TestSupport.waitFor(() -> bar.getCount() == 5 && HomeTabTest.ids(list).size() == 20));
        assertEquals(View.GONE, error.getVisibility());
    }
}
