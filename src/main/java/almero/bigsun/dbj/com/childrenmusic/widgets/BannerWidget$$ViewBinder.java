/*
 * Sets BannerWidget's five view fields from views in source by id, and sends clicks on iv_close to
 * onIvCloseClick. unbind nulls the five fields so the widget no longer holds the views.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

public class BannerWidget$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.widgets.BannerWidget> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_ads, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_ads, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_open_close, "field 'openCloseContainer'");
    // openCloseContainer and pagerContentView are plain View fields, so no cast is needed.
    target.openCloseContainer = view;
    view = finder.findRequiredView(source, R.id.ll_core_pager, "field 'pagerContentView'");
    target.pagerContentView = view;
    view = finder.findRequiredView(source, R.id.ll_points, "field 'pointsLayout'");
    target.pointsLayout = finder.castView(view, R.id.ll_points, "field 'pointsLayout'");
    view = finder.findRequiredView(source, R.id.iv_open_close, "field 'ivOpenClose'");
    target.ivOpenClose = finder.castView(view, R.id.iv_open_close, "field 'ivOpenClose'");
    // iv_close has no field. It is looked up only to attach the listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClick'");
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a quick double tap calls onIvCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.openCloseContainer = null;
    target.pagerContentView = null;
    target.pointsLayout = null;
    target.ivOpenClose = null;
  }
}
