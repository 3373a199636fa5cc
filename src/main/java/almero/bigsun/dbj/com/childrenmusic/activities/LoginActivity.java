/*
 * Logs a user in with a phone number and a password. onCreate binds the views and then sets up the
 * toolbar. onLoginClick checks both inputs, sends userLogin on an io thread and handles the reply
 * on the main thread, and isRequesting keeps a second request from starting while the first is
 * out.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseResponseModel;
import almero.bigsun.dbj.com.childrenmusic.models.UserInfo;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Phone and password login. On success the returned user goes into AppContext's user info and is
 * saved with a LOGIN event; any other answer keeps the screen open.
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.et_login_phone)
    EditText mPhoneView;
    @Bind(R.id.et_login_password)
    EditText mPasswordView;

    /**
     * Set to true when the request is sent and cleared by whichever callback runs, so taps in
     * between do nothing.
     */
    boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views in it. showTitleBack and
        // setTitle then reach the toolbar through getToolbar, which stays null until bind has run.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        showTitleBack();
        setTitle("登录");
    }

    @Override
    public CustomToolbar getToolbar() {
        // BaseActivity reads this for the title and back button, and it is null before bind runs
        // in onCreate.
        return mToolbar;
    }

    @OnClick(R.id.bt_login)
    void onLoginClick() {
        String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The phone is checked first, then the password. A password of only spaces, for example
        // three spaces, counts as empty because trim leaves a length of 0. The password that is
        // sent is the untrimmed text.
        if (!Tools.isMobileNO(phone)) {
            AlertMessage.show(this, "手机号不符合规则");
        } else if (TextUtils.isEmpty(password) || password.trim().length() == 0) {
            AlertMessage.show(this, "密码不能为空");
        } else if (!isRequesting) {
            isRequesting = true;
            showLoadingDialog();
            // subscribeOn runs the request on an io thread. observeOn brings both callbacks back
            // to the main thread, where the dialog and views can be touched.
            AppObservable.bindActivity(this, ApiManager.getInstance().getUserService().userLogin(phone, password))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseModel<UserInfo>>() {
                        @Override
                        public void call(BaseResponseModel<UserInfo> response) {
                            // Both callbacks hide the dialog and clear isRequesting first, so any
                            // outcome lets the button send again.
                            hideLoadingLoading();
                            isRequesting = false;
                            if (response == null) {
                                AlertMessage.show(LoginActivity.this, "请稍后重试");
                            } else if (response.getStatus() == 0 && !Tools.isListEmpty(response.getData())) {
                                UserInfo loginUser = response.getData().get(0);
                                // Four fields are copied onto the object that AppContext returns,
                                // and its other fields keep their old values. saveUserInfo(true)
                                // then stores the result.
                                UserInfo userInfo = AppContext.getInstance().getUserInfo();
                                userInfo.setUserID(loginUser.getUserID());
                                userInfo.setNickName(loginUser.getNickName());
                                userInfo.setBirthday(loginUser.getBirthday());
                                userInfo.setHeadImgPath(loginUser.getHeadImgPath());
                                AppContext.getInstance().saveUserInfo(true);
                                AlertMessage.show(LoginActivity.this, "登录成功");
                                finish();
                            } else {
                                AlertMessage.show(LoginActivity.this, response.getDesc());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingLoading();
                            isRequesting = false;
                            // A thrown error gets the same retry alert as a null reply.
                            AlertMessage.show(LoginActivity.this, "请稍后重试");
                        }
                    });
        }
    }

    /**
     * Registration ends by opening a new login screen, so this one closes.
     */
    @OnClick(R.id.bt_login_regist)
    void onRegistClick() {
        startActivity(new Intent(this, RegistActivity.class));
        finish();
    }
}
