package almero.bigsun.dbj.com.childrenmusic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the main looper and the API replacement, the network state,
 * the host's part of the downloader's service, and MainActivity's pages and list rows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper in 50 ms steps, leaving real time for HTTP replies, until the
     * condition holds or about 10 s have passed. Returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            try {
                if (condition.call()) {
                    return true;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Lets queued main-looper work and in-flight replies settle for about half a second. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view, then idles the main looper: ButterKnife takes the next tap only then. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the active network to connected Wi-Fi, or to none. */
    public static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Robolectric only records startService: this creates the downloader's in-process service for
     * each recorded start, so its downloads run. Free space is registered first.
     */
    public static void hostDownloadService() {
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (FileDownloadService.SharedMainProcessService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The view of MainActivity's page i (0 home, 1 favourites, 2 downloads, 3 mine). */
    public static View page(MainActivity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_home_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The rows a list has laid out now, top to bottom, headers and footers left out. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.music_title) != null || row.findViewById(R.id.task_name_tv) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The home tab's list, once it shows rows from the API replacement. */
    public static RecyclerView homeList(MainActivity activity) {
        final RecyclerView list = ((UltimateRecyclerView) page(activity, 0).findViewById(R.id.music_list)).mRecyclerView;
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() > 1;
            }
        })) {
            throw new AssertionError("the home list shows no rows");
        }
        return list;
    }
}
