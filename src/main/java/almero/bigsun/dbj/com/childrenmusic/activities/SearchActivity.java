/*
 * Shows a search box, a tappable history of past keywords, and a paged list of music results.
 * searchText records the keyword in the history held by AppContext and calls searchByKey.
 * searchByKey requests one page of PAGE_SIZE items, offset by the number already loaded, converts
 * the web items to MusicModel, and either replaces or extends mSearchResult. The list's load-more
 * callback reuses mSearchKey to fetch later pages, and isRequesting drops any search started while
 * another is pending. EventBus events about favourites or tasks only rebind the rows already
 * shown.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.adpters.MusicItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.events.FavListChanged;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseWrapperResponse;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.models.web.MusicWebType;
import almero.bigsun.dbj.com.childrenmusic.utils.LoadMoreHolder;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;
import almero.bigsun.dbj.com.childrenmusic.widgets.DividerItemDecoration;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 类描述：搜索
 */
public class SearchActivity extends BaseActivity {

    @Bind(R.id.rv_search_result)
    UltimateRecyclerView mResultRecycler;

    @Bind(R.id.ll_history)
    LinearLayout mHistoryContainer;

    @Bind(R.id.et_search)
    EditText mSearchView;

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Bind(R.id.ll_container_history)
    View mHistoryCoreView;

    @Bind(R.id.ll_container_results)
    View mResultCoreView;

