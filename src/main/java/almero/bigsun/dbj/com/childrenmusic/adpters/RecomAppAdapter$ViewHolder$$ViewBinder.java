/*
 * Fills appIcon, appName and download on a RecomAppAdapter.ViewHolder by looking up each id as a
 * required view and casting it. A row layout lacking one of these ids therefore fails at bind
 * time. unbind nulls all three fields so the holder lets go of the views.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class RecomAppAdapter$ViewHolder$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.adpters.RecomAppAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.iv_app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.tv_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.bt_app_download, "field 'download'");
    target.download = finder.castView(view, R.id.bt_app_download, "field 'download'");
  }

  @Override
  public void unbind(T target) {
    target.appIcon = null;
    target.appName = null;
    target.download = null;
  }
}
