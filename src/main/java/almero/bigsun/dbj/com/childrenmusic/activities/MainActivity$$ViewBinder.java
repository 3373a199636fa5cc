/*
 * Copies the main screen's pager and four tab containers out of the layout into the activity's
 * fields when bound, and clears the same fields on unbind. Each lookup goes through
 * findRequiredView, so a missing id makes binding fail and names the quoted field. Only the pager
 * is cast to its type; the tab containers stay plain views.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class MainActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_home_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_home_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mIndicatorHome'");
    target.mIndicatorHome = view;
    view = finder.findRequiredView(source, R.id.tab_fav, "field 'mIndicatorLike'");
    target.mIndicatorLike = view;
    view = finder.findRequiredView(source, R.id.tab_download, "field 'mIndicatorDownload'");
    target.mIndicatorDownload = view;
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'mIndicatorMine'");
    target.mIndicatorMine = view;
  }

  /**
   * Nulls exactly the five fields that bind set, so the activity drops its references to those
   * views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicatorHome = null;
    target.mIndicatorLike = null;
    target.mIndicatorDownload = null;
    target.mIndicatorMine = null;
  }
}
