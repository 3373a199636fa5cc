/*
 * Follows one failed download on the downloads tab. With the stub stopped, the first home row's
 * download ends in error. Once the stub is back, a tap on its row in the downloading list starts
 * it again. Delete mode then removes it from the list, the disk and the download database. Uses
 * DownloadTest's done, names and tap helpers.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;

import static almero.bigsun.dbj.com.childrenmusic.DownloadTest.done;
import static almero.bigsun.dbj.com.childrenmusic.DownloadTest.names;
import static almero.bigsun.dbj.com.childrenmusic.DownloadTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads tab: a stopped row starts again on a tap; delete mode removes the chosen rows. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest extends ServerTestBase {

    @Test
    public void stoppedRowRestartsAndDeleteRemovesRowAndFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.hostDownloadService();
        RecyclerView home = TestSupport.homeList(main);
        ApiServer.stop(); // the download fails: the server can't be reached
        TestSupport.rows(home).get(0).findViewById(R.id.music_download).performClick();
        DownloadTask task = CustomDaoHelper.getImpl().get(0);
        assertTrue(TestSupport.waitFor(() -> CustomDaoHelper.getImpl().getStatus(task.getTaskId()) == -1)); // error
        ApiServer.start();

        main.findViewById(R.id.tab_download).performClick();
        View page = TestSupport.page(main, 2);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_download);
        // The failed task is listed under downloading.
        tap(page, R.id.tg_downloading);
        assertEquals(task.getName() + ";", names(list));
        TestSupport.rows(list).get(0).performClick();
        TestSupport.hostDownloadService();
        // done means status -3; the downloading list empties once the task has finished.
        assertTrue(TestSupport.waitFor(() -> done(task) && names(list).isEmpty()));
        tap(page, R.id.tg_downloaded);
        assertEquals(task.getName() + ";", names(list));

        // Delete mode shows the bottom bar and a check image on the row.
        tap(page, R.id.task_delete);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_delete_bottom).getVisibility());
        View row = TestSupport.rows(list).get(0);
        ImageView check = (ImageView) row.findViewById(R.id.task_radio_img);
        assertEquals(View.VISIBLE, check.getVisibility());
        // In delete mode, a row tap checks the row.
        row.performClick();
        assertEquals(R.drawable.bg_radio_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        tap(page, R.id.bt_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();

        // The row, the saved file and the database record are gone; the delete bar hides and the
        // empty view shows.
        assertEquals("", names(list));
        assertFalse(new File(task.getSavePath()).exists());
        assertNull(CustomDaoHelper.getImpl().getbyId(task.getTaskId()));
        assertEquals(View.GONE, page.findViewById(R.id.ll_delete_bottom).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty_container).getVisibility());
    }
}
