/*
 * Hosts the four-tab home screen: a ViewPager fed by HomePagerAdapter, with four tab containers
 * that move the pager when tapped. Each tab stores its index as its view tag, the shared click
 * listener reads that tag back to pick the page, and onPageSelected then refreshes data for the
 * home or mine page, redraws every tab icon and logs an analytics event. The activity also handles
 * events from the default EventBus for version checks, birthday editing and page switches. It
 * binds the download service for its lifetime, and guards the back key with an exit dialog while
 * downloads run or a double press otherwise.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.adpters.HomePagerAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.events.CheckVerEvent;
import almero.bigsun.dbj.com.childrenmusic.events.OnBirthPickEvent;
import almero.bigsun.dbj.com.childrenmusic.events.OpenBirthModifyEvent;
import almero.bigsun.dbj.com.childrenmusic.events.PendingChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.activity_home_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.tab_home)
    View mIndicatorHome;
    @Bind(R.id.tab_fav)
    View mIndicatorLike;
    @Bind(R.id.tab_download)
    View mIndicatorDownload;
    @Bind(R.id.tab_mine)
    View mIndicatorMine;

    /**
     * -1 means no back press has been recorded yet; onKeyDown treats it like an expired press.
     */
    long mLastPressTime = -1;

    /**
     * Each slot is filled by TabItemView.bindView at the tab's own index, and updateTabViews reads
     * all four, so it may run only after all four bindView calls.
     */
    TabItemView[] mTabViews = new TabItemView[4];
    private boolean isBirthModifiedRequesting = false;
    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int DIALOG_EXIT = 1;
    private static final int DIALOG_BIRTH = 2;

    /**
     * A tab index is also its pager position, its slot in mTabViews and its entry in
     * EventNames.EVENT_HOMETAB_CLICK.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_LIKE = 1;
    private static final int TAB_DOWNLOAD = 2;
    private static final int TAB_MINE = 3;

    private View.OnClickListener mTabOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views given an Integer tag by bindView respond; the tag is the target page,
            // reached with a smooth scroll.
            if (v.getTag() instanceof Integer) {
                int tag = (Integer) v.getTag();
                mViewPager.setCurrentItem(tag, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Must run before any bound field is used below.
        ButterKnife.bind(this);

        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        this.mViewPager.setAdapter(pagerAdapter);

        // Each constructor binds the icon and title inside that tab's container and attaches the
        // click listener; bindView then registers the tab in mTabViews.
        new TabItemView(mIndicatorHome, mTabOnclickListener).bindView(TAB_HOME, "首页",
                R.drawable.icon_tab_home_normal, R.drawable.icon_tab_home_checked);

        new TabItemView(mIndicatorLike, mTabOnclickListener).bindView(TAB_LIKE, "收藏",
                R.drawable.icon_tab_fav_normal, R.drawable.icon_tab_fav_checked);

        new TabItemView(mIndicatorDownload, mTabOnclickListener).bindView(TAB_DOWNLOAD, "下载",
                R.drawable.icon_tab_download_normal, R.drawable.icon_tab_download_checked);

        new TabItemView(mIndicatorMine, mTabOnclickListener).bindView(TAB_MINE, "我的",
                R.drawable.icon_tab_mine_normal, R.drawable.icon_tab_mine_checked);

        // The page listener is attached only afterwards, so selecting the first page fires no data
        // request or analytics event; updateTabViews below draws the icons instead.
        mViewPager.setCurrentItem(TAB_HOME);
        // With four pages, a limit of 4 keeps every page alive while switching.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(this);

        updateTabViews();

        // The startup update check may run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        // Registered only after setup, so onEvent handlers see bound views; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        FileDownloader.getImpl().bindService();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only the confirm button finishes the activity; the cancel button has no listener and
        // just dismisses.
        if (id == DIALOG_EXIT) {
            dialog = new AlertDialog.Builder(this).setTitle("退出")
                    .setMessage("您当前有未完成的下载，退出应用后需要重新下载，确定要退出应用吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.this.finish();
                        }
                    })
                    .setNegativeButton("取消", null).create();
        } else if (id == DIALOG_BIRTH) {
            // The array holds year, month and day as the picker's starting date. Because
            // showDialog keeps a dialog per id, this runs only on the first opening. If the array
            // is null, the superclass decides the dialog.
            final int[] birthData = AppContext.getInstance().getUserInfo().getBirthStrs();
            if (birthData != null) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Log.e("xxxxx", year + "-" + monthOfYear + "-" + dayOfMonth);
                        // The picker's zero-based month is passed straight to getTimeFromBirth;
                        // OnBirthPickEvent then tells listeners the birthday has changed.
                        AppContext.getInstance().getUserInfo().setBirthday
                                (AppContext.getInstance().getUserInfo().getTimeFromBirth(year, monthOfYear, dayOfMonth));
                        EventBus.getDefault().post(new OnBirthPickEvent());
                    }
                }, birthData[0], birthData[1], birthData[2]);
                // Caps the picker at today, so no future birthday can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog = datePickerDialog;
            } else {
                dialog = super.onCreateDialog(id);
            }
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Downloads are paused before the service is unbound.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }

    @Override
    protected boolean isSupportSwipFinish() {
        return false;
    }

    /**
     * Shows the checked icon only for the tab whose index equals the pager's current page; with
     * page 2 showing, the download tab is checked and the other three normal.
     */
    private void updateTabViews() {
        for (TabItemView tabItemView : mTabViews) {
            tabItemView.iconView.setImageResource(tabItemView.index == mViewPager.getCurrentItem() ? tabItemView.resChecked : tabItemView.resNormal);
        }
    }

    /**
     * Wraps one tab container, with its icon, its title and the two icon resources it switches
     * between.
     */
    class TabItemView {
        View coreView;

        @Bind(R.id.tab_icon)
        ImageView iconView;

        @Bind(R.id.tab_title)
        TextView titleView;
        int index = 0;
        int resNormal, resChecked;

        public TabItemView(View view, View.OnClickListener tabClickListener) {
            this.coreView = view;
            ButterKnife.bind(this, this.coreView);
            coreView.setOnClickListener(tabClickListener);
        }

        public void bindView(int index, String title, int resNormal, int resChecked) {
            this.index = index;
            this.resNormal = resNormal;
            this.resChecked = resChecked;
            // The index must be 0 to 3 to fit mTabViews.
            MainActivity.this.mTabViews[this.index] = this;
            coreView.setTag(this.index);
            titleView.setText(title);
            // Assumes the home page is showing at start, matching the initial
            // setCurrentItem(TAB_HOME).
            iconView.setImageResource(index == TAB_HOME ? this.resChecked : this.resNormal);
        }
    }

    /**
     * A manual version check: auto popup is turned off so the listener decides what to show.
     * Status 0 opens the update dialog; any other status shows the already-latest message. The
     * loading dialog is hidden in both cases.
     */
    public void onEvent(CheckVerEvent event) {
        showLoadingDialog();
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                MainActivity.this.hideLoadingLoading();
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateResponse);
                        break;
                    default:
                        AlertMessage.show(MainActivity.this, "您已经是最新版本了哦");
                        break;
                }
            }
        });

        UmengUpdateAgent.update(this);
    }

    public void onEvent(OpenBirthModifyEvent event) {
        showDialog(DIALOG_BIRTH);
    }

    /**
     * Jumps without animation; onPageSelected then runs only if the page actually changes.
     */
    public void onEvent(PendingChangeEvent event) {
        this.mViewPager.setCurrentItem(event.getToWhich());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the home and mine pages trigger refresh requests; the like and download pages just
        // update icons and log.
        switch (position) {
            case TAB_HOME:
                DataRequestCenter.getInstance().requestingBannerActivities(false);
                DataRequestCenter.getInstance().requestingModuleList(false);
                break;
            case TAB_MINE:
                DataRequestCenter.getInstance().requstHotActivities(false);
                DataRequestCenter.getInstance().requestOfflineGoods(false);
                DataRequestCenter.getInstance().requestRecommendApps(false);
                break;
        }
        updateTabViews();
        // The position indexes the analytics name array, so it needs one entry per page.
        MobclickAgent.onEvent(this, EventNames.EVENT_HOMETAB_CLICK[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // With active downloads, back always asks for confirmation. Otherwise a press at 10000 ms
        // shows the hint; a second press at 11500 ms (1500 apart) finishes, while one at 12500 ms
        // (2500 apart) shows the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CustomDaoHelper.getImpl().hasDownloadingTask()) {
                this.showDialog(DIALOG_EXIT);
            } else {
                long thisTime = System.currentTimeMillis();

                // a second back press within 2 seconds exits
                if (mLastPressTime == -1 || thisTime - mLastPressTime > 2000) {
                    AlertMessage.show(this, "再按一次退出程序哦");
                    mLastPressTime = thisTime;
                } else {
                    finish();
                }
            }
        } else {
            // Only non-back keys reach the superclass; the back key is always reported as
            // consumed.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
