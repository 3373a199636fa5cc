/*
 * Builds the favorites tab: it shows AppContext's favorites in a list without paging, with a
 * placeholder view when there are none. The view is built once and cached in mCoreView; each
 * onCreateView registers on EventBus if needed, and onDestroy unregisters. FavListChanged reloads
 * the list's contents, while TaskListChanged only redraws the existing rows on the UI thread.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.FavListChanged;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;
import almero.bigsun.dbj.com.childrenmusic.widgets.DividerItemDecoration;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabLikeFragment extends Fragment {

    private View mCoreView;
    @Bind(R.id.music_list) UltimateRecyclerView mMusicRecyclerView;
    @Bind(R.id.ll_empty_container) View mEmptyView;
    @Bind(R.id.tool_bar)CustomToolbar mToolbar;
    private MusicItemAdapter mMusicAdapter;
    private List<MusicModel> mMusicList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Setup runs only while no view is cached, so later calls reuse the same view, adapter and
        // bindings.
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_like, container, false);
            ButterKnife.bind(this, mCoreView);

            mToolbar.setTitle("收藏");

            mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 300);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);
            mMusicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            mMusicRecyclerView.enableLoadmore();
            mMusicAdapter = new MusicItemAdapter(getContext());
            mMusicRecyclerView.setAdapter(mMusicAdapter);
            mMusicRecyclerView.disableLoadmore();
            // The first fill is posted to the view's queue, so it runs after onCreateView returns.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    updateFavList();
                }
            });
        }
        // The check prevents a second registration when onCreateView runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A cached view still attached to the container from an earlier pass is detached, since a
        // view can have only one parent.
        if (container != null) {
            if (container.indexOfChild(mCoreView) > -1) {
                container.removeView(mCoreView);
            }
        }
        return mCoreView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private LinearLayoutManager mLayoutManager ;
    /**
     * Copies AppContext's favorites into this fragment's own list, so the adapter's data changes
     * only here. The empty placeholder is shown exactly when that list has no items.
     */
    void updateFavList(){
        mMusicList.clear();
        mMusicList.addAll(AppContext.getInstance().getResourceFavList());
        if(AppContext.getInstance().getResourceFavList().size() > 0){
            mEmptyView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mMusicAdapter.setData(mMusicList);
        mMusicAdapter.notifyDataSetChanged();
    }

    public void onEvent(FavListChanged favListChanged){
        updateFavList();
    }

    /**
     * The event may arrive off the main thread, so the redraw is sent through runOnUiThread. It is
     * skipped while the fragment has no activity.
     */
    public void onEvent(TaskListChanged change){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMusicAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
