/*
 * Wires TabMineFragment's fields and click handlers to its inflated layout. bind looks up each
 * required view and assigns the toolbar, the two containers, the text views, the radio group and
 * the two lists. It sets six click listeners that call the fragment's handlers and gathers the
 * four age radio buttons into one array. unbind nulls the nine fields. TabMineFragment runs bind
 * only when it first inflates its cached root view.
 */
package almero.bigsun.dbj.com.childrenmusic.fragments;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

public class TabMineFragment$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.fragments.TabMineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call throws when its id is not in the layout, naming the field or
    // method in the message.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ll_mine_unlogin, "field 'mUnloginContainer'");
    target.mUnloginContainer = view;
    view = finder.findRequiredView(source, R.id.ll_mine_user, "field 'mUserContainer'");
    target.mUserContainer = view;
    view = finder.findRequiredView(source, R.id.tv_mine_nick, "field 'mNickView'");
    target.mNickView = finder.castView(view, R.id.tv_mine_nick, "field 'mNickView'");
    view = finder.findRequiredView(source, R.id.tv_mine_birth, "field 'mBirthView'");
    target.mBirthView = finder.castView(view, R.id.tv_mine_birth, "field 'mBirthView'");
    view = finder.findRequiredView(source, R.id.rg_mine_age, "field 'mAgeGroup'");
    target.mAgeGroup = finder.castView(view, R.id.rg_mine_age, "field 'mAgeGroup'");
    view = finder.findRequiredView(source, R.id.rv_mine_hot_activities, "field 'mHotActivityList'");
    target.mHotActivityList = finder.castView(view, R.id.rv_mine_hot_activities, "field 'mHotActivityList'");
    view = finder.findRequiredView(source, R.id.rv_mine_recom_apps, "field 'mRecomAppList'");
    target.mRecomAppList = finder.castView(view, R.id.rv_mine_recom_apps, "field 'mRecomAppList'");
    view = finder.findRequiredView(source, R.id.tv_mine_login, "method 'gotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_nick, "method 'modifyNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyNick();
      }
    });
    // modifyBirth only posts OpenBirthModifyEvent; the picked date comes back later as
    // OnBirthPickEvent.
    view = finder.findRequiredView(source, R.id.ll_mine_birth, "method 'modifyBirth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyBirth();
      }
    });
    // logout clears the user info, and the panel refreshes through the LOGOUT event rather than
    // here.
    view = finder.findRequiredView(source, R.id.bt_mine_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // checkUpdate posts CheckVerEvent for the main screen to handle.
    view = finder.findRequiredView(source, R.id.ll_mine_check_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    // clearCache clears through AppContext and then shows a message.
    view = finder.findRequiredView(source, R.id.ll_mine_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    // Array order must stay all, then the three ranges: the index is the age position.
    target.mAgeButtons = ButterKnife.Finder.arrayOf(
        finder.<RadioButton>findRequiredView(source, R.id.rb_age_all, "field 'mAgeButtons'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_age_1, "field 'mAgeButtons'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_age_2, "field 'mAgeButtons'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_age_3, "field 'mAgeButtons'"));
  }

  /**
   * All nine fields are cleared, including the mAgeButtons array; the listeners set in bind remain
   * on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mUnloginContainer = null;
    target.mUserContainer = null;
    target.mNickView = null;
    target.mBirthView = null;
    target.mAgeGroup = null;
    target.mHotActivityList = null;
    target.mRecomAppList = null;
    target.mAgeButtons = null;
  }
}
