/*
 * Shows the download tab: download tasks split into a downloaded tab and a downloading tab, plus a
 * delete mode for removing selected tasks. The inflated view is cached in mCoreView and reused
 * across onCreateView calls. Each call re-applies the delete controls and posts a re-selection of
 * the current tab, which reloads the list from CustomDaoHelper. The fragment listens on EventBus
 * for TaskListChanged and reloads on the UI thread, and it unregisters in onDestroy.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.adpters.DownloadItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.widgets.DividerItemDecoration;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TabDownloadFragment extends Fragment {

    @Bind(R.id.list_download)
    RecyclerView mDownloadList;

    @Bind(R.id.task_delete)
    TextView mIconDelete;

    @Bind(R.id.ll_delete_bottom)
    View mDeleteContainer;

    @Bind(R.id.ll_empty_container)
    View mEmptyContainer;

    @Bind(R.id.tv_empty_hint)
    TextView mEmptyHint;

    @Bind(R.id.ll_tb_container)
    View mToggleContainer;

    /**
     * The id order fixes the indexes: downloaded is 0 and downloading is 1, matching the TAB
     * constants used to index this array.
     */
    @Bind({R.id.tg_downloaded, R.id.tg_downloading})
    ToggleButton[] mToggleButtons;


    DownloadItemAdapter mItemAdapter;

    /**
     * True while rows are selectable and the bottom delete bar is shown.
     */
    boolean isDeleteMode = false;
    View mCoreView;


    private final static int TAB_DOWNLOADED = 0;
    private final static int TAB_DOWNLOADING = 1;
    /**
     * Lives on the fragment, not the view, so reopening the tab restores the last chosen tab.
     */
    int curTab = TAB_DOWNLOADED;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls reuse the bound view and adapter.
        if(mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_download, container, false);
            ButterKnife.bind(this, mCoreView);

            mItemAdapter = new DownloadItemAdapter(getContext());
            mDownloadList.setLayoutManager(new LinearLayoutManager(getContext()));
            mDownloadList.setAdapter(mItemAdapter);

            for(int i = 0; i < mToggleButtons.length; i++) {
                mToggleButtons[i].setTag(i);
            }

            mDownloadList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        }

        updateDeleteViews();

        // Deferred to the view's message queue, so the tab selection and list load run after this
        // view has been returned and attached.
        mCoreView.post(new Runnable() {
            @Override
            public void run() {
                if( mItemAdapter != null) {
                    mToggleButtons[curTab].setChecked(true);
                    onTabSwitch(mToggleButtons[curTab]);
                }
            }
        });

        // A reused view may still belong to the old container. Android refuses to add a view that
        // already has a parent, so it is detached first.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }

        // the view is cached, so this method may run more than once
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mCoreView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the list for curTab, then shows the empty-hint container when the list has no rows.
     */
    private void filterData() {
        mItemAdapter.setData(
                curTab == TAB_DOWNLOADING?
                        CustomDaoHelper.getImpl().getDownloadingTasks() : CustomDaoHelper.getImpl().getDownloadedTasks());
        mItemAdapter.notifyDataSetChanged();

        mEmptyContainer.setVisibility( mItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the gray icon and the bottom delete bar while in delete mode, and the active icon with
     * the bar hidden otherwise.
     */
    private void updateDeleteViews() {
        mIconDelete.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isDeleteMode ? R.drawable.icon_delete_gray : R.drawable.icon_delete_active, 0);
        mDeleteContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tg_downloaded, R.id.tg_downloading})
    void onTabSwitch(ToggleButton view) {
        for(ToggleButton tb : mToggleButtons) {
            tb.setChecked(view == tb);
        }

        //statistics
        MobclickAgent.onEvent(getContext(),
                view.getId() == R.id.tg_downloading?
                        EventNames.EVENT_DOWNLOAD_DOWNLOADING_CLICK : EventNames.EVENT_DOWNLOAD_DOWNLOADED_CLICK);

        int newTab = view.getId() == R.id.tg_downloading ? TAB_DOWNLOADING : TAB_DOWNLOADED;

        mEmptyHint.setText(newTab == TAB_DOWNLOADED?
                "当前没有已下载的节目\n下载后的节目会显示在这里" : "没有正在下载的节目");
        mToggleContainer.setBackgroundResource(newTab == TAB_DOWNLOADING? R.drawable.tb_bg_downloading : R.drawable.tb_bg_downloaded);

        curTab = newTab;
        filterData();

    }

    @OnClick(R.id.task_delete)
    void deleteDownloads() {
        isDeleteMode = !isDeleteMode;
        updateDeleteViews();
        mItemAdapter.setDeleteMode(isDeleteMode);
        mItemAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_delete)
    void deleteItems() {
        new AlertDialog.Builder(getContext()).setMessage("确定要删除选中文件吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for(DownloadTask task : mItemAdapter.getSelectedItems()) {
                            CustomDaoHelper.getImpl().deleteTask(task);
                        }
                        isDeleteMode = false;
                        mItemAdapter.setDeleteMode(false);
                        filterData();
                        updateDeleteViews();

                        EventBus.getDefault().post(new TaskListChanged());

                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The event may be posted from any thread, so the reload is moved onto the UI thread. It is
     * skipped before the view is built or once the fragment has no activity.
     */
    public void onEvent(TaskListChanged event) {
        if (mItemAdapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filterData();
                }
            });


        }
    }
}
