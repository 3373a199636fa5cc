/*
 * Sets CustomToolbar's two buttons, title and two dividers from views in source. It also makes
 * every text change on the title view call updateTitle. unbind only nulls the five fields. The
 * TextWatcher added in bind stays on the title view.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class CustomToolbar$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft'");
    target.mBtnLeft = finder.castView(view, R.id.btn_left, "field 'mBtnLeft'");
    // One lookup serves both the field and the listener, so the description names both for the
    // error thrown when title_text is missing.
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTvTitle' and method 'updateTitle'");
    target.mTvTitle = finder.castView(view, R.id.title_text, "field 'mTvTitle'");
    // updateTitle takes no arguments, so it runs on every onTextChanged; the other two callbacks
    // do nothing.
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // This also fires when code calls setText on the title, not only on user edits.
        target.updateTitle();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // Each castView throws, naming the field, if the view found is not of the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight'");
    target.mBtnRight = finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
    view = finder.findRequiredView(source, R.id.left_divider, "field 'mLeftDivider'");
    target.mLeftDivider = finder.castView(view, R.id.left_divider, "field 'mLeftDivider'");
    view = finder.findRequiredView(source, R.id.right_divider, "field 'mRightDivider'");
    target.mRightDivider = finder.castView(view, R.id.right_divider, "field 'mRightDivider'");
  }

  /**
   * Runs in the same field order as bind, but it does not remove any listener.
   */
  @Override public void unbind(T target) {
    target.mBtnLeft = null;
    target.mTvTitle = null;
    target.mBtnRight = null;
    target.mLeftDivider = null;
    target.mRightDivider = null;
  }
}
