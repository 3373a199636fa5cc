/*
 * Unit checks of helpers on the Robolectric application and its default preferences. They cover
 * CommonUtil.canPlay renewing the daily play time, CommonUtil.openFile building the player intent,
 * PlayerVideoInfoComparator's order, and AppContext's welcome-guide flag. Unlike the other tests,
 * this class does not extend ServerTestBase.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.utils.CommonUtil;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfoComparator;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void canPlayRenewsTheTimeOnANewDayAndStopsAtNone() {
        int today = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
        // limit type, time left from another day -> time after canPlay; types 0, 1 and 2 give 3 min, 1 h and 2 h
        int[][] cases = {{0, 5_000, 180_000}, {1, 0, 3_600_000}, {2, 180_000, 7_200_000}, {-1, -1, -1}};
        for (int[] c : cases) {
            // today % 7 + 1 is always another day in 1..7; Saturday 7 gives 1, for example. So
            // canPlay sees a new day and renews the time from the limit type.
            prefs.edit().putInt(CommonUtil.STARTTIME, today % 7 + 1).putInt(CommonUtil.LIMITTYPE, c[0])
                    .putInt(CommonUtil.CANPLAYTIME, c[1]).commit();
            // canPlay is true only when the renewed time is positive; type -1 leaves -1, so play
            // is refused.
            assertEquals(c[2] > 0, CommonUtil.canPlay(app));
            // The default of 99 makes a missing value fail the check.
            assertEquals(c[2], prefs.getInt(CommonUtil.CANPLAYTIME, 99));
            // canPlay records today as the start day.
            assertEquals(today, prefs.getInt(CommonUtil.STARTTIME, 0));
        }
        // The start day is now today, and with no time left play is refused.
        prefs.edit().putInt(CommonUtil.CANPLAYTIME, 0).commit();
        assertFalse(CommonUtil.canPlay(app));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openFileGivesAPlayerIntentOnlyForAPresentFileOfAKnownType() throws Exception {
        // A real temp file, because a missing path throws below.
        String path = File.createTempFile("song", ".mp4").getPath();
        Intent intent = CommonUtil.openFile(path, "mp4", "小星星", "7");
        assertEquals(PlayerVideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("startIndex", -1));
        List<PlayerVideoInfo> infos = (List<PlayerVideoInfo>) intent.getSerializableExtra("playerVideoInfos");
        assertEquals(1, infos.size());
        PlayerVideoInfo info = infos.get(0);
        // The single entry carries the path, name, type and resource id as given.
        assertEquals(path + "|小星星|mp4|7",
                info.getVideoPath() + "|" + info.getVideoName() + "|" + info.getVideoType() + "|" + info.getResourceId());
        // wav is accepted as well; txt gives no intent.
        assertNotNull(CommonUtil.openFile(path, "wav", "a", "7"));
        assertNull(CommonUtil.openFile(path, "txt", "a", "7"));
        try {
            CommonUtil.openFile(path + ".gone", "mp4", "a", "7");
            fail("a missing file must throw");
        } catch (Exception expected) {
        }
    }

    @Test
    public void comparatorPutsTheHigherIndexFirst() {
        PlayerVideoInfoComparator comparator = new PlayerVideoInfoComparator();
        PlayerVideoInfo first = new PlayerVideoInfo(0, "a", "a", "mp4", "1");
        PlayerVideoInfo second = new PlayerVideoInfo(1, "b", "b", "mp4", "2");
        PlayerVideoInfo third = new PlayerVideoInfo(2, "c", "c", "mp4", "3");
        // compare returns 1 when the first argument has the lower index, so higher indexes sort
        // first; a null argument gives 0.
        assertEquals(1, comparator.compare(first, second));
        assertEquals(-1, comparator.compare(second, first));
        assertEquals(0, comparator.compare(null, second));
        List<PlayerVideoInfo> list = new ArrayList<>(Arrays.asList(second, first, third));
        Collections.sort(list, comparator);
        // Sorting second, first, third gives third, second, first.
        assertEquals(Arrays.asList(third, second, first), list);
    }

    @Test
    public void welcomeGuideShowsUntilTheManifestVersionIsRecorded() {
        AppContext ctx = AppContext.getInstance();
        // With no version recorded, the guide is due.
        assertTrue(ctx.needWelcomeGuidShow());
        ctx.updateWelcomeGuidInfo();
        assertFalse(ctx.needWelcomeGuidShow());
        assertEquals("1.0.0", prefs.getString("welcomeshow", null)); // the manifest's VERSION
        // A stored value different from the manifest's version, such as 0.9, makes the guide due
        // again.
        prefs.edit().putString("welcomeshow", "0.9").commit();
        assertTrue(ctx.needWelcomeGuidShow());
    }
}
