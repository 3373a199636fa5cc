/*
 * Tests SearchActivity against the stub server. search types a word into the box and taps the
 * search button, and the tests read results from MusicItemAdapter and history from the ll_history
 * views. storedHistory builds a separate AppContext on the application to read the history as a
 * later start would load it from preferences. Tests cover matches and the no-match toast, paging
 * that keeps the submitted word, the empty-box guard, and a ten-entry newest-first history that is
 * saved and can be cleared.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import almero.bigsun.dbj.com.childrenmusic.activities.SearchActivity;
import almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static almero.bigsun.dbj.com.childrenmusic.TestSupport.tap;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    /**
     * Each test sets this before using the helpers.
     */
    private SearchActivity activity;

    private EditText box() {
        return (EditText) activity.findViewById(R.id.et_search);
    }

    private void search(String key) {
        box().setText(key);
        tap(activity.findViewById(R.id.tv_search));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The history as the next start of the app reads it from the preferences. */
    private static List<String> storedHistory() {
        // A new instance rather than the singleton, so the list comes from saved preferences and
        // not from memory.
        AppContext next = new AppContext();
        next.setAppContext(RuntimeEnvironment.getApplication());
        return next.getSearchHistory();
    }

    @Test
    public void keywordListsMatchesAndNoMatchKeepsHistory() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.ll_container_history));
        search("小星星");
        MusicItemAdapter adapter = (MusicItemAdapter)
                ((UltimateRecyclerView) activity.findViewById(R.id.rv_search_result)).getAdapter();
        // Four items match 小星星, and the loop checks that each title contains the word.
        assertTrue(TestSupport.waitFor(() -> adapter.getAdapterItemCount() == 4));
        for (int i = 0; i < 4; i++) {
            assertTrue(adapter.getItem(i).getTitle().contains("小星星"));
        }
        assertEquals(View.VISIBLE, visibility(R.id.ll_container_results));
        assertEquals(View.GONE, visibility(R.id.ll_container_history));

        box().setText("没有这个");
        // Submits with the keyboard's search action instead of the button. A no-match shows the
        // toast and switches back to the history view.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> "没用搜索到资源".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, visibility(R.id.ll_container_history));
        assertEquals(View.GONE, visibility(R.id.ll_container_results));
    }

    @Test
    public void nextPageKeepsTheSubmittedWordWhenTheBoxIsEdited() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(" "); // a blank word matches every resource
        UltimateRecyclerView list = (UltimateRecyclerView) activity.findViewById(R.id.rv_search_result);
        MusicItemAdapter adapter = (MusicItemAdapter) list.getAdapter();
        // The blank word gives a full first page of 20. The box is then edited, but the next page
        // must still use the blank word: 34 items in all, with item 24 from the unfiltered list.
        assertTrue(TestSupport.waitFor(() -> adapter.getAdapterItemCount() == 20));
        box().setText("小星星");
        list.mRecyclerView.scrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
        assertTrue(TestSupport.waitFor(() -> adapter.getAdapterItemCount() == 34));
        assertEquals("洋娃娃和小熊跳舞", adapter.getItem(24).getTitle());
    }

    @Test
    public void emptyBoxSendsNothing() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        int before = AppContext.getInstance().getSearchHistory().size();
        search("");
        assertEquals("请输入内容再搜索哦", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // the loading dialog of a request
        // The history size is unchanged, since an empty box adds no entry.
        assertEquals(before, AppContext.getInstance().getSearchHistory().size());
    }

    @Test
    public void historyKeepsTenNewestFirstAcrossRestart() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Clears first so the history holds only this test's words.
        tap(activity.findViewById(R.id.btn_clear));
        List<String> kept = new ArrayList<>();
        // Eleven searches, k0 to k10. With a cap of ten, k0 drops out, so kept is k1 to k10 oldest
        // first, which is the saved order, while the view lists newest first.
        for (int i = 0; i <= 10; i++) {
            search("k" + i);
            if (i > 0) {
                kept.add("k" + i);
            }
        }
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.ll_history);
        assertEquals("k10", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("k9", ((TextView) history.getChildAt(1)).getText().toString());
        assertEquals(kept, storedHistory());

        // Tapping a history entry copies its word into the box.
        history.getChildAt(1).performClick();
        assertEquals("k9", box().getText().toString());

        // Clearing empties both the history view and the saved list.
        tap(activity.findViewById(R.id.btn_clear));
        assertEquals(0, history.getChildCount());
        assertTrue(storedHistory().isEmpty());
    }
}
