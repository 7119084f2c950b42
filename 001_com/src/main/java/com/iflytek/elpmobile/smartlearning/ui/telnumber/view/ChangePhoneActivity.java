/*
 * Screen that asks the server to send an SMS code to the current phone number and then checks the
 * code the user types. The number arrives as the phoneNum extra; one button asks the presenter to
 * send a code, and the confirm button submits the typed code. A send success starts a 60-second
 * countdown that keeps the send button disabled. A check success logs the event and replaces this
 * screen with BindPhoneActivity, passing the same number. Analytics reports event 1009 for each
 * send tap and 1010 for each submit outcome, an empty input included.
 */
package com.iflytek.elpmobile.smartlearning.ui.telnumber.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.ChangePhoneContract;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.presenter.ChangePhonePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 *
 */
public class ChangePhoneActivity extends MvpActivity implements View.OnClickListener, ChangePhoneContract.ChangePhoneView {
    private TextView tipsView;
    private EditText authCodeInput;
    private TextView obtainCodeButton;
    private TextView confirmButton;

    /**
     * Keeps startCountDown from restarting a running countdown; set true on each tick and false
     * when the timer finishes.
     */
    private Boolean isCountingDown = false;
    /**
     * Countdown length in milliseconds; with one-second ticks the button label starts near 60
     * seconds.
     */
    final long countDownMillis = 60000;// 倒计时1分钟
    private SmsCountDownTimer countDownTimer = null;

    /**
     * Read from the intent in onCreate; launch always sets it, but another caller may leave it
     * null.
     */
    private String phoneNum;    // 要修改的手机号码

    @Override
    @NonNull
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra key here must match the one onCreate reads.
     */
    public static void launch(Context context, String phoneNum) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_phone);
        // Must run before initViews, which formats the tips text with this number.
        phoneNum = getIntent().getStringExtra("phoneNum");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its callbacks stop updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.txt_change_phone_tips);
        authCodeInput = (EditText) findViewById(R.id.change_phone_authcode);
        obtainCodeButton = (TextView) findViewById(R.id.btn_obtain_authcode);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        // The tips string resource is formatted with phoneNum, then passed to
        // StringUtils.highlightColor with a color resource and the pattern [0-9]*.
        String tempString = getString(R.string.app_change_phone_tips, phoneNum);
        tipsView.setText(StringUtils.highlightColor(this, tempString, R.color.color_57595b, "[0-9]*"));

        confirmButton.setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        ((ChangePhoneContract.ChangePhonePresenter) getPresenter()).sendSmsCode(this, phoneNum);
    }

    /**
     * 提交验证码
     */
    private void submitAuthCode() {
        // An empty code never reaches the server: it is logged as a failure with an error text and
        // shown as a toast. Only non-empty text goes to the presenter.
        if(TextUtils.isEmpty(authCodeInput.getText().toString())) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNum);
            params.put("status", "failed");
            params.put("error", "请输入验证码");
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1010", params);

            CustomToast.showToast(this, "请输入验证码", 1);
        }else {
            ((ChangePhoneContract.ChangePhonePresenter) getPresenter()).verifySmsCode(this, phoneNum, authCodeInput.getText().toString());
        }
    }

    /**
     * Inner class, so its callbacks can change the activity's button and countdown flag directly.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时间长度
         * @param countDownInterval 自动回调时间间隔
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again and shows the remaining whole seconds; for
            // example, 42500 ms left gives 42500 / 1000 = 42 秒.
            isCountingDown = true;
            setLoading(false);
            obtainCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_gray_conner_10px));
            obtainCodeButton.setText((millisUntilFinished / 1000) + "  秒");
        }

        @Override
        public void onFinish() {
            obtainCodeButton.setText("获取验证码");
            obtainCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_green_conner_10px));
            // Restores the green background and enables the button so a new code can be requested.
            setLoading(true);
            isCountingDown = false;
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {

        // A running countdown is left as it is. Otherwise any old timer is cancelled before a new
        // 60-second timer with one-second ticks starts.
        if (!isCountingDown) {

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            countDownTimer = new SmsCountDownTimer(countDownMillis, 1000);
            countDownTimer.start();
        }
    }

    @Override
    public void setLoading(boolean isLogin) {
        // true enables the obtain-code button and false disables it; both the presenter and the
        // countdown timer use it this way.
        if (isLogin) {
            obtainCodeButton.setClickable(true);
            obtainCodeButton.setEnabled(true);
        } else {
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitAuthCode();
                break;
            case R.id.btn_obtain_authcode:
                // The tap is logged as 1009 even when the presenter does nothing because no view
                // is attached.
                requestSmsCode();

                Map<String, String> params = new HashMap<>();
                params.put("mobile", phoneNum);
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1009", params);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        // mLoadingDialog comes from MvpActivity; when it is null, the message is not shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.show(message);
        }
    }

    @Override
    public void showSuccess() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSendSMS4MobileSuccess() {
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the button usable.
        startCountDown();
        CustomToast.showToast(this, "验证码已发送", 2000);
    }

    @Override
    public void onSendSMS4MobileFail(String errorDescription) {
        CustomToast.showToast(this, errorDescription, 2000);
    }

    @Override
    public void onCheckSMS4MobileSuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("status", "success");
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1010", params);

        // The number and origin "setting" go to BindPhoneActivity, and finish removes this screen
        // so Back does not return to it.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("origin", "setting");
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckSMS4MobileFail(String errorDescription) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("status", "failed");
        params.put("error", errorDescription);
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1010", params);

        CustomToast.showToast(this, errorDescription, 2000);
    }

    @NonNull
    public ChangePhoneContract.ChangePhonePresenter newPresenter() {
        // createPresenter delegates here, so this is the one place that chooses the presenter
        // type.
        return new ChangePhonePresenter();
    }
}
