package almero.bigsun.dbj.com.childrenmusic.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a Runnable on the Handler every period until endPolling. Starting a Runnable that is
 * already polled restarts it, so it never runs in two loops at once.
 */
public class PollingHelper {

    private Handler mHandler;
    private Map<Runnable, Runnable> mLoops = new HashMap<>();

    public PollingHelper(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * The first run comes one period after this call.
     */
    public void startPolling(final Runnable runnable, final int period) {
        endPolling(runnable);
        Runnable loop = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                mHandler.postDelayed(this, period);
            }
        };
        mLoops.put(runnable, loop);
        mHandler.postDelayed(loop, period);
    }

    public void endPolling(Runnable runnable) {
        Runnable loop = mLoops.remove(runnable);
        if (loop != null) {
            mHandler.removeCallbacks(loop);
        }
    }
}
