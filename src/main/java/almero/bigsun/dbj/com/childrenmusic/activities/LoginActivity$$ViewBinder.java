/*
 * Connects a LoginActivity's views and click handlers to it. bind looks up each view by id inside
 * source through the Finder, casts the toolbar and both text fields into their fields, and routes
 * the two buttons to onLoginClick and onRegistClick. unbind clears only the three stored fields,
 * and the click listeners stay on their views.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

public class LoginActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.et_login_phone, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.et_login_password, "field 'mPasswordView'");
    // The login button is looked up but not kept in a field. findRequiredView rejects a missing
    // view, so bt_login and bt_login_regist must both exist in the layout that is bound.
    view = finder.findRequiredView(source, R.id.bt_login, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login_regist, "method 'onRegistClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPhoneView = null;
    target.mPasswordView = null;
  }
}
