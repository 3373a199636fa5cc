/*
 * Finds the tab_icon and tab_title views inside source, casts them and stores them in a
 * MainActivity.TabItemView's iconView and titleView. unbind sets both fields back to null.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class MainActivity$TabItemView$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.MainActivity.TabItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects a missing view, so every layout bound to a tab item needs both ids.
    view = finder.findRequiredView(source, R.id.tab_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.tab_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tab_title, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.titleView = null;
  }
}
