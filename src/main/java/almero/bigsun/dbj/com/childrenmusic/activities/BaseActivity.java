package almero.bigsun.dbj.com.childrenmusic.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

/**
 * Base of the app's screens: the title and back button of the screen's CustomToolbar, a shared
 * loading dialog, and a rightward swipe that closes the screen unless isSupportSwipFinish says no.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mLoadingDialog;
    private GestureDetector mSwipeDetector;

    /**
     * A swipe closes the screen when it runs at least 100dp to the right and moves less than
     * half that far up or down.
     */
    private GestureDetector.SimpleOnGestureListener mSwipeListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getRawX() - e1.getRawX();
            float dy = e2.getRawY() - e1.getRawY();
            if (velocityX > 0 && dx > Tools.getPixelByDip(BaseActivity.this, 100) && Math.abs(dy) < dx / 2) {
                finish();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeDetector = new GestureDetector(this, mSwipeListener);
    }

    /**
     * The screen's title bar, or null when it has none.
     */
    public abstract CustomToolbar getToolbar();

    /**
     * Whether a rightward swipe closes this screen.
     */
    protected boolean isSupportSwipFinish() {
        return true;
    }

    /**
     * Every touch still reaches the views; the detector only watches for the closing swipe.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null && isSupportSwipFinish()) {
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The toolbar's left button, or null when the screen has no toolbar.
     */
    public ImageView getLeftTitleButton() {
        return getToolbar() == null ? null : getToolbar().getLeftButton();
    }

    /**
     * Shows the toolbar's left button as a back button that closes the screen.
     */
    public void showTitleBack() {
        ImageView leftButton = getLeftTitleButton();
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Also shows the title on the toolbar. setTitle(int) comes here through Activity.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getToolbar() != null && title != null) {
            getToolbar().setTitle(title);
        }
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingLoading();
        super.onDestroy();
    }
}
