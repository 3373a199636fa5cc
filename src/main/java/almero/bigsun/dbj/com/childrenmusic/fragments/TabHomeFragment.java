/*
 * Builds the home tab: a horizontal strip of modules, a rotating banner header and a paged music
 * list. onCreateView builds the view once and caches it in mCoreView. On every call it registers
 * on EventBus, refreshes the banner and asks DataRequestCenter for modules. requestMusicList fills
 * the list, paging by using the current list size as the offset. A module button posts
 * SelectModuleChanged; onEvent stores the new mModuleID, reloads from offset 0 and redraws the
 * strip. Banner rotation runs through a PollingHelper on the shared static Handler; updateBanner
 * starts it and onDestroy stops it.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.activities.SearchActivity;
import almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.BannerActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.FavListChanged;
import almero.bigsun.dbj.com.childrenmusic.events.ModulesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.PendingChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.events.SelectModuleChanged;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseWrapperResponse;
import almero.bigsun.dbj.com.childrenmusic.models.BannerActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.BannerModel;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.models.web.MusicWebType;
import almero.bigsun.dbj.com.childrenmusic.utils.LoadMoreHolder;
import almero.bigsun.dbj.com.childrenmusic.utils.PollingHelper;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.BannerWidget;
import almero.bigsun.dbj.com.childrenmusic.widgets.DividerItemDecoration;
import almero.bigsun.dbj.com.childrenmusic.widgets.ModulePickPopupWindow;
import almero.bigsun.dbj.com.childrenmusic.widgets.adapter.ModuleAdapter;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TabHomeFragment extends Fragment {
    /**
     * Number of items asked for per request. It is also the test for whether more may exist: a
     * fresh page shorter than this disables load-more.
     */
    private static final int PAGE_SIZE = 20;
    private View mCoreView;
    private List<ToggleButton> mTypeButtons = new ArrayList<>();
    @Bind(R.id.music_list) UltimateRecyclerView mMusicRecyclerView;
    private MusicItemAdapter mMusicAdapter;
    private List<MusicModel> mMusicList = new ArrayList<>();
    /**
     * Sent as the last request argument and always set from mMusicList.size(), so it is an item
     * offset: after two full pages it is 40, not 2.
     */
    private int mCurPageIndex = 0;

    /**
     * Static, so every instance of this fragment shares one Handler, bound to the looper of the
     * thread that loads the class.
     */
    private static final Handler mHandler = new Handler();
    /**
     * Banner switch interval in milliseconds, passed to PollingHelper.startPolling.
     */
    private static final int AD_ANIM_DURATION = 3000; //3秒
    /**
     * -1 means no module filter; requestMusicList then sends an empty module string.
     */
    private int mModuleID = -1; //default select which module
    private float mDensity;
    private int mScreenWidth;

    @Bind(R.id.loading) View mLoadingView;

    @Bind(R.id.gv_modules) GridView mModuleGridView;
    @Bind(R.id.title_type_scroller)HorizontalScrollView mScrollView;

    @Bind(R.id.divider_home)View dividerLine;

    @Bind(R.id.ll_neterror) View netErrorView;

    private LoadMoreHolder mLoadMoreHolder;

    private ModuleAdapter mModuleAdapter;

    /**
     * Posts only when the toggle ends up checked, so a click that unchecks a button selects
     * nothing. The selection itself is applied in onEvent(SelectModuleChanged).
     */
    private View.OnClickListener mTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getActivity() != null){
                ToggleButton clickV = (ToggleButton)v;
                if(clickV.isChecked()) {
                    ResourceModule resourceModule = (ResourceModule) v.getTag();
                    EventBus.getDefault().post(new SelectModuleChanged(resourceModule.getId()));
                }
            }
        }
    };
    private PollingHelper mPollingHelper;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Setup runs only while no view is cached. Later calls return the same view, so bindings,
        // adapters and listeners are created once per fragment instance.
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_home, container, false);
            ButterKnife.bind(this, mCoreView);

            mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 300);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);

            mMusicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            mMusicRecyclerView.enableLoadmore();
            // Created before the adapter so that its view can be installed as the adapter's
            // load-more footer.
            mLoadMoreHolder = new LoadMoreHolder(getActivity(), mMusicRecyclerView);
            mMusicAdapter = new MusicItemAdapter(getContext());
            mMusicAdapter.setCustomLoadMoreView(mLoadMoreHolder.getLoadMoreView());

            mMusicRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // The next page is requested only when the list already holds at least one
                    // full page, because a shorter list has nothing more to fetch.
                    if (itemsCount >= PAGE_SIZE) {
                        requestMusicList(true);
                    }
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            // Density is cached for updateTypeViews, which converts its dp-based sizes with it.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDensity = dm.density;
            mScreenWidth = dm.widthPixels;

            mModuleAdapter = new ModuleAdapter(getContext(), mTypeClickListener, true);
            mModuleGridView.setAdapter(mModuleAdapter);

            // The adapter is handed the same list object; requestMusicList may later replace the
            // field and so calls setData again.
            mMusicAdapter.setData(mMusicList);
            mMusicRecyclerView.setAdapter(mMusicAdapter);

            // Needs mMusicAdapter to exist, because the sticky-header decoration and its data
            // observer are built on that adapter.
            addAdHeader();
            // The first load is posted to the view's queue, so it runs after onCreateView has
            // returned the view.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    requestMusicList(false);
                }
            });
        }
        // A cached view can still be a child of the container from an earlier pass. Adding a view
        // that already has a parent throws, so it is detached first.
        if (container != null) {
            if (container.indexOfChild(mCoreView) > -1) {
                container.removeView(mCoreView);
            }
        }
        // onCreateView can run again on an instance that is still registered, and a second
        // register would fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every call, not only the first, so banner and module data that changed while the
        // view was away are picked up.
        updateBanner();
        requestNewTypes();
        return mCoreView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed matches the cached view, which
        // lives as long as the fragment.
        EventBus.getDefault().unregister(this);
        if(mPollingHelper != null) {
            mPollingHelper.endPolling(mAdBanner);
        }
    }

    BannerWidget mAdBanner;

    private void addAdHeader(){
        // The inner RecyclerView is passed only for layout params, with attach set to false;
        // setNormalHeader below adds the header to the list.
        mAdBanner = (BannerWidget)LayoutInflater.from(getContext()).inflate(R.layout.layout_adheader,mMusicRecyclerView.mRecyclerView,false);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mMusicAdapter);
        mMusicRecyclerView.addItemDecoration(headersDecor);
        // The decoration caches header layout, so each full data change invalidates it. That keeps
        // it in step with every notifyDataSetChanged call in this class.
        mMusicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mMusicRecyclerView.setNormalHeader(mAdBanner);
    }

    @OnClick(R.id.more_type_switch)
    void onMoreTypeClick(View view) {
        ModulePickPopupWindow pickPopupWindow = new ModulePickPopupWindow(getContext());
        pickPopupWindow.showAsDropDown(dividerLine);
    }

    @OnClick(R.id.title_search)
    void gotoMusicSearch(){
        startActivity(Tools.getIntent(getActivity(), SearchActivity.class));
    }

    private LinearLayoutManager mLayoutManager ;

    /**
     * With loadmore false the list is reset and reloaded from offset 0; with true the next page is
     * appended.
     */
    private void requestMusicList(final boolean loadmore) {
        mLoadingView.setVisibility(View.VISIBLE);
        hideNetErrorView();
        if (!loadmore) {
            // Clearing before the size is read makes the offset 0. enableLoadmore re-arms paging
            // that an earlier short page had disabled.
            mMusicList.clear();
            mMusicRecyclerView.enableLoadmore();
        }
        // For example, after one full page the size is 20, so this request asks from item 20.
        mCurPageIndex = mMusicList.size();
        // The request is tied to the activity through AppObservable. A logged-out user is sent an
        // empty user id.
        AppObservable.bindActivity(getActivity(),
                ApiManager.getInstance().getResourceService()
                .getResourceList(AppContext.getInstance().hasUserLogin() ? AppContext.getInstance().getUserInfo().getUserID() : "",
                        mModuleID == -1 ? "" : (mModuleID + ""),
                        ApiManager.RESOURCE_CATEGORY,
                        AppContext.getInstance().getAgeParams(),
                        ApiManager.RESOURCE_TYPE,
                        PAGE_SIZE,
                        mCurPageIndex)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BaseWrapperResponse<MusicWebType>, List<MusicModel>>() {
                    // Runs on the main thread, since observeOn comes before map. A null response
                    // or null data yields an empty list rather than an error.
                    @Override
                    public List<MusicModel> call(BaseWrapperResponse<MusicWebType> musicWebTypeBaseResponseModel) {
                        ArrayList<MusicModel> models = new ArrayList<MusicModel>();
                        if (musicWebTypeBaseResponseModel != null ) {
                            if(musicWebTypeBaseResponseModel.getData() != null){
                                for(MusicWebType web: musicWebTypeBaseResponseModel.getData().getData()) {
                                    models.add(MusicModel.fromWebType(web));
                                }
                            }
                        }
                        return models;
                    }
                })
                .subscribe(new Action1<List<MusicModel>>() {
                    @Override
                    public void call(List<MusicModel> musicModels) {
                        // Paging appends. A fresh load replaces the field with the mapped list and
                        // scrolls back to the top once the adapter has been updated.
                        if (loadmore) {
                            mMusicList.addAll(musicModels);
                        } else {
                            mMusicList = musicModels;
                            // A first page with fewer than 20 items means nothing more exists, so
                            // load-more is switched off at once.
                            if(mMusicList.size() < PAGE_SIZE) {
                                mMusicRecyclerView.disableLoadmore();
                            }
                            mMusicRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLayoutManager.scrollToPosition(0);
                                }
                            });
                        }
                        // An empty appended page marks the end of the data: paging is turned off
                        // and the user is told.
                        if(loadmore && musicModels.size() ==0){
                            mMusicRecyclerView.disableLoadmore();
                            AlertMessage.show(TabHomeFragment.this.getContext(), "暂时只有这些资源了哦");
                        }
                        // setData is repeated because mMusicList may now be a different object
                        // from the one the adapter holds.
                        mMusicAdapter.setData(mMusicList);
                        mMusicAdapter.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure shows a toast. The network error view, whose retry button
                        // calls onRetryClick, appears only when there is no connectivity.
                        AlertMessage.show(TabHomeFragment.this.getContext(), "请稍后重试");
                        mLoadingView.setVisibility(View.GONE);
                        if(!Tools.isNetworkAvailable(getContext())) {
                            showNetErrorView();
                        }
                    }
                });
    }

    private void showNetErrorView(){
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetErrorView(){
        netErrorView.setVisibility(View.GONE);
    }

    private void requestNewTypes() {
        DataRequestCenter.getInstance().requestingModuleList(true);
    }

    /**
     * Lays the grid out as a single row inside the horizontal scroller, with one column per
     * module. For example, 4 modules at density 2 give a grid 4*105*2 = 840 px wide with 200 px
     * columns.
     */
    private void updateTypeViews() {
        //update model views
        int itemWidth = (int)(100 * mDensity);
        int size = AppContext.getInstance().getResourceModules().size();
        int gridviewWidth = (int)(size * (100 +  5) * mDensity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mModuleGridView.setLayoutParams(params);
        mModuleGridView.setColumnWidth(itemWidth);
        mModuleGridView.setHorizontalSpacing(5);
        mModuleGridView.setStretchMode(GridView.NO_STRETCH);
        mModuleGridView.setNumColumns(AppContext.getInstance().getResourceModules().size());
        mModuleAdapter.setData(AppContext.getInstance().getResourceModules());
        mModuleAdapter.setSelectModuleId(mModuleID);
        mModuleAdapter.notifyDataSetChanged();
        //update select postion
        int selectPos = 0;
        for(ResourceModule module: AppContext.getInstance().getResourceModules()){
            if(module.getId() == mModuleID){
                break;
            }
            selectPos++;
        }
        if(selectPos >= size){
            selectPos = 0;
        }
        int distance = selectPos * itemWidth;
        mScrollView.scrollTo(distance, 0);
    }

    private ToggleButton newTypeView(ResourceModule model) {
        ToggleButton button = null;
        if(getActivity() == null){
            return button;
        }
        button = new ToggleButton(getContext());
        //修改图标的字数
        String text = model.getModuleName();
        // Names longer than 5 characters are cut to their first 5 followed by "...".
        if(text.length() > 5) {
            text = text.substring(0, 5) + "...";
        }
        button.setText(text);
        button.setTextOn(text);
        button.setTextOff(text);
        int padding = Tools.getPixelByDip(getContext(), 10);
        button.setPadding(padding, 0, padding, 0);
        button.setBackgroundResource(R.drawable.shape_white_retangle);
        button.setTag(model.getId());
        button.setOnClickListener(mTypeClickListener);
        return button;
    }

    /**
     * With no banner activities the header is hidden and rotation stops. Otherwise each
     * BannerActivityInfo becomes a BannerModel carrying its link and image URL. The helper is then
     * created on first need and polling is started.
     */
    private void updateBanner(){
        if(Tools.isListEmpty(AppContext.getInstance().getBannerActivities())){
            mAdBanner.setVisibility(View.GONE);
            if(mPollingHelper != null) {
                mPollingHelper.endPolling(mAdBanner);
            }
        }else{
            mAdBanner.setVisibility(View.VISIBLE);
            ArrayList<BannerModel> bannerModels = new ArrayList<BannerModel>();
            for(BannerActivityInfo info: AppContext.getInstance().getBannerActivities()){
                BannerModel model = new BannerModel();
                model.setLink(info.getActivityLink());
                model.setImgUrl(info.getImgUrl());
                bannerModels.add(model);
            }
            mAdBanner.setBannerData(bannerModels);
            if(mPollingHelper == null) {
                mPollingHelper = new PollingHelper(mHandler);
            }
            mPollingHelper.startPolling(mAdBanner, AD_ANIM_DURATION);
        }
    }

    @OnClick(R.id.retry_textview)
    void onRetryClick(){
        DataRequestCenter.getInstance().requestingModuleList(false);
        requestMusicList(false);
    }

    @OnClick(R.id.to_download_tab)
    void onGotoDownloadTab(){
        EventBus.getDefault().post(new PendingChangeEvent(2));
    }

    /**
     * Redraws the rows after 200 ms. Posting to the list view runs the redraw on the main thread,
     * whatever thread sent the event.
     */
    public void onEvent(TaskListChanged change){
        mMusicRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMusicAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    /**
     * Calls the adapter directly, so this handler needs the event to be posted on the main thread.
     */
    public void onEvent(FavListChanged change){
        mMusicAdapter.notifyDataSetChanged();
    }

    public void onEvent(BannerActivitiesChanged bannerActivitiesChanged){
        updateBanner();
    }

    public void onEvent(ModulesChanged modulesChanged){
        updateTypeViews();
    }

    /**
     * Posting the id that is already selected does nothing. The id is stored before
     * requestMusicList and updateTypeViews because both of them read mModuleID.
     */
    public void onEvent(SelectModuleChanged selectModuleChanged){
        if(selectModuleChanged.getModuleId() != mModuleID) {
            mModuleID = selectModuleChanged.getModuleId();
            AppContext.getInstance().setCurModuleId(mModuleID);
            requestMusicList(false);
            updateTypeViews();
        }
    }
}
