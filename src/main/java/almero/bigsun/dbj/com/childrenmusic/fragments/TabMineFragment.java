package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.activities.NickModifyActivity;
import almero.bigsun.dbj.com.childrenmusic.adpters.HotActivitiesAdapter;
import almero.bigsun.dbj.com.childrenmusic.adpters.RecomAppAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.CheckVerEvent;
import almero.bigsun.dbj.com.childrenmusic.events.HotActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.LoginChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.events.OnBirthPickEvent;
import almero.bigsun.dbj.com.childrenmusic.events.OpenBirthModifyEvent;
import almero.bigsun.dbj.com.childrenmusic.events.RecommendAppsChanged;
import almero.bigsun.dbj.com.childrenmusic.events.UserInfoChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.events.UserInfoModifiedEvent;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;
import almero.bigsun.dbj.com.childrenmusic.models.UserInfo;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * "Mine" tab: login entry or the logged-in user's nickname, birthday and logout, the age range
 * filter, hot activities, recommended apps, version check and cache clearing. The root view is
 * cached across onCreateView calls like the other tabs.
 */
public class TabMineFragment extends Fragment {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Bind(R.id.ll_mine_unlogin)
    View mUnloginContainer;

    @Bind(R.id.ll_mine_user)
    View mUserContainer;

    @Bind(R.id.tv_mine_nick)
    TextView mNickView;

    @Bind(R.id.tv_mine_birth)
    TextView mBirthView;

    @Bind(R.id.rg_mine_age)
    RadioGroup mAgeGroup;

    /**
     * Array order is the position order of AppContext.setAgeParams / getAgeCheckedButton: all,
     * then the three age ranges.
     */
    @Bind({R.id.rb_age_all, R.id.rb_age_1, R.id.rb_age_2, R.id.rb_age_3})
    RadioButton[] mAgeButtons;

    @Bind(R.id.rv_mine_hot_activities)
    RecyclerView mHotActivityList;

    @Bind(R.id.rv_mine_recom_apps)
    RecyclerView mRecomAppList;

    private View mCoreView;
    private HotActivitiesAdapter mHotActivitiesAdapter;
    private RecomAppAdapter mRecomAppAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_mine, container, false);
            ButterKnife.bind(this, mCoreView);

            mToolbar.setTitle("我的");

            mHotActivitiesAdapter = new HotActivitiesAdapter(getContext());
            mHotActivityList.setLayoutManager(new LinearLayoutManager(getContext()));
            mHotActivityList.setNestedScrollingEnabled(false);
            mHotActivityList.setAdapter(mHotActivitiesAdapter);

            mRecomAppAdapter = new RecomAppAdapter(getContext());
            mRecomAppList.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecomAppList.setNestedScrollingEnabled(false);
            mRecomAppList.setAdapter(mRecomAppAdapter);

            // The saved choice is checked before the listener is set, so it sends no request.
            mAgeGroup.check(mAgeButtons[AppContext.getInstance().getAgeCheckedButton()].getId());
            mAgeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    onAgeChecked(checkedId);
                }
            });

            updateUserPanel();
            updateHotActivities();
            updateRecommendApps();
        }

        // A cached view still inside a parent cannot be added again.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }

        // onCreateView can run many times; EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mCoreView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Logged out shows only the login entry; logged in shows nickname, birthday and logout. The
     * user is read from AppContext each time, since clearUserInfo replaces the object.
     */
    void updateUserPanel() {
        if (AppContext.getInstance().hasUserLogin()) {
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            mUnloginContainer.setVisibility(View.GONE);
            mUserContainer.setVisibility(View.VISIBLE);
            mNickView.setText(userInfo.getNickName());
            mBirthView.setText(formatBirth(userInfo));
        } else {
            mUnloginContainer.setVisibility(View.VISIBLE);
            mUserContainer.setVisibility(View.GONE);
            mNickView.setText("");
            mBirthView.setText("");
        }
    }

    /**
     * yyyy-MM-dd from the 0-based month of getBirthStrs, or "未设置" without a birthday.
     */
    private String formatBirth(UserInfo userInfo) {
        int[] birth = userInfo.getBirthStrs();
        if (birth == null) {
            return "未设置";
        }
        return String.format(Locale.CHINA, "%04d-%02d-%02d", birth[0], birth[1] + 1, birth[2]);
    }

    void updateHotActivities() {
        // HotActivitiesAdapter copies the list and notifies by itself.
        mHotActivitiesAdapter.setData(AppContext.getInstance().getHotActivities());
    }

    void updateRecommendApps() {
        mRecomAppAdapter.setData(AppContext.getInstance().getRecommendApps());
        mRecomAppAdapter.notifyDataSetChanged();
    }

    /**
     * A new age range is saved and the module list is fetched again for it.
     */
    void onAgeChecked(int checkedId) {
        for (int i = 0; i < mAgeButtons.length; i++) {
            if (mAgeButtons[i].getId() == checkedId) {
                if (i != AppContext.getInstance().getAgeCheckedButton()) {
                    AppContext.getInstance().setAgeParams(i);
                    DataRequestCenter.getInstance().requestingModuleList(true);
                }
                break;
            }
        }
    }

    @OnClick(R.id.tv_mine_login)
    void gotoLogin() {
        Tools.gotoLogin(getActivity());
    }

    @OnClick(R.id.ll_mine_nick)
    void modifyNick() {
        startActivity(new Intent(getActivity(), NickModifyActivity.class));
    }

    @OnClick(R.id.ll_mine_birth)
    void modifyBirth() {
        // MainActivity opens the date picker and answers with OnBirthPickEvent.
        EventBus.getDefault().post(new OpenBirthModifyEvent());
    }

    @OnClick(R.id.bt_mine_logout)
    void logout() {
        // The LOGOUT event posted by clearUserInfo refreshes the panel.
        AppContext.getInstance().clearUserInfo();
    }

    @OnClick(R.id.ll_mine_check_update)
    void checkUpdate() {
        EventBus.getDefault().post(new CheckVerEvent());
    }

    @OnClick(R.id.ll_mine_clear_cache)
    void clearCache() {
        AppContext.getInstance().clearAllCache(getContext());
        AlertMessage.show(getContext(), "缓存已清除");
    }

    public void onEvent(LoginChangeEvent event) {
        updateUserPanel();
    }

    public void onEvent(UserInfoChangeEvent event) {
        updateUserPanel();
    }

    public void onEvent(UserInfoModifiedEvent event) {
        updateUserPanel();
    }

    /**
     * MainActivity has already put the picked date into the user info; it is saved here the way
     * AppContext keeps the user (a plain save that notifies no one) and shown.
     */
    public void onEvent(OnBirthPickEvent event) {
        AppContext.getInstance().saveUserInfo(false);
        updateUserPanel();
    }

    public void onEvent(HotActivitiesChanged event) {
        updateHotActivities();
    }

    public void onEvent(RecommendAppsChanged event) {
        updateRecommendApps();
    }
}
