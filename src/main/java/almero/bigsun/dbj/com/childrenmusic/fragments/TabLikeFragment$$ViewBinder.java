/*
 * Binds TabLikeFragment's recycler list, empty-state view and toolbar from its layout in bind, and
 * nulls those three fields in unbind; it sets no click handlers.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.view.View;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TabLikeFragment$$ViewBinder<T extends TabLikeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field text.
    view = finder.findRequiredView(source, R.id.music_list, "field 'mMusicRecyclerView'");
    target.mMusicRecyclerView = finder.castView(view, R.id.music_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mMusicRecyclerView = null;
    target.mEmptyView = null;
    target.mToolbar = null;
  }
}
