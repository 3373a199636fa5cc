/*
 * ButterKnife view binder that fills TabDownloadFragment's view fields from the inflated layout
 * and wires its click handlers, while unbind clears the same fields. Each lookup uses
 * findRequiredView, so a missing id makes binding fail, and the quoted field or method name is
 * carried into the error message.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

public class TabDownloadFragment$$ViewBinder<T extends TabDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_download, "field 'mDownloadList'");
    target.mDownloadList = finder.castView(view, R.id.list_download, "field 'mDownloadList'");
    view = finder.findRequiredView(source, R.id.task_delete, "field 'mIconDelete' and method 'deleteDownloads'");
    target.mIconDelete = finder.castView(view, R.id.task_delete, "field 'mIconDelete'");
    // DebouncingOnClickListener ignores clicks that follow another one too quickly, so a double
    // tap toggles delete mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDownloads();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete_bottom, "field 'mDeleteContainer'");
    target.mDeleteContainer = view;
    view = finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyContainer'");
    target.mEmptyContainer = view;
    view = finder.findRequiredView(source, R.id.tv_empty_hint, "field 'mEmptyHint'");
    target.mEmptyHint = finder.castView(view, R.id.tv_empty_hint, "field 'mEmptyHint'");
    view = finder.findRequiredView(source, R.id.ll_tb_container, "field 'mToggleContainer'");
    target.mToggleContainer = view;
    // Both tab buttons share onTabSwitch. castParam checks that the clicked view is a ToggleButton
    // before passing it on.
    view = finder.findRequiredView(source, R.id.tg_downloading, "method 'onTabSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSwitch(finder.<ToggleButton>castParam(p0, "doClick", 0, "onTabSwitch", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tg_downloaded, "method 'onTabSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSwitch(finder.<ToggleButton>castParam(p0, "doClick", 0, "onTabSwitch", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bt_delete, "method 'deleteItems'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteItems();
      }
    });
    // Array order is downloaded, then downloading. This matches TAB_DOWNLOADED = 0 and
    // TAB_DOWNLOADING = 1 in the fragment, which indexes this array by curTab.
    target.mToggleButtons = ButterKnife.Finder.arrayOf(
        finder.<ToggleButton>findRequiredView(source, R.id.tg_downloaded, "field 'mToggleButtons'"), 
        finder.<ToggleButton>findRequiredView(source, R.id.tg_downloading, "field 'mToggleButtons'"));
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mDownloadList = null;
    target.mIconDelete = null;
    target.mDeleteContainer = null;
    target.mEmptyContainer = null;
    target.mEmptyHint = null;
    target.mToggleContainer = null;
    target.mToggleButtons = null;
  }
}
