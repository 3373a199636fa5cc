/*
 * Polls the main looper in 50 ms steps, with 20 ms of real sleep each, until the home fragment's
 * view exists and shows both list titles and module buttons, or until WAIT_MS runs out. It then
 * idles ten more rounds and reads the views again for the report. The test fails only when no list
 * row titles were found, whatever the tabs or module bar show.
 */
package almero.bigsun.dbj.com.childrenmusic.stubs;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.ServerTestBase;
import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabHomeFragment;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app against the replacement server and reports what the main screen shows: the tab
 * titles, the module bar, the home list's rows, and a screenshot. Run on its own with
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}; the report goes to
 * System.out and to target/app-start.txt, the picture to target/screenshot-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

    private static final long WAIT_MS = 10000;
    private static final int FALLBACK_WIDTH = 1080;
    private static final int FALLBACK_HEIGHT = 1920;

    @Test
    public void showMainScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The requests run on background threads and answer on the main looper, so real time
        // must pass as well as the looper's clock.
        long deadline = System.currentTimeMillis() + WAIT_MS;
        View home = homeView(activity);
        while (System.currentTimeMillis() < deadline
                && (home == null || listTitles(home).isEmpty() || moduleButtons(home).isEmpty())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            home = homeView(activity);
        }
        // A few more rounds for the pictures still on their way.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        home = homeView(activity);

        StringBuilder report = new StringBuilder();
        report.append("Tabs:\n");
        int[] tabIds = {R.id.tab_home, R.id.tab_fav, R.id.tab_download, R.id.tab_mine};
        for (int tabId : tabIds) {
            TextView title = (TextView) activity.findViewById(tabId).findViewById(R.id.tab_title);
            report.append("  ").append(title.getText()).append('\n');
        }

        report.append("Module bar:\n");
        List<ToggleButton> buttons = home == null ? new ArrayList<ToggleButton>() : moduleButtons(home);
        for (ToggleButton button : buttons) {
            report.append("  ").append(button.isChecked() ? "[x] " : "[ ] ").append(button.getText()).append('\n');
        }
        if (buttons.isEmpty()) {
            report.append("  (none)\n");
        }

        List<String> titles = home == null ? new ArrayList<String>() : listTitles(home);
        report.append("List rows (").append(titles.size()).append(" on screen, ")
                .append(home == null ? 0 : listItemCount(home)).append(" loaded):\n");
        for (String title : titles) {
            report.append("  ").append(title).append('\n');
        }
        if (titles.isEmpty()) {
            report.append("  (none)\n");
        }

        File target = new File("target");
        target.mkdirs();
        File screenshot = new File(target, "screenshot-main.png");
        saveScreenshot(activity.getWindow().getDecorView(), screenshot);
        report.append("Screenshot: ").append(screenshot.getAbsolutePath()).append('\n');

        File reportFile = new File(target, "app-start.txt");
        Files.write(reportFile.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(report);
        System.out.println("Report written to " + reportFile.getAbsolutePath());

        assertFalse("the home list shows no rows", titles.isEmpty());
    }

    /**
     * The home fragment's view, or null before the pager has made it.
     */
    private static View homeView(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabHomeFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * The titles of the list rows laid out now, top to bottom (the banner header has none).
     */
    private static List<String> listTitles(View home) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = ((UltimateRecyclerView) home.findViewById(R.id.music_list)).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.music_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * How many resources the home list holds, on screen or not.
     */
    private static int listItemCount(View home) {
        RecyclerView.Adapter adapter = ((UltimateRecyclerView) home.findViewById(R.id.music_list)).getAdapter();
        return adapter instanceof UltimateViewAdapter ? ((UltimateViewAdapter) adapter).getAdapterItemCount() : 0;
    }

    /**
     * The module bar's buttons; taken from its adapter when the grid has laid out no children.
     */
    private static List<ToggleButton> moduleButtons(View home) {
        List<ToggleButton> buttons = new ArrayList<>();
        GridView grid = (GridView) home.findViewById(R.id.gv_modules);
        if (grid.getChildCount() > 0) {
            collectToggleButtons(grid, buttons);
        } else if (grid.getAdapter() != null) {
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collectToggleButtons(adapter.getView(i, null, grid), buttons);
            }
        }
        return buttons;
    }

    private static void collectToggleButtons(View view, List<ToggleButton> into) {
        if (view instanceof ToggleButton) {
            into.add((ToggleButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectToggleButtons(group.getChildAt(i), into);
            }
        }
    }

    private static void saveScreenshot(View decor, File file) throws Exception {
        // A decor view that was never measured has zero size, and createBitmap throws on a zero
        // width or height, so it is first laid out at 1080 by 1920.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(FALLBACK_WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(FALLBACK_HEIGHT, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, FALLBACK_WIDTH, FALLBACK_HEIGHT);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
