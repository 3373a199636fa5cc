/*
 * Fills in the five view fields of a MusicItemAdapter.MusicItemHolder from a row layout, and
 * clears them again. bind looks up each id as a required view and casts it to the field's type, so
 * a layout missing one of these ids fails at bind time instead of leaving a null field. unbind
 * sets all five fields to null so the holder drops its view references.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class MusicItemAdapter$MusicItemHolder$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter.MusicItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.music_thumb, "field 'thumbView'");
    target.thumbView = finder.castView(view, R.id.music_thumb, "field 'thumbView'");
    view = finder.findRequiredView(source, R.id.music_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.music_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.music_hot, "field 'hotRateView'");
    target.hotRateView = finder.castView(view, R.id.music_hot, "field 'hotRateView'");
    view = finder.findRequiredView(source, R.id.music_download, "field 'downloadView'");
    target.downloadView = finder.castView(view, R.id.music_download, "field 'downloadView'");
    view = finder.findRequiredView(source, R.id.music_fav, "field 'ivFav'");
    target.ivFav = finder.castView(view, R.id.music_fav, "field 'ivFav'");
  }

  @Override
  public void unbind(T target) {
    target.thumbView = null;
    target.titleView = null;
    target.hotRateView = null;
    target.downloadView = null;
    target.ivFav = null;
  }
}
