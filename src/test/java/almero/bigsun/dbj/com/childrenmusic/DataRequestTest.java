/*
 * Tests DataRequestCenter's five list requests against the stub. Each request stores its list in
 * AppContext and posts a changed event carrying a DataReqResult. An unforced request for a list
 * already held sends nothing. Failures report SYS_ERROR with the server down and NET_ERROR with
 * the network off. The Recorder is registered only after start-up has filled every list, so
 * start-up events never reach it, and it is unregistered after each test. A last test calls the
 * resource service directly to check the stub's filtering and paging.
 */
package almero.bigsun.dbj.com.childrenmusic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.BannerActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.HotActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.ModulesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.OfflineGoodsChanged;
import almero.bigsun.dbj.com.childrenmusic.events.RecommendAppsChanged;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.https.DataReqResult;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;
import almero.bigsun.dbj.com.childrenmusic.models.web.MusicWebType;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataRequestTest extends ServerTestBase {

    /** Records each changed event as "name RESULT". */
    public static class Recorder {
        final List<String> got = new ArrayList<>();

        /**
         * greenrobot EventBus finds subscriber methods by the name onEvent and the parameter type,
         * so each method catches one event class.
         */
        public void onEvent(OfflineGoodsChanged e) { got.add("goods " + e.getResult()); }
        public void onEvent(RecommendAppsChanged e) { got.add("apps " + e.getResult()); }
        public void onEvent(HotActivitiesChanged e) { got.add("hot " + e.getResult()); }
        public void onEvent(ModulesChanged e) { got.add("modules " + e.getResult()); }
        public void onEvent(BannerActivitiesChanged e) { got.add("banners " + e.getResult()); }
    }

    private final AppContext ctx = AppContext.getInstance();
    private final Recorder recorder = new Recorder();

    @Before
    public void waitForStartUpRequests() {
        // Waiting first keeps the start-up events out of the recorder registered next.
        assertTrue(TestSupport.waitFor(() -> ctx.getGoodsList().size() == 2 && ctx.getRecommendApps().size() == 3
                && ctx.getHotActivities().size() == 3 && ctx.getBannerActivities().size() == 2
                && ctx.getResourceModules().size() >= 5));
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    private static void requestAll(boolean force) {
        DataRequestCenter c = DataRequestCenter.getInstance();
        c.requestOfflineGoods(force);
        c.requestRecommendApps(force);
        c.requstHotActivities(force);
        c.requestingModuleList(force);
        c.requestingBannerActivities(force);
    }

    /** Waits for the five events and checks they all carry the result. */
    private void assertFiveEvents(DataReqResult result) {
        // Events can arrive in any order, so the list is sorted before comparing; the expected
        // list is already alphabetical.
        assertTrue(TestSupport.waitFor(() -> recorder.got.size() >= 5));
        Collections.sort(recorder.got);
        assertEquals(Arrays.asList("apps " + result, "banners " + result, "goods " + result, "hot " + result,
                "modules " + result), recorder.got);
        // Cleared so that a second call in the same test counts only its own five events.
        recorder.got.clear();
    }

    @Test
    public void eachRequestStoresItsListAndPostsSuccess() {
        // Emptying every list makes the unforced requests below actually fetch.
        ctx.setGoodsList(new ArrayList<>());
        ctx.setRecommendApps(new ArrayList<>());
        ctx.setHotActivities(new ArrayList<>());
        ctx.setResourceModules(new ArrayList<>());
        ctx.setBannerActivities(new ArrayList<>());
        requestAll(false);
        assertFiveEvents(DataReqResult.SUCCESS);
        // Sizes in the order goods, apps, hot, banners, modules.
        assertEquals("[2, 3, 3, 2, 5]", Arrays.toString(new int[]{ctx.getGoodsList().size(),
                ctx.getRecommendApps().size(), ctx.getHotActivities().size(), ctx.getBannerActivities().size(),
                ctx.getResourceModules().size()}));
        // The first module is the 全部 entry with id -1, counted among the five.
        assertEquals(-1, ctx.getResourceModules().get(0).getId());
        assertEquals("全部", ctx.getResourceModules().get(0).getModuleName());
    }

    @Test
    public void cachedListsSendNothingAndFailuresFollowTheNetwork() {
        // With the stub stopped, any request that goes out fails, so a sent request would show up
        // as an error event.
        ApiServer.stop();
        try {
            // With every list cached nothing is sent: a request would fail and post its error.
            requestAll(false);
            // Lets pending work run so that a late event would appear before the empty check.
            TestSupport.settle();
            assertEquals(Collections.emptyList(), recorder.got);
            requestAll(true);
            assertFiveEvents(DataReqResult.SYS_ERROR);
            TestSupport.setNetwork(false);
            requestAll(true);
            assertFiveEvents(DataReqResult.NET_ERROR);
            // A failed request leaves the cached list as it was: still the stub's two goods.
            assertEquals(2, ctx.getGoodsList().size());
        } finally {
            // Restored in finally so that later tests find the network and the server up.
            TestSupport.setNetwork(true);
            ApiServer.start();
        }
    }

    /**
     * Calls the resource service itself and blocks for the first response, returning the resource
     * ids of that page in order.
     */
    private static List<String> resourceIds(String moduleId, String ages, int pageSize, int pageIndex) {
        List<String> ids = new ArrayList<>();
        for (MusicWebType m : ApiManager.getInstance().getResourceService().getResourceList("", moduleId,
                ApiManager.RESOURCE_CATEGORY, ages, ApiManager.RESOURCE_TYPE, pageSize, pageIndex)
                .toBlocking().first().getData().getData()) {
            ids.add(m.getResourceID());
        }
        return ids;
    }

    @Test
    public void serverFiltersByModuleAndAgeAndPagesByOffset() {
        // stubs/data.json: module 2 holds 26 (541), 27 (591), 28 (540), 29 (541); module 1's 591 rows are 3, 6, 9 ...
        assertEquals(Arrays.asList("28", "29"), resourceIds("2", "540,541", 2, 1));
        // Module 1 with age 591 gives 3, 6, 9, 12, 15 and so on; skipping 2 rows and taking 3
        // gives 9, 12, 15.
        assertEquals(Arrays.asList("9", "12", "15"), resourceIds("1", "591", 3, 2));
    }
}
