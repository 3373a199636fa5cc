/*
 * Runs a two-step sign-up screen held in a ViewFlipper. Step one checks the phone number, a
 * verification code and a repeated password; step two collects a nickname and birth date and
 * submits the registration. sendCode generates the code on the device, keeps it and the phone
 * number in mValidCode and mValidPhone, and passes both to the user service; nextStep later
 * compares the user's input against those fields, so a code must be requested before step one can
 * pass. A background countdown relabels the send button every second and controls re-sending
 * through mCodeRetryCountdown.
 */
package almero.bigsun.dbj.com.childrenmusic.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.https.ApiManager;
import almero.bigsun.dbj.com.childrenmusic.models.web.RegistMsgResponse;
import almero.bigsun.dbj.com.childrenmusic.models.web.UserRegistResponse;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;
import almero.bigsun.dbj.com.childrenmusic.widgets.CustomToolbar;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegistActivity extends BaseActivity {

    @Bind(R.id.login_pass0)
    EditText mPassView0;
    @Bind(R.id.login_pass1)
    EditText mPassView1;
    @Bind(R.id.login_birth)
    TextView mBirthView;
    @Bind(R.id.login_phone)
    EditText mLoginPhone;
    @Bind(R.id.login_code)
    EditText mLoginCode;
    @Bind(R.id.vf_step_change)
    ViewFlipper mStepFlipper;
    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.goto_step_2)
    Button mGoToStep2;
    @Bind(R.id.login_nick)
    EditText mNickName;
    @Bind(R.id.login_get_code)
    Button mSendMsg;

    /**
     * Label for the send button during the countdown; %1$s receives the remaining seconds, which
     * the countdown subscriber pads to two digits (7 becomes "07").
     */
    private final static String REGET_MSGCODE = "%1$s秒后重发";
    /**
     * 0 while the phone/password step is shown and 1 after nextStep flips to the profile step;
     * mSpecialBackListener reads it to decide between closing and flipping back.
     */
    int mCurrentStep = 0;

    /**
     * Stays 0 until sendCode generates a code, and nextStep treats any value below 1 as "phone not
     * verified yet".
     */
    int mValidCode;
    /**
     * Phone number the current code was generated for; nextStep rejects the form if the phone
     * field was edited after the code was sent.
     */
    String mValidPhone;
    /**
     * Shared by the code request and the registration request, so onRegistClick also ignores taps
     * while a code request is still pending.
     */
    boolean isRequesting = false;
    Subscription mCountdownSubsription;
    /**
     * Seconds left before another code may be requested; sendCode only proceeds when this is 0
     * (expired) or 59 (initial value).
     */
    int mCodeRetryCountdown = 59;

    private final static int DIALOG_BIRTH = 0;
    /**
     * Birth date in Calendar terms with a zero-based month; nextStep resets it to today and the
     * date picker overwrites it.
     */
    int mYear;
    int mMonth;
    int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        getLeftTitleButton().setVisibility(View.VISIBLE);
        // The custom listener makes back on step two return to step one instead of closing the
        // screen.
        getLeftTitleButton().setOnClickListener(mSpecialBackListener);
        setTitle("注册");
        mToolbar.getLeftButton().setBackgroundResource(R.drawable.transparent);
    }

    @OnClick(R.id.goto_step_2)
    void nextStep() {
        String password0 = mPassView0.getText().toString();
        String password1 = mPassView1.getText().toString();
        String phone = mLoginPhone.getText().toString();
        String code = mLoginCode.getText().toString();


        // Checks run in order and stop at the first failure, so only one message appears; with no
        // code requested yet (mValidCode 0), the second check fails before the typed code is even
        // read.
        if (!Tools.isMobileNO(phone)) {
            AlertMessage.show(this, "请输入正确手机号");
        } else if (mValidCode < 1 || !phone.equals(mValidPhone)) {
            AlertMessage.show(this, "请先验证手机");
        }else if (TextUtils.isEmpty(code)) {
            AlertMessage.show(this, "请输入验证码");
        } else if (Tools.parseInt(code.trim()) != mValidCode) {
            AlertMessage.show(this, "验证码不正确");
        } else if (TextUtils.isEmpty(password0) || password0.trim().length() == 0) {
            AlertMessage.show(this, "密码不能为空");
        } else if (!Tools.validatePassWord(password0)) {
            AlertMessage.show(this, "密码由6-16数字或字母组成的哦");
        } else if (!password0.equals(password1)) {
            AlertMessage.show(this, "两次输入密码不相等");
        } else {
            mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            mStepFlipper.showNext();
            // Each time step two is entered the birth date is reset to today, so a date picked
            // earlier is dropped after going back and forward again; the shown month is shifted by
            // one, e.g. Calendar month 0 displays as 1.
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mBirthView.setText(mYear + "-" + (mMonth + 1) + "-" + (mDay));
            mCurrentStep = 1;
        }
    }

    /**
     * Mirrors nextStep's transition with right-side animations; entered values are left in place.
     */
    void backToFirstStep() {
        mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        mStepFlipper.showPrevious();
        mCurrentStep = 0;
    }

    @OnClick(R.id.login_get_code)
    void sendCode(){
        String mobile = mLoginPhone.getText().toString();
        if(!Tools.isMobileNO(mobile)){
            AlertMessage.show(this, "手机号不符合规则");
        }else if(mCodeRetryCountdown <= 0 || mCodeRetryCountdown == 59){
            // The countdown starts before the request is made, so the button counts down even if
            // the request later fails.
            startNewMsgCounting();
            // A fresh code replaces the old one, so a code from an earlier request no longer
            // passes nextStep.
            mValidCode = Tools.generateValidateCode();
            mValidPhone = mobile;
            showLoadingDialog();
            isRequesting = true;
            // bindActivity ties delivery to this activity; the call runs on the io scheduler and
            // the callbacks run on the main thread, where they touch views.
            AppObservable.bindActivity(this, ApiManager.getInstance().getUserService().sendRegistMessage(mValidCode+"", mobile, "0"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RegistMsgResponse>() {
                        @Override
                        public void call(RegistMsgResponse registMsgResponse) {
                            hideLoadingLoading();
                            isRequesting = false;
                            if(registMsgResponse != null){
                                // The server's status description is shown for any non-null
                                // response, whether or not it reports success.
                                AlertMessage.show(RegistActivity.this, registMsgResponse.getValidateStatus().getDesc());
                                if(registMsgResponse.getValidateStatus() != RegistMsgResponse.MsgResult.SUCCESS){
                                    //TODO reset button
                                }
                            }else{
                                AlertMessage.show(RegistActivity.this, "请您稍后再试");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error path clears the loading dialog and isRequesting just as
                            // the success path does, so registration is not blocked afterwards.
                            hideLoadingLoading();
                            isRequesting = false;
                            AlertMessage.show(RegistActivity.this, "请您稍后再试");
                        }
                    });
        }
    }

    @OnClick(R.id.login_birth)
    void onPickBirth() {
        // Routed through the activity's managed dialogs to onCreateDialog with DIALOG_BIRTH.
        showDialog(DIALOG_BIRTH);
    }


    @OnClick(R.id.login_register)
    void onRegistClick(){
        if(!isRequesting){
            String userName = mLoginPhone.getText().toString();
            String password0 = mPassView0.getText().toString();
            // The Calendar starts at the current moment and only year, month and day are replaced,
            // so the sent milliseconds keep today's time of day; the value is sent as a decimal
            // string.
            Calendar c = Calendar.getInstance();
            c.set(mYear, mMonth, mDay);
            long birthday = c.getTimeInMillis();
            String nickName = mNickName.getText().toString();
            // Fixed request values; registerType "0" matches the type sent with the code request
            // in sendCode.
            String registerType = "0";
            String roleType = "7";
            String kindergartenName = "";
            String channelKey = ApiManager.APP_CHANNEL;

            if(TextUtils.isEmpty(nickName)){
                AlertMessage.show(this, "宝贝姓名不能为空");
                return;
            }else if(nickName.length() > 20){
                AlertMessage.show(this, "宝贝姓名长度不能大于20个字符");
                return;
            }
            isRequesting = true;
            showLoadingDialog();
            AppObservable.bindActivity(this, ApiManager.getInstance().getUserService().userRegist(userName, password0, nickName, birthday+"", registerType, roleType, kindergartenName, channelKey))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegistResponse>() {
                        @Override
                        public void call(UserRegistResponse userRegistResponse) {
                            hideLoadingLoading();
                            isRequesting = false;
                            if(userRegistResponse != null){
                                // Only a SUCCESS status opens the login screen and finishes this
                                // activity; any other status shows its description and keeps the
                                // form open.
                                if(userRegistResponse.getRegisterStatus() == UserRegistResponse.RegistResult.SUCCESS){
                                    AlertMessage.show(RegistActivity.this, "注册成功");
                                    Tools.gotoLogin(RegistActivity.this);
                                    finish();
                                }else{
                                    AlertMessage.show(RegistActivity.this, userRegistResponse.getRegisterStatus().getDesc());
                                }
                            }else{
                                AlertMessage.show(RegistActivity.this, "请稍后再试哦");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingLoading();
                            isRequesting = false;
                            AlertMessage.show(RegistActivity.this, "请稍后再试哦");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the subscription makes the countdown loop stop at its next isUnsubscribed check.
        if(mCountdownSubsription != null){
            mCountdownSubsription.unsubscribe();
        }
    }

    /**
     * Builds a cold observable that runs on its own thread and emits 59 down to 0 one second
     * apart; the subscriber on the main thread updates the button label and mCodeRetryCountdown.
     */
    private void startNewMsgCounting(){
        // stop a countdown that is still running before starting a new one
        if(mCountdownSubsription != null && !mCountdownSubsription.isUnsubscribed()){
            // A running countdown is cancelled first so two loops never write the label at once.
            mCountdownSubsription.unsubscribe();
        }
        mCountdownSubsription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Reset on the background thread when the producer starts, before the first value
                // reaches the main thread.
                mCodeRetryCountdown = 59;
                // The loop also checks for unsubscription, so onDestroy or a restart ends the
                // thread within about a second.
                for(int i=59; i>=0 && !subscriber.isUnsubscribed(); i--){
                    subscriber.onNext(i);
                    try{
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    }catch (Exception e){

                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer text) {
                        mSendMsg.setText(String.format(REGET_MSGCODE, text<10?"0"+text:""+text));
                        mCodeRetryCountdown = text;
                        // At 0 the initial label comes back, and the counter value 0 lets sendCode
                        // run again.
                        if(text == 0){
                            mSendMsg.setText("获取验证码");
                            mCodeRetryCountdown = 0;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AlertMessage.show(RegistActivity.this, "发送失败，请稍后再试").show();
                    }
                });

    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_BIRTH is handled; the picker opens on the stored date, and its maximum of
        // now prevents picking a future birth date.
        switch (id) {
            case DIALOG_BIRTH:
                DatePickerDialog rtn = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        mBirthView.setText(mYear + "-" + (mMonth + 1) + "-" + (mDay));

                    }
                }, mYear, mMonth, mDay);
                rtn.getDatePicker().setMaxDate(System.currentTimeMillis());
                return rtn;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Closes the screen on step one; on step two it flips back to step one instead.
     */
    private View.OnClickListener mSpecialBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentStep == 0) {
                finish();
            } else {
                backToFirstStep();
            }
        }
    };

}
