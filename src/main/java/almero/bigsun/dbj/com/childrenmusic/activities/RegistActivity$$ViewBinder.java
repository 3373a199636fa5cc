/*
 * Connects a RegistActivity's views to its fields and handlers. bind looks up each id inside
 * source and casts it into its field. login_birth, goto_step_2 and login_get_code each feed both a
 * field and a click handler, and login_register feeds only onRegistClick. unbind clears the ten
 * stored fields.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

public class RegistActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_pass0, "field 'mPassView0'");
    target.mPassView0 = finder.castView(view, R.id.login_pass0, "field 'mPassView0'");
    view = finder.findRequiredView(source, R.id.login_pass1, "field 'mPassView1'");
    target.mPassView1 = finder.castView(view, R.id.login_pass1, "field 'mPassView1'");
    // A single lookup serves both the mBirthView field and the onPickBirth click, so the listener
    // sits on the same view that the field holds.
    view = finder.findRequiredView(source, R.id.login_birth, "field 'mBirthView' and method 'onPickBirth'");
    target.mBirthView = finder.castView(view, R.id.login_birth, "field 'mBirthView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone, "field 'mLoginPhone'");
    target.mLoginPhone = finder.castView(view, R.id.login_phone, "field 'mLoginPhone'");
    view = finder.findRequiredView(source, R.id.login_code, "field 'mLoginCode'");
    target.mLoginCode = finder.castView(view, R.id.login_code, "field 'mLoginCode'");
    view = finder.findRequiredView(source, R.id.vf_step_change, "field 'mStepFlipper'");
    target.mStepFlipper = finder.castView(view, R.id.vf_step_change, "field 'mStepFlipper'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    // mGoToStep2 is both stored and clickable, so the activity can change the button while
    // nextStep handles taps on it.
    view = finder.findRequiredView(source, R.id.goto_step_2, "field 'mGoToStep2' and method 'nextStep'");
    target.mGoToStep2 = finder.castView(view, R.id.goto_step_2, "field 'mGoToStep2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.login_nick, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.login_nick, "field 'mNickName'");
    // mSendMsg is the same view whose clicks call sendCode, so the activity can change that button
    // through the field.
    view = finder.findRequiredView(source, R.id.login_get_code, "field 'mSendMsg' and method 'sendCode'");
    target.mSendMsg = finder.castView(view, R.id.login_get_code, "field 'mSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // login_register is not kept in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_register, "method 'onRegistClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistClick();
      }
    });
  }

  /**
   * Only the fields are set to null. The listeners set in bind stay on their views and still point
   * at the target.
   */
  @Override public void unbind(T target) {
    target.mPassView0 = null;
    target.mPassView1 = null;
    target.mBirthView = null;
    target.mLoginPhone = null;
    target.mLoginCode = null;
    target.mStepFlipper = null;
    target.mToolbar = null;
    target.mGoToStep2 = null;
    target.mNickName = null;
    target.mSendMsg = null;
  }
}
