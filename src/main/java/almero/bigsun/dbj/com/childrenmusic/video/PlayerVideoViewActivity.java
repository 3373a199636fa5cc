package almero.bigsun.dbj.com.childrenmusic.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;

import java.util.ArrayList;

/**
 * Full-screen player for a list of videos. It starts at the "startIndex" item of
 * "playerVideoInfos", plays the downloaded file when there is one and the online address
 * otherwise, and moves on to the next item on completion. After the last item playback stops and
 * the screen stays open.
 */
public class PlayerVideoViewActivity extends Activity implements MediaPlayer.OnCompletionListener {

    @Bind(R.id.video_view)
    VideoView mVideoView;

    ArrayList<PlayerVideoInfo> mPlayerVideoInfos;

    /**
     * Index in mPlayerVideoInfos of the item playing now.
     */
    int mCurrentIndex;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_video);
        ButterKnife.bind(this);

        mPlayerVideoInfos = (ArrayList<PlayerVideoInfo>) getIntent().getSerializableExtra("playerVideoInfos");
        if (mPlayerVideoInfos == null) {
            mPlayerVideoInfos = new ArrayList<>();
        }
        mCurrentIndex = getIntent().getIntExtra("startIndex", 0);

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
        playVideo(mCurrentIndex);
    }

    /**
     * Plays the item at index; an index outside the list plays nothing.
     */
    void playVideo(int index) {
        if (index < 0 || index >= mPlayerVideoInfos.size()) {
            return;
        }
        mCurrentIndex = index;
        mVideoView.setVideoPath(CustomDaoHelper.getImpl().adjustfiedVideoUrl(mPlayerVideoInfos.get(index)));
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurrentIndex + 1 < mPlayerVideoInfos.size()) {
            playVideo(mCurrentIndex + 1);
        } else {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
