/*
 * Connects TabHomeFragment's view fields and click handlers to the views of its inflated layout.
 * bind looks up each id in source, stores the view in the fragment field and casts it where the
 * field type is narrower than View. It then attaches click listeners that call fragment methods.
 * unbind nulls the fields, so they must not be used before bind or after unbind.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.music_list, "field 'mMusicRecyclerView'");
    // castView checks that the found view fits the field type and fails with that same text when
    // it does not.
    target.mMusicRecyclerView = finder.castView(view, R.id.music_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.gv_modules, "field 'mModuleGridView'");
    target.mModuleGridView = finder.castView(view, R.id.gv_modules, "field 'mModuleGridView'");
    view = finder.findRequiredView(source, R.id.title_type_scroller, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.title_type_scroller, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.divider_home, "field 'dividerLine'");
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.ll_neterror, "field 'netErrorView'");
    target.netErrorView = view;
    view = finder.findRequiredView(source, R.id.more_type_switch, "method 'onMoreTypeClick'");
    // A DebouncingOnClickListener drops further clicks that arrive right after one is handled, so
    // a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other three take no arguments.
        target.onMoreTypeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_search, "method 'gotoMusicSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMusicSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.retry_textview, "method 'onRetryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.to_download_tab, "method 'onGotoDownloadTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoDownloadTab();
      }
    });
  }

  /**
   * Only the six fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mMusicRecyclerView = null;
    target.mLoadingView = null;
    target.mModuleGridView = null;
    target.mScrollView = null;
    target.dividerLine = null;
    target.netErrorView = null;
  }
}
