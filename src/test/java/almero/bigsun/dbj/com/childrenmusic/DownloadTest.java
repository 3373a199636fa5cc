package almero.bigsun.dbj.com.childrenmusic;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A download from a home row through to the downloads tab and the player. Robolectric resets the
 * database between tests while CustomDaoHelper keeps its connection for the JVM: one test per class.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ServerTestBase {

    @Test
    public void homeRowDownloadEndsInDownloadedListAndPlaysLocalFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.hostDownloadService(); // the app binds it at start
        RecyclerView home = TestSupport.homeList(main);
        TestSupport.rows(home).get(0).findViewById(R.id.music_download).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        TestSupport.hostDownloadService();

        DownloadTask task = CustomDaoHelper.getImpl().get(0);
        // completed needs the greenDAO row: getStatus looks for the file at the row's path
        assertTrue(TestSupport.waitFor(() -> done(task)));
        File file = new File(task.getSavePath());
        assertEquals(CustomDaoHelper.getImpl().createPath(task.getUrl()), file.getPath());
        try (InputStream server = new URL(task.getUrl()).openStream()) {
            assertArrayEquals(server.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertTrue(TestSupport.waitFor(() -> shadowOf(((ImageView) TestSupport.rows(home).get(0)
                .findViewById(R.id.music_download)).getDrawable()).getCreatedFromResId() == R.drawable.icon_play_music));

        View page = TestSupport.page(main, 2);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_download);
        tap(main.getWindow().getDecorView(), R.id.tab_download); // opens on 已下载
        assertEquals(task.getName() + ";", names(list));
        tap(page, R.id.tg_downloading);
        assertEquals("", names(list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty_container).getVisibility());
        assertEquals("没有正在下载的节目", ((TextView) page.findViewById(R.id.tv_empty_hint)).getText().toString());

        tap(page, R.id.tg_downloaded);
        TestSupport.rows(list).get(0).performClick();
        assertEquals(file.getPath(), played(main));
        TestSupport.rows(home).get(0).performClick();
        assertEquals(file.getPath(), played(main));
    }

    static boolean done(DownloadTask task) {
        return CustomDaoHelper.getImpl().getStatus(task.getTaskId()) == -3;
    }

    /** Taps a view of the page, then lets the list lay out and ButterKnife take the next tap. */
    static void tap(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The names the downloads list shows, each followed by ";". */
    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (View row : TestSupport.rows(list)) {
            names.append(((TextView) row.findViewById(R.id.task_name_tv)).getText()).append(';');
        }
        return names.toString();
    }

    /** The path the player plays when started with the intent the activity started last. */
    static String played(Activity from) {
        return PlayerTest.play(shadowOf(from).getNextStartedActivity()).getVideoPath();
    }
}
