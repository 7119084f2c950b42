/*
 * Lets the signed-in user bind a mobile number to the account, or replace it, by confirming an SMS
 * code. obtainAuthCode validates the number and calls requestAuthCode, which asks the server for
 * the SMS. Only after the server accepts does it start a 60-second AuthCodeCountdown, which keeps
 * the obtain button disabled. confirm validates the number and the code, then bindMobile submits
 * both; on success it updates the cached profile, notifies SettingPresenterImpl and routes by
 * origin. currentPhone (the number already on the account) picks "bind" or "modify" in every
 * reported event, and origin picks the title and the route after success.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.PresenterManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadViewNew;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.ui.setting.presenter.SettingPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for both buttons; the two edit fields also register this listener but fall
 * through to the default branch.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initViews and the follow-up intent use the literal "origin", which equals this key's value.
     */
    public static final String EXTRA_ORIGIN = "origin";
    public static final String FROM_MAIN = "FROM_MAIN";

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private TextView obtainAuthCodeButton;
    private TextView confirmButton;
    /**
     * Set true on every tick and false on finish, so startCountdown will not restart a timer that
     * is still running.
     */
    private Boolean isCountingDown = false; // 标识当前是否在等待获取手机验证码的程序中
    private String origin = "";
    private AuthCodeCountdown countdown = null;
    /**
     * 60 000 ms counted down in 1000 ms steps, so the obtain button shows whole seconds left.
     */
    final long countdownMillis = 60 * 1000;

    // 当前手机号码
    private String currentPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_phone);
        // Null or empty when the account has no number yet; TextUtils.isEmpty treats both as the
        // "bind" case throughout.
        currentPhone = getIntent().getStringExtra("phoneNum");
        initViews();
        initListeners();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.bind_phone_num);
        authCodeEdit = (EditText) findViewById(R.id.change_phone_authcode);
        obtainAuthCodeButton = (TextView) findViewById(R.id.btn_obtain_authcode);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        HeadViewNew head = (HeadViewNew) findViewById(R.id.head_view);

        // Without the extra, origin stays "" rather than null, so the equals checks below and in
        // bindMobile have a value to compare.
        if (getIntent().hasExtra("origin")) {
            origin = getIntent().getStringExtra("origin");
        }

        // Coming from the home screen the page acts as a verification step: different title, a
        // "next" button, and the known number prefilled.
        if (origin.equals(FROM_MAIN)) {  //从首页跳转过来
            head.setTitle("验证手机号码");
            confirmButton.setText("下一步");
            //获取用户手机号
            if (!TextUtils.isEmpty(currentPhone)) {
                //手机号填湊
                phoneEdit.setText(currentPhone);
                // Puts the cursor after the prefilled digits so typing continues at the end.
                phoneEdit.setSelection(currentPhone.length());

            }
        } else {
            // Outside the home-screen flow, the title depends only on whether an old number
            // exists.
            if (TextUtils.isEmpty(currentPhone)) {
                head.setTitleRes(R.string.str_bind_mobile);
            } else {
                head.setTitleRes(R.string.str_modify_mobile);
            }
        }
    }

    private void initListeners() {
        phoneEdit.setOnClickListener(this);
        authCodeEdit.setOnClickListener(this);
        obtainAuthCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.btn_obtain_authcode:
                obtainAuthCode();
                break;
            default:
                break;
        }
    }

    private void obtainAuthCode() {
        //event log
        Map<String, String> content = new HashMap<String, String>();
        // The event records the raw field text, while validation below uses the trimmed text.
        content.put("mobile", phoneEdit.getText().toString());
        if (TextUtils.isEmpty(currentPhone)) {
            //点击绑定手机
            content.put("type", "bind");
        } else {
            //点击修改手机
            content.put("type", "modify");
        }
        // Event 1011 is reported before validation, so taps with an invalid number are logged too.
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1011", content);

        String phone = phoneEdit.getText().toString().trim();
        if (AccountValidator.checkPhoneNumber(this, phone)) {
            requestAuthCode(phone);
        } else {
            // Re-enables the obtain button, so a rejected number never leaves it locked.
            setObtainButtonEnabled(true);
        }
    }

    /**
     * 验证码点击后60s不可点
     */
    private void startCountdown() {
        if (!isCountingDown) {
            // Cancels any earlier timer before replacing it, so two timers never drive the same
            // button.
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }
            countdown = new AuthCodeCountdown(countdownMillis, 1000);
            countdown.start();
        }
    }


    private void confirm() {
        String phoneNum = phoneEdit.getText().toString().trim();
        // Blocks repeat submissions while this runs; every failure branch below and both network
        // callbacks make the button clickable again.
        confirmButton.setClickable(false);
        if (AccountValidator.checkPhoneNumber(this, phoneNum)) {
            String authCode = authCodeEdit.getText().toString().trim();
            if (AccountValidator.checkCaptcha(this, authCode)) {
                showLoading("正在处理中…");
                bindMobile(phoneNum, authCode);
            } else {
                // A captcha that fails the format check is reported as event 1012 with status
                // failed, the same event the server outcome uses.
                Map<String, String> content = new HashMap<String, String>();
                content.put("mobile",phoneEdit.getText().toString());
                content.put("status","failed");
                content.put("error","验证码错误");
                if(TextUtils.isEmpty(currentPhone)) {
                    content.put("type","bind");
                } else {
                    content.put("type","modify");
                }
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1012", content);
                confirmButton.setClickable(true);
            }
        } else {
            // A phone number that fails validation is likewise reported as a failed 1012 event
            // before the button is restored.
            Map<String, String> content = new HashMap<String, String>();
            content.put("mobile",phoneEdit.getText().toString());
            content.put("status","failed");
            content.put("error","请输入正确的手机号");
            if(TextUtils.isEmpty(currentPhone)) {
                content.put("type","bind");
            } else {
                content.put("type","modify");
            }
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1012", content);
            confirmButton.setClickable(true);
        }
    }

    /**
     * 发送验证码
     */
    private void requestAuthCode(String phone) {
        showLoading("正在获取验证码…");
        // The obtain button stays disabled from here until the countdown ends or the request
        // fails.
        setObtainButtonEnabled(false);
        AppEngine.getInstance().getNetworkManager().requestSmsCode(this, phone, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // The countdown starts only after the server accepts; on failure the button is
                // re-enabled at once so the user can retry.
                startCountdown();
                dismissLoading();
                confirmButton.setClickable(true);
                CustomToast.showToast(BindPhoneActivity.this, "验证码已发送", 2000);
            }

            @Override
            public void onFailed(int code, String message) {
                setObtainButtonEnabled(true);
                dismissLoading();
                confirmButton.setClickable(true);
                CustomToast.showToast(BindPhoneActivity.this, message, 2000);
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindMobile(final String phone, final String authCode) {

        // If there is no user session, or the profile matching the parent/student role is missing,
        // the call is abandoned without a server request: the loading dialog goes away and the
        // button is restored.
        if (UserManager.getInstance() == null ||
                (UserManager.getInstance().isParent() && UserManager.getInstance().getParentInfo() == null) ||
                (!UserManager.getInstance().isParent() && UserManager.getInstance().getStudentInfo() == null)) {
            dismissLoading();
            confirmButton.setClickable(true);
            return;
        }
        AppEngine.getInstance().getNetworkManager().bindMobile(this, phone, authCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                //event log
                Map<String, String> content = new HashMap<String, String>();
                content.put("mobile", phoneEdit.getText().toString());
                content.put("status", "success");
                if (TextUtils.isEmpty(currentPhone)) {
                    content.put("type", "bind");
                } else {
                    content.put("type", "modify");
                }
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1012", content);

                dismissLoading();
                confirmButton.setClickable(true);
                // Writes the new number into the in-memory profile of the current role, so screens
                // reading UserManager see it without another fetch.
                if (UserManager.getInstance().isParent()) {
                    if (!TextUtils.isEmpty(phone) && UserManager.getInstance().getParentInfo() != null) {
                        UserManager.getInstance().getParentInfo().setMobile(phone);
                    }
                } else {
                    if (!TextUtils.isEmpty(phone) && UserManager.getInstance().getStudentInfo() != null) {
                        UserManager.getInstance().getStudentInfo().getUserInfo().setMobile(phone);
                    }
                }

                // Three routes: from home, continue to BindChildActivity; from settings with a
                // mobile-number account, log in again; otherwise just a toast.
                if (origin.equals(FROM_MAIN)) {
                    CustomToast.showToast(BindPhoneActivity.this, "验证成功", 2000);
                    Intent bind = new Intent(BindPhoneActivity.this, BindChildActivity.class);
                    bind.putExtra("origin", FROM_MAIN);
                    startActivity(bind);
                } else {
                    // For a "mobile" account type the login name is the number itself, so after a
                    // change from settings the user is sent to log in with the new number.
                    if (origin.equals("setting") && "mobile".equals(UserManager.getInstance().getAccountType())) {
                        jumpToLogin(phone); // 跳转到登录界面
                    } else {
                        CustomToast.showToast(BindPhoneActivity.this, "绑定成功", 2000);
                    }
                }

                // Message 10005 goes to the settings presenter on every success route, before this
                // screen closes.
                Message message = Message.obtain();
                message.what = 10005;
                PresenterManager.getInstance().sendMessageTo(message, SettingPresenterImpl.class);

                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                // The server's message is shown as-is and also recorded as the error in the failed
                // 1012 event.
                dismissLoading();
                confirmButton.setClickable(true);
                CustomToast.showToast(BindPhoneActivity.this, message, 2000);
                //event log
                Map<String, String> content = new HashMap<String, String>();
                content.put("mobile", phoneEdit.getText().toString());
                content.put("status", "failed");
                content.put("error", message);
                if (TextUtils.isEmpty(currentPhone)) {
                    content.put("type", "bind");
                } else {
                    content.put("type", "modify");
                }
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1012", content);
            }
        });
    }

    /**
     * 跳转到登录界面
     *
     * @param loginName 登录名
     */
    private void jumpToLogin(String loginName) {
        ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd")).deleteUserPwd(currentPhone, LoginType.ZX.getValue());
        // The saved password row for the old number (currentPhone, ZX login type) has just been
        // deleted; the login screen is prefilled with the new number.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("loginName", loginName);
        // Clears the session and then sends message 22 to MainActivity.
        UserManager.getInstance().clearUserInfo();
        Message message = Message.obtain();
        message.what = 22;
        AppEngine.getInstance().getFrameworkManager().sendMessageTo(MainActivity.class, message);
        //清除输入密码的状态保存
        if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
            // For the CY login type the saved account and password are overwritten with empty
            // strings; for any other type with null.
            UserManager.getInstance().saveUserAccountInfo(false, "", "", UserManager.getInstance().getCurrentloginType());
        } else {
            UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
        }
        // Together these flags clear the activities above an existing LoginActivity and reuse that
        // instance instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 注销有赞关联账户
        YouzanSDK.userLogout(this);
        // The SDK account is logged out first, so the login screen opens with no linked session
        // left.
        startActivity(intent);
        finish();
    }

    /**
     * Sets both flags so the button looks disabled and also ignores taps.
     */
    private void setObtainButtonEnabled(boolean enabled) {
        obtainAuthCodeButton.setClickable(enabled);
        obtainAuthCodeButton.setEnabled(enabled);
    }

    /**
     * 显示loading
     */
    private void showLoading(String msg) {
        // mLoadingDialog comes from BaseActivity; each path that shows it dismisses it in both
        // outcomes.
        mLoadingDialog.show(msg);
    }

    private void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause keep the analytics durations paired.
        MobclickAgent.onPageStart("BindPhoneActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindPhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancels a running timer so its callbacks never touch the views of a destroyed activity.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        super.onDestroy();
    }

    /**
     * A non-static inner class, so its callbacks update this activity's button and isCountingDown
     * directly.
     */
    class AuthCodeCountdown extends CountDownTimer {

        public AuthCodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the green "get code" state and clears the flag so startCountdown can run
            // again.
            dismissLoading();
            obtainAuthCodeButton.setText("获取验证码");
            obtainAuthCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_green_conner_10px));
            setObtainButtonEnabled(true);
            isCountingDown = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick sets the flag and disables the button again, so the gray locked state
            // holds for the whole minute.
            isCountingDown = true;
            setObtainButtonEnabled(false);
            obtainAuthCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_gray_conner_10px));
            // Integer division gives whole seconds, e.g. 45 300 ms left shows "45  秒".
            obtainAuthCodeButton.setText(millisUntilFinished / 1000 + "  秒");
        }
    }
}
