/*
 * Checks that tapping a home row starts PlayerVideoViewActivity with the whole loaded page and the
 * row's index, and that the player plays from the server address and moves on when a video
 * completes. play builds the player from an intent and returns its VideoView's shadow, so the test
 * can fire the completion listener directly. Started at 19, the last of 20 items, completion keeps
 * the same path and stops.
 */
package almero.bigsun.dbj.com.childrenmusic;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import almero.bigsun.dbj.com.childrenmusic.activities.MainActivity;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player as a home row starts it: the tapped item from its online address, then the next ones. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ServerTestBase {

    @Test
    public void rowTapPlaysItsItemOnlineAndMovesOnUntilTheLast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the second entry of rows; the intent must carry index 1 into the 20-item list and
        // that row's title.
        android.view.View row = TestSupport.rows(TestSupport.homeList(main)).get(1);
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerVideoViewActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<PlayerVideoInfo> infos = (List<PlayerVideoInfo>) intent.getSerializableExtra("playerVideoInfos");
        assertEquals(20, infos.size());
        assertEquals(1, intent.getIntExtra("startIndex", -1));
        assertEquals(((TextView) row.findViewById(R.id.music_title)).getText().toString(), infos.get(1).getVideoName());

        ShadowVideoView video = play(intent);
        assertTrue(video.getVideoPath().startsWith("http://www.musicserver.example/"));
        assertEquals(infos.get(1).getVideoPath(), video.getVideoPath());
        // Firing completion moves to infos[2] and starts it.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(infos.get(2).getVideoPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // putExtra changes the same intent in place; 19 is the last index of the 20 items.
        video = play(intent.putExtra("startIndex", 19));
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(infos.get(19).getVideoPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    /**
     * Each call builds and sets up a new player activity from the given intent.
     */
    static ShadowVideoView play(Intent intent) {
        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        return shadowOf((VideoView) player.findViewById(R.id.video_view));
    }
}
