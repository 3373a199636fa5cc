/*
 * Edits the user's nickname. The field is prefilled from the app's user info, and OK checks the
 * length before sending the new name to the user service off the main thread. On success the name
 * is written back to the local user info and UserInfoModifiedEvent is posted. Cancel or a touch
 * above or below the operation panel closes the screen, and every server reply or error also
 * closes it.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.UserInfoModifiedEvent;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseResponseModel;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import de.greenrobot.event.EventBus;

import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NickModifyActivity extends BaseActivity {

    @Bind(R.id.et_nick)
    EditText mEtNick;
    @Bind(R.id.ll_op_container)
    View mOperateContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_nick_modify);
        ButterKnife.bind(this);
        mEtNick.setText(AppContext.getInstance().getUserInfo().getNickName());
        // Puts the cursor after the prefilled name.
        mEtNick.setSelection(mEtNick.getText().length());
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }

    @OnClick({R.id.bt_ok, R.id.bt_cancel})
    void onButtonClick(View view) {
        if (view.getId() == R.id.bt_ok) {
            // Lengths count characters. An over-long name, say 23 characters, is trimmed to its
            // first 20 and not sent, so the user must press OK again.
            if (mEtNick.getText().length() <= 0) {
                AlertMessage.show(this, "宝贝姓名不能为空");
            } else if (mEtNick.getText().length() > 20) {
                AlertMessage.show(this, "宝贝姓名不能大余20个字符");
                mEtNick.setText(mEtNick.getText().subSequence(0, 20));
                mEtNick.setSelection(mEtNick.getText().length());
            } else {
                this.showLoadingDialog();
                // Hiding the panel takes the buttons away, so the request cannot be sent twice
                // while it is pending.
                mOperateContainer.setVisibility(View.GONE);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, so the callbacks may update views and show messages.
                AppObservable.bindActivity(NickModifyActivity.this,
                        ApiManager.getInstance().getUserService().updateUserNickName(AppContext.getInstance().getUserInfo().getUserID(), mEtNick.getText().toString()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseModel>() {
                            @Override
                            public void call(BaseResponseModel baseResponseModel) {
                                // Status 0 means success. Only then is the local name updated,
                                // read again from the field when the reply arrives.
                                if (baseResponseModel.getStatus() == 0) {
                                    AlertMessage.show(NickModifyActivity.this, "修改成功");
                                    AppContext.getInstance().getUserInfo().setNickName(mEtNick.getText().toString());
                                    EventBus.getDefault().post(new UserInfoModifiedEvent());
                                } else {
                                    AlertMessage.show(NickModifyActivity.this, "修改失败");
                                }
                                NickModifyActivity.this.hideLoadingLoading();
                                NickModifyActivity.this.finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error, not only a network failure, gets the network message
                                // and closes the screen.
                                AlertMessage.show(NickModifyActivity.this, "网络似乎不通,请检查网络后重试");
                                NickModifyActivity.this.hideLoadingLoading();
                                NickModifyActivity.this.finish();
                            }
                        });
            }
        } else {
            finish();
        }
    }

    // a touch above or below the operation panel closes the screen
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is masked so pointer-index bits cannot hide a down event. The raw screen y is
        // compared with the panel's on-screen top: for a top of 800 and a height of 300, taps at
        // 700 or 1150 close the screen, while 900 does not.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            float yDown = event.getRawY();
            int[] panel = new int[2];
            mOperateContainer.getLocationOnScreen(panel);
            if (yDown < panel[1] || yDown > panel[1] + mOperateContainer.getHeight()) {
                this.finish();
            }
        }
        return super.onTouchEvent(event);
    }
}
