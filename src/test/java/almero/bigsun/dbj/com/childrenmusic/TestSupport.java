package almero.bigsun.dbj.com.childrenmusic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the main looper and the API replacement, the network state,
 * and the host's part of the downloader's service.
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
}
