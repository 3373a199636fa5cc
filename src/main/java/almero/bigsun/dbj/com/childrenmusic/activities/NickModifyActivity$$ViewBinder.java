/*
 * Connects a NickModifyActivity to its nickname field, its button container and its two buttons.
 * The field and the container are stored, and both buttons call the same onButtonClick. unbind
 * clears the two stored fields but leaves the listeners on the buttons.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import almero.bigsun.dbj.com.childrenmusic.R;

public class NickModifyActivity$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.activities.NickModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nick, "field 'mEtNick'");
    target.mEtNick = finder.castView(view, R.id.et_nick, "field 'mEtNick'");
    view = finder.findRequiredView(source, R.id.ll_op_container, "field 'mOperateContainer'");
    // The container is kept as a plain View, so no cast is made.
    target.mOperateContainer = view;
    // Both buttons go to onButtonClick, which tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.bt_ok, "method 'onButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, and onButtonClick uses it to tell bt_ok from bt_cancel.
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "method 'onButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  /**
   * bt_ok and bt_cancel were never stored, so there is nothing to clear for them.
   */
  @Override public void unbind(T target) {
    target.mEtNick = null;
    target.mOperateContainer = null;
  }
}
