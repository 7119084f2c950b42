/*
 * A screen that binds a phone number to the signed-in user through an SMS code. The get-code
 * button checks the number, then sendSmsCode greys out the button and asks the server for a code.
 * On success it starts a 60-second countdown that relabels the button each tick and turns it back
 * on at the end; on failure the button is restored at once. The bind button checks the number and
 * the code, shows a loading dialog and calls bindPhone. Success updates the cached mobile number,
 * reports the result, sends message 10005 to UserTransformationActivity and closes the screen.
 * onDestroy stops the timer and cancels this screen's pending requests.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.TopTitleView;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.CountDownTimer2;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements
        View.OnClickListener {

    private HeadView headView;
    private TopTitleView titleView;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView getSmsButton;
    private TextView bindButton;
    private SmsCountDownTimer smsTimer;

    /**
     * Starts the screen without extras; the user enters every value on it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        initViews();
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftImageResource(R.drawable.icon_return_cancel);

        titleView = (TopTitleView) findViewById(R.id.top_title_view);
        titleView.setTitle("绑定手机");

        phoneEdit = (EditText) findViewById(R.id.edit_tel);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_code);

        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        bindButton = (TextView) findViewById(R.id.btn_bind);

        getSmsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Gives a 60000 ms total with 1000 ms ticks. The timer is created here but only started
        // when a code has been sent.
        smsTimer = new SmsCountDownTimer(getSmsButton, 60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_sms:
                // The keyboard is hidden before the number is checked and the request is sent.
                KeyboardUtils.hideKeyboard(this);
                validatePhoneAndSendSms();
                break;
            case R.id.btn_bind:
                submitBinding();
                break;
            default:
                break;
        }
    }

    private void validatePhoneAndSendSms() {
        final String phone = phoneEdit.getText().toString().trim();
        if (AccountValidator.checkPhoneNumber(this, phone)) {
            sendSmsCode(phone);
        } else {
            // An invalid number leaves the button clickable, so the user can correct it and tap
            // again.
            getSmsButton.setClickable(true);
        }
    }

    private void submitBinding() {
        final String phone = phoneEdit.getText().toString()
                .trim(); // 验证手机号
        // The number is checked first. The code is read and checked only when the number passes,
        // so one tap reports at most one invalid field.
        if (AccountValidator.checkPhoneNumber(this, phone)) {
            final String smsCode = smsCodeEdit.getText().toString().trim(); // 验证验证码
            if (AccountValidator.checkCaptcha(this, smsCode)) {
                bindPhone(phone, smsCode);
            }
        }
    }

    private void sendSmsCode(final String phone) {
        getSmsButton.setText("正在获取...");
        // The button is greyed and disabled while the request runs, so repeated taps do not send
        // more codes.
        getSmsButton.setClickable(false);
        getSmsButton.setBackgroundResource(R.drawable.bg_gray_conner_10px);
        AppEngine.getInstance().getNetworkManager()
                .sendSmsCode(this, phone, new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object object) {
                        // Once the countdown starts, its ticks replace the "正在获取..." label and
                        // keep the button disabled.
                        smsTimer.start();
                        CustomToast.showToast(BindPhoneActivity.this,
                                "验证码已经发送至\n" + "    " + phone, 1);
                    }

                    @Override
                    public void onFailed(int errorNo, String errorMsg) {
                        // Puts the button back to the same label, clickable state and green
                        // background that onFinish sets.
                        getSmsButton.setText("获取短信码");
                        getSmsButton.setClickable(true);
                        getSmsButton
                                .setBackgroundResource(R.drawable.bg_green_conner_10px);
                        CustomToast.showToast(BindPhoneActivity.this, errorMsg, 2000);
                    }
                });
    }

    private void bindPhone(final String phone, String smsCode) {
        // With no user or student info the method returns quietly: no loading dialog is shown and
        // no request is sent.
        if (UserManager.getInstance() == null
                || UserManager.getInstance().getStudentInfo() == null) {
            return;
        }

        // mLoadingDialog comes from BaseActivity and is dismissed in both callbacks.
        mLoadingDialog.showLoading("正在处理中…");
        AppEngine
                .getInstance()
                .getNetworkManager()
                .bindPhone(this,
                        phone,
                        smsCode,
                        new NetworkCallbacks.ResponseListener() {

                            @Override
                            public void onSuccess(Object object) {
                                reportBindStatus("success");
                                mLoadingDialog.dismissLoading();
                                // The in-memory profile gets the new number only when the phone is
                                // non-empty and the student info is still present. This keeps the
                                // cached user in line with the server without fetching it again.
                                if (!TextUtils.isEmpty(phone)
                                        && UserManager.getInstance()
                                        .getStudentInfo() != null) {
                                    UserManager.getInstance().getStudentInfo()
                                            .getUserInfo().setMobile(phone);
                                }
                                CustomToast.showToast(BindPhoneActivity.this,
                                        "绑定成功", 2000);
                                // Message.obtain takes a message from the shared pool. Code 10005
                                // is delivered to UserTransformationActivity through the framework
                                // manager.
                                Message message = Message.obtain();
                                message.what = 10005;
                                AppEngine.getInstance().getFrameworkManager()
                                        .sendMessage(UserTransformationActivity.class, message);
                                finish();
                            }

                            @Override
                            public void onFailed(int errorNo, String errorMsg) {
                                mLoadingDialog.dismissLoading();
                                reportBindStatus("failed");
                                CustomToast.showToast(BindPhoneActivity.this,
                                        errorMsg, 2000);
                            }
                        });
    }

    /**
     * Builds a one-entry map of "status" to the given value and reports it under the HOME module
     * with event id "1027".
     */
    private void reportBindStatus(String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", status);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1027", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops it from updating the button once the activity has been
        // destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // Cancels requests that were made with this activity as their owner, giving the
        // user-cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, so every close, including the one
        // after a successful bind, slides out toward the bottom.
        overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
    }

    /**
     * Drives the button's countdown label. It keeps its own reference to the button it updates.
     */
    private class SmsCountDownTimer extends CountDownTimer2 {
        private TextView button;

        public SmsCountDownTimer(TextView button, long millisInFuture,
                                 long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick sets the disabled, grey state again, so the button stays locked for the
            // whole countdown.
            button.setClickable(false);
            // Integer division drops the remainder: 45500 ms remaining shows "45秒后重新获取".
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
            button.setBackgroundResource(R.drawable.bg_gray_conner_10px);
        }

        @Override
        public void onFinish() {
            // At the end the button goes back to its first label and green background, and can be
            // tapped to ask for a new code.
            button.setText("获取短信码");
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.bg_green_conner_10px);
        }
    }
}