    /**
     * Page size sent to the server and also the paging threshold: load-more only fires once the
     * list holds at least this many items, and a first page shorter than this turns load-more off.
     */
    private final static int PAGE_SIZE = 20;
    private MusicItemAdapter mMusicAdapter;
    private LoadMoreHolder mLoadMoreHolder;
    private boolean isRequesting = false;
    /**
     * Offset sent to the server, always the number of results already held; after two full pages
     * it is 40.
     */
    private int mPageIndex = 0;
    /**
     * Keyword of the result set currently shown; it is set only by new searches, so load-more
     * keeps using it even if the text in the box has since changed.
     */
    private String mSearchKey;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Cleared and then replaced by the mapped list on a new search, and appended to on load-more.
     */
    private List<MusicModel> mSearchResult = new ArrayList<MusicModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        showTitleBack();
        setTitle("搜索");
        mHistoryContainer.setVisibility(View.VISIBLE);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; it hides the keyboard and runs
                // the same path as the search button, while other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            v.getWindowToken(), 0
                    );
                    // 搜索，
                    searchText();
                    return true;
                }
                return false;
            }
        });
        initListView();
        initSearchHistory();
        // Paired with the unregister in onDestroy; EventBus delivers events to the public onEvent
        // methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        mMusicAdapter = new MusicItemAdapter(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mResultRecycler.setLayoutManager(mLayoutManager);
        mResultRecycler.mSwipeRefreshLayout = null;
        mResultRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mResultRecycler.enableLoadmore();
        mLoadMoreHolder = new LoadMoreHolder(this, mResultRecycler);
        mMusicAdapter.setCustomLoadMoreView(mLoadMoreHolder.getLoadMoreView());
        mResultRecycler.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // With fewer than a full page loaded (e.g. 12 results) scrolling to the end never
                // requests more.
                if (itemsCount >= PAGE_SIZE) {
                    searchByKey(mSearchKey, true);
                }
            }
        });
        mResultRecycler.setAdapter(mMusicAdapter);
    }

    /**
     * Tapping a history entry only fills the search box; the search still has to be started.
     */
    private View.OnClickListener mHisClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TextView hisView = (TextView) v;
            SearchActivity.this.mSearchView.setText(hisView.getText());
        }
    };

    /**
     * Rebuilds the views from the stored history; addSearchHis inserts each view at index 0, so
     * the last stored keyword ends up on top.
     */
    private void initSearchHistory() {
        mHistoryContainer.removeAllViews();
        List<String> lastItems = AppContext.getInstance().getSearchHistory();
        for (String key : lastItems) {
            addSearchHis(key);
        }
    }

    private void addSearchHis(String key) {
        // Padding is converted from 5 dp to pixels so it looks the same on every screen density.
        int padding = Tools.getPixelByDip(this, 5);
        TextView tv = new TextView(this);
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(mHisClickListener);
        tv.setText(key);
        tv.setTextColor(0xffb7b8ba);
        mHistoryContainer.addView(tv, 0);
    }

    /****
     *  搜索
     */
    void searchByKey(String key, final boolean loadMore) {
        if (isRequesting) {
            return;
        } else {
            // A new search sets the key, clears old results and turns load-more back on; load-more
            // calls keep all three as they are.
            if (!loadMore) {
                mSearchKey = key;
                mSearchResult.clear();
                mResultRecycler.enableLoadmore();
            }
            // For a new search the list was just cleared, so the offset is 0; with 20 results
            // held, load-more asks from offset 20.
            mPageIndex = mSearchResult.size();
            isRequesting = true;
            showLoadingDialog();
            AppObservable.bindActivity(this, ApiManager.getInstance().getResourceService().searchResourceList(ApiManager.RESOURCE_CATEGORY,
                    key, ApiManager.RESOURCE_TYPE, PAGE_SIZE, mPageIndex))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<BaseWrapperResponse<MusicWebType>, List<MusicModel>>() {
                        @Override
                        public List<MusicModel> call(BaseWrapperResponse<MusicWebType> musicWebTypeBaseResponseModel) {
                            final ArrayList<MusicModel> models = new ArrayList<MusicModel>();
                            if(musicWebTypeBaseResponseModel != null && musicWebTypeBaseResponseModel.getData() != null) {
                                for (MusicWebType web : musicWebTypeBaseResponseModel.getData().getData()) {
                                    final MusicModel musicModel = MusicModel.fromWebType(web);
                                    models.add(musicModel);
                                }
                            }
                            return models;
                        }
                    })
                    .subscribe(new Action1<List<MusicModel>>() {
                        @Override
                        public void call(List<MusicModel> musicModels) {
                            if (loadMore) {
                                mSearchResult.addAll(musicModels);
                            } else {
                                // For a new search the mapped list replaces the old one; 15
                                // results, being under PAGE_SIZE, switch load-more off.
                                mSearchResult = musicModels;
                                if (mSearchResult.size() < PAGE_SIZE) {
                                    mResultRecycler.disableLoadmore();
                                }
                                // Scrolling is posted so it runs after the recycler has handled
                                // the new data.
                                mResultRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLayoutManager.scrollToPosition(0);
                                    }
                                });

                            }
                            // An empty follow-up page ends paging and tells the user there is
                            // nothing more.
                            if (loadMore && musicModels.size() == 0) {
                                mResultRecycler.disableLoadmore();
                                AlertMessage.show(SearchActivity.this, "暂时只有这些资源了哦");
                            }
                            // No results brings back the history panel; otherwise the results
                            // panel replaces it.
                            if (mSearchResult.size() == 0) {
                                AlertMessage.show(SearchActivity.this, "没用搜索到资源");
                                mHistoryCoreView.setVisibility(View.VISIBLE);
                                mResultCoreView.setVisibility(View.GONE);
                            } else {
                                mHistoryCoreView.setVisibility(View.GONE);
                                mResultCoreView.setVisibility(View.VISIBLE);
                            }
                            mMusicAdapter.setData(mSearchResult);
                            mMusicAdapter.notifyDataSetChanged();
                            // The flag is cleared only after the views are updated, and the error
                            // path clears it too, so a failed request never blocks later searches.
                            isRequesting = false;
                            hideLoadingLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AlertMessage.show(SearchActivity.this, "请稍后重试");
                            isRequesting = false;
                            hideLoadingLoading();
                        }
                    });


        }
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    @OnClick(R.id.btn_clear)
    void clearHistory() {
        AppContext.getInstance().clearSearchHistory();
        mHistoryContainer.removeAllViews();
    }

    @OnClick(R.id.tv_search)
    void searchText() {
        if (TextUtils.isEmpty(mSearchView.getText())) {
            AlertMessage.show(SearchActivity.this, "请输入内容再搜索哦");
            return;
        }
        String key = mSearchView.getText().toString();
        // A repeated keyword gets no new history view, but AppContext is still told about every
        // search.
        if (!AppContext.getInstance().getSearchHistory().contains(key)) {
            addSearchHis(key);
        }

        AppContext.getInstance().addSearchHistory(key);
        // Records an analytics event for every search that passes the empty-input check.
        MobclickAgent.onEvent(this, EventNames.EVENT_RESOURCE_SEARCH);
        searchByKey(key, false);
    }

    /**
     * Rebinds the visible rows so they reflect the changed favourites; the result list itself is
     * not reloaded.
     */
    public void onEvent(FavListChanged favListChanged) {
        mMusicAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the visible rows after a task list change, again without a new request.
     */
    public void onEvent(TaskListChanged change) {
        mMusicAdapter.notifyDataSetChanged();
    }
}
