/*
 * Extends the support Toolbar with its own layout: a left image button, a title TextView, a right
 * button and two dividers. It keeps the toolbar's title and that TextView in step. The getters
 * expose the inner views so that screens can set icons and listeners on them.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import almero.bigsun.dbj.com.childrenmusic.R;

public class CustomToolbar extends Toolbar {
    @Bind(R.id.btn_left)
    ImageView mBtnLeft;
    @Bind(R.id.title_text)
    TextView mTvTitle;
    @Bind(R.id.btn_right)
    Button mBtnRight;
    @Bind(R.id.left_divider)
    ImageView mLeftDivider;
    @Bind(R.id.right_divider)
    ImageView mRightDivider;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so init runs once however the view is
     * created.
     */
    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View coreView = LayoutInflater.from(context).inflate(R.layout.custom_title_view, this, true);
        ButterKnife.bind(this, coreView);
    }

    @OnTextChanged(R.id.title_text)
    void updateTitle() {
        // Copies edits in the inner TextView into the toolbar title, but only when a title is
        // already set and differs. The equality check stops the resulting setTitle call from
        // triggering this listener again without end.
        if (!TextUtils.isEmpty(getTitle()) && !getTitle().equals(mTvTitle.getText())) {
            setTitle(mTvTitle.getText());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Writes to the TextView only when the text differs, so the text-change listener does not
        // call back into setTitle with the same value.
        if (!title.equals(mTvTitle.getText())) {
            mTvTitle.setText(title);
        }
    }

    public ImageView getLeftButton() {
        return mBtnLeft;
    }

    public TextView getTitleTextView() {
        return mTvTitle;
    }

    public Button getRightButton() {
        return mBtnRight;
    }

    public ImageView getLeftTitleDivider() {
        return mLeftDivider;
    }

    public ImageView getRightTitleDivider() {
        return mRightDivider;
    }
}
