package almero.bigsun.dbj.com.childrenmusic.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Connects a SearchActivity's views to its fields and click methods. The result recycler, the
 * history list, the search box, the toolbar and the two core containers are stored. btn_clear
 * calls clearHistory and tv_search calls searchText. unbind clears the six stored fields, and the
 * listeners stay on their views.
 */
public class SearchActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_search_result, "field 'mResultRecycler'");
    target.mResultRecycler = finder.castView(view, R.id.rv_search_result, "field 'mResultRecycler'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'mHistoryContainer'");
    target.mHistoryContainer = finder.castView(view, R.id.ll_history, "field 'mHistoryContainer'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.et_search, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    // The history and result containers are stored as plain Views with no cast, so any view type
    // in the layout fits them.
    view = finder.findRequiredView(source, R.id.ll_container_history, "field 'mHistoryCoreView'");
    target.mHistoryCoreView = view;
    view = finder.findRequiredView(source, R.id.ll_container_results, "field 'mResultCoreView'");
    target.mResultCoreView = view;
    // The clear and search buttons are looked up only to attach listeners and are not stored.
    view = finder.findRequiredView(source, R.id.btn_clear, "method 'clearHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searchText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchText();
      }
    });
  }

  /**
   * btn_clear and tv_search have no fields, so only six fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mResultRecycler = null;
    target.mHistoryContainer = null;
    target.mSearchView = null;
    target.mToolbar = null;
    target.mHistoryCoreView = null;
    target.mResultCoreView = null;
  }
}
