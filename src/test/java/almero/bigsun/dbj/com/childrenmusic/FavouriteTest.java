/*
 * Walks a favourite through its life. The heart on the first home row adds it to AppContext's
 * favourite list and to the store, and a freshly set up AppContext reads it back. The favourites
 * tab lists it and plays its stored address. A second heart tap removes it from the list, the tab
 * and the store.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.FavListChanged;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart of a home row, the favourites tab, and the favourites kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest extends ServerTestBase {

    @Test
    public void heartAddsToFavouritesKeptForNextStartAndRemovesAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = TestSupport.homeList(main);
        View favPage = TestSupport.page(main, 1);
        // The rows live in the UltimateRecyclerView's inner mRecyclerView.
        RecyclerView favList = ((UltimateRecyclerView) favPage.findViewById(R.id.music_list)).mRecyclerView;
        View empty = favPage.findViewById(R.id.ll_empty_container);
        // There are no favourites yet, so the empty view shows.
        assertEquals(View.VISIBLE, empty.getVisibility());

        String title = title(TestSupport.rows(home).get(0));
        TestSupport.rows(home).get(0).findViewById(R.id.music_fav).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(title, AppContext.getInstance().getResourceFavList().get(0).getTitle());
        // the next start: a new AppContext set up as YxtApplication does reads them from greenDAO,
        // and the favourites tab, filled with that model, plays its stored address online
        AppContext next = new AppContext();
        next.setAppContext(RuntimeEnvironment.getApplication());
        MusicModel restored = next.getResourceFavList().get(0);
        assertEquals(title, restored.getTitle());
        // Putting the restored model into the singleton's list and posting FavListChanged makes
        // the tab draw from what the store gave back.
        AppContext.getInstance().getResourceFavList().set(0, restored);
        EventBus.getDefault().post(new FavListChanged());

        main.findViewById(R.id.tab_fav).performClick();
        TestSupport.settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(title, title(TestSupport.rows(favList).get(0)));
        TestSupport.rows(favList).get(0).performClick();
        // The player is started with the restored model's download URL.
        assertEquals(restored.getDownloadUrl(), PlayerTest.play(shadowOf(main).getNextStartedActivity()).getVideoPath());
        ImageView heart = (ImageView) TestSupport.rows(home).get(0).findViewById(R.id.music_fav);
        // The home row's heart shows the favourite state.
        assertEquals(R.drawable.icon_already_fav, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        TestSupport.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // Removal empties the singleton's list, and the tab shows the empty view again.
        assertTrue(AppContext.getInstance().getResourceFavList().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(TestSupport.rows(favList).isEmpty());
        AppContext after = new AppContext();
        after.setAppContext(RuntimeEnvironment.getApplication());
        // A fresh AppContext finds nothing either, so the removal reached the store.
        assertTrue(after.getResourceFavList().isEmpty());
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.music_title)).getText().toString();
    }
}
