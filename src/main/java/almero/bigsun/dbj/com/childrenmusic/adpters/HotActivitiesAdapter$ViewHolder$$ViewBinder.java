/*
 * Stores the hot_activity_pic and hot_activity_state image views of a
 * HotActivitiesAdapter.ViewHolder into activityPic and statePic after casting them. unbind sets
 * both back to null.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class HotActivitiesAdapter$ViewHolder$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.adpters.HotActivitiesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_activity_pic, "field 'activityPic'");
    target.activityPic = finder.castView(view, R.id.hot_activity_pic, "field 'activityPic'");
    view = finder.findRequiredView(source, R.id.hot_activity_state, "field 'statePic'");
    target.statePic = finder.castView(view, R.id.hot_activity_state, "field 'statePic'");
  }

  /**
   * The views themselves are untouched, and only the holder's references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.activityPic = null;
    target.statePic = null;
  }
}
