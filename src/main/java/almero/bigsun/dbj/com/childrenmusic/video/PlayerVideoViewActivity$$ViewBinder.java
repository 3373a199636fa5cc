/*
 * Sets PlayerVideoViewActivity's mVideoView to the R.id.video_view view found in source, and nulls
 * it again on unbind.
 */
package almero.bigsun.dbj.com.childrenmusic.video;

import android.view.View;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class PlayerVideoViewActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no video_view; the description string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
  }

  @Override public void unbind(T target) {
    target.mVideoView = null;
  }
}
