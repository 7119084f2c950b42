/*
 * Lets a user who signed in through another login finish binding an account, either with an SMS
 * verification code or with a login name, as chosen by a type extra set by one of two static
 * starters. initViews reads the serialized OtherLoginInfo and the type, shows the matching input,
 * and attaches a watcher so the bind button is enabled only while that field has text. submitBind
 * writes verifyType and verifyValue into the shared loginInfo and posts it; on success it parses
 * the returned user and routes onward. Requesting a code starts a 60-second countdown that keeps
 * the obtain button disabled, and onDestroy cancels it.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;

public class BindZhixueAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by both starters and read back in initViews and submitBind.
     */
    private static String EXTRA_TYPE_KEY = "KEY_TYPE";
    private static String EXTRA_INFO_KEY = "KEY_INFO";

    /**
     * Values of the type extra; submitBind treats anything other than the phone value, including a
     * missing one, as the name flow.
     */
    private static String TYPE_PHONE_VALUE = "TYPE_PHONE";
    private static String TYPE_NAME_VALUE = "TYPE_NAME";

    private LinearLayout backLayout;
    private LinearLayout verifyPhoneLayout;
    private FrameLayout nameLayout;
    private TextView promptText;
    private TextView alertText;
    private EditText loginNameEdit;
    private EditText authCodeEdit;
    private Button bindButton;
    private Button obtainCodeButton;

    /**
     * Deserialized from the intent in initViews and changed in place by submitBind before it is
     * posted, so each bind attempt overwrites the previous verify fields.
     */
    private OtherLoginInfo loginInfo;

    /**
     * Set true on every tick and false when the timer finishes; startCountDown creates a new timer
     * only while it is false.
     */
    private Boolean isCounting = false;
    private CodeCountDownTimer countDownTimer = null;

    /**
     * 60 * 1000 = 60000 ms, the length of the resend countdown, ticked once per 1000 ms.
     */
    final long codeTimeoutMillis = 60 * 1000;

    /**
     * Both starters put the same two extras; loginInfo travels as a Serializable and is read back
     * with getSerializableExtra.
     */
    public static void startWithNameType(Context context, OtherLoginInfo loginInfo) {
        Intent intent = new Intent(context, BindZhixueAccountActivity.class);
        intent.putExtra(EXTRA_TYPE_KEY, TYPE_NAME_VALUE);
        intent.putExtra(EXTRA_INFO_KEY, loginInfo);
        context.startActivity(intent);
    }

    public static void startWithPhoneType(Context context, OtherLoginInfo loginInfo) {
        Intent intent = new Intent(context, BindZhixueAccountActivity.class);
        intent.putExtra(EXTRA_TYPE_KEY, TYPE_PHONE_VALUE);
        intent.putExtra(EXTRA_INFO_KEY, loginInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_zhixue);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the obtain button after the activity is gone,
        // and clearing the field lets a later startCountDown build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // Without the info extra the method returns before any view lookup, so every view field
        // stays null and no click listener is attached.
        if (this.getIntent() == null || this.getIntent().getSerializableExtra(EXTRA_INFO_KEY) == null)
            return;
        //init data
        loginInfo = (OtherLoginInfo) this.getIntent().getSerializableExtra(EXTRA_INFO_KEY);


        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);

        obtainCodeButton = (Button) findViewById(R.id.btn_obtain_authcode);
        obtainCodeButton.setOnClickListener(this);

        loginNameEdit = (EditText) findViewById(R.id.login_name);
        authCodeEdit = (EditText) findViewById(R.id.authcode_edt);

        nameLayout = (FrameLayout) findViewById(R.id.layout_name);
        promptText = (TextView) findViewById(R.id.prompt_txt);
        alertText = (TextView) findViewById(R.id.alert_text);
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        verifyPhoneLayout = (LinearLayout) findViewById(R.id.layout_verify_phone);

        bindButton = (Button) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        // Starts disabled; only a ButtonEnableWatcher on the active input turns it on.
        bindButton.setEnabled(false);

        backLayout.setOnClickListener(this);

        String verifyType = this.getIntent().getStringExtra(EXTRA_TYPE_KEY);

        // With an empty or missing type, both inputs keep their layout visibility and no watcher
        // is attached, so the bind button stays disabled.
        if (TextUtils.isEmpty(verifyType))
            return;
        // Phone flow shows the code entry, hides the name entry and puts the bound mobile number
        // from loginInfo into the alert text.
        if (TYPE_PHONE_VALUE.equals(verifyType)) {

            verifyPhoneLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            promptText.setText("请输入手机短信验证码");
            alertText.setText("您已绑定" + loginInfo.mobile + "，点击获取验证码");

            authCodeEdit.addTextChangedListener(new ButtonEnableWatcher());

        } else {
            // Name flow only watches the name field; the layouts keep the visibility set in the
            // layout file.
            loginNameEdit.addTextChangedListener(new ButtonEnableWatcher());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_bind:
                // An analytics event is reported before the bind request is built, even if
                // validation then stops it.
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1011", null);
                submitBind();
                break;
            case R.id.btn_obtain_authcode:
                requestAuthCode();
                break;
        }
    }

    /**
     * Re-reads the type from the intent rather than a field. The trimmed input must be non-empty,
     * otherwise a toast is shown and no request is sent; in the phone flow verifyType is set to
     * "code" before that check.
     */
    private void submitBind() {
        String verifyType = this.getIntent().getStringExtra(EXTRA_TYPE_KEY);
        if (TYPE_PHONE_VALUE.equals(verifyType)) {

            loginInfo.verifyType = "code";
            if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
                CustomToast.showToast(BindZhixueAccountActivity.this, "验证码不能为空", 3000);
                return;
            }
            loginInfo.verifyValue = authCodeEdit.getText().toString().trim();
        } else {
            if (TextUtils.isEmpty(loginNameEdit.getText().toString().trim())) {
                CustomToast.showToast(BindZhixueAccountActivity.this, "验证码不能为空", 3000);
                return;
            }
            loginInfo.verifyValue = loginNameEdit.getText().toString().trim();
            loginInfo.verifyType = "name";
        }

        // The loading dialog stays up until one of the three callbacks dismisses it.
        mLoadingDialog.show("绑定中...");

        AppEngine.getInstance().getNetworkManager().bindOtherAccount(loginInfo, new NetworkCallbacks.NetworkListener() {

            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismissDialog();
                // If parsing or navigation throws, a failure toast is shown and the method
                // returns, so the success toast appears only after navigateAfterBind completes.
                try {

                    UserManager.getInstance().parseUserInfo(result.toString());
                    UserManager.getInstance().saveOtherLoginInfo(true);
                    navigateAfterBind();
                } catch (Exception e) {
                    CustomToast.showToast(BindZhixueAccountActivity.this, "绑定失败", 3000);
                    return;
                }
                CustomToast.showToast(BindZhixueAccountActivity.this, "绑定成功", 3000);
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                mLoadingDialog.dismissDialog();
                CustomToast.showToast(BindZhixueAccountActivity.this, strMsg, 3000);

            }

            @Override
            public void onTokenAccess(boolean success, String accessToken) {
                mLoadingDialog.dismissDialog();

            }
        });

    }

    /**
     * Cancels any earlier timer before starting a new one; while a countdown is running, the call
     * does nothing.
     */
    private void startCountDown() {
        if (!isCounting) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CodeCountDownTimer(codeTimeoutMillis, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Disables the obtain button before the request so repeated taps cannot send another one;
     * success hands control to the countdown, and failure re-enables the button and shows the
     * server message.
     */
    private void requestAuthCode() {
        setObtainButtonEnabled(false);
        showLoading("正在获取验证码…");
        // The code request is keyed only by loginInfo.userId.
        AppEngine.getInstance().getNetworkManager().requestVerifyCode(loginInfo.userId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                startCountDown();
                hideLoading();
                CustomToast.showToast(BindZhixueAccountActivity.this, "发送成功", 3000);

            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                setObtainButtonEnabled(true);
                hideLoading();
                CustomToast.showToast(BindZhixueAccountActivity.this, strMsg, 3000);
            }

            @Override
            public void onTokenAccess(boolean success, String accessToken) {
                hideLoading();

            }
        });
    }

    /**
     * Sets clickable as well as enabled so the button neither looks active nor accepts taps.
     */
    private void setObtainButtonEnabled(boolean enable) {
        obtainCodeButton.setClickable(enable);
        obtainCodeButton.setEnabled(enable);
    }


    private void showLoading(String msg) {
        mLoadingDialog.show(msg);
    }

    private void hideLoading() {
        mLoadingDialog.dismissDialog();
    }

    /**
     * Inner (non-static) class, so its callbacks read and write the activity's button and
     * isCounting directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is relabelled, re-enabled and isCounting is
            // cleared so a new countdown may start.
            hideLoading();
            obtainCodeButton.setText("重新获取");
            setObtainButtonEnabled(true);
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-asserts the disabled state. The label shows whole seconds by integer
            // division, e.g. 45500 ms remaining gives 45500 / 1000 = 45.
            isCounting = true;
            setObtainButtonEnabled(false);
            obtainCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

    }

    /**
     * A parent with no current child goes to child binding tagged with origin "other"; anyone else
     * goes to the main screen with the caller's ACTIVITY_NAME forwarded. Afterwards every activity
     * except MainActivity is closed, this one included.
     */
    private void navigateAfterBind() {
        Intent it;
        if (UserManager.getInstance().isParent() && UserManager.getInstance().getParentInfo()
                .getCurrChild() == null) {//绑定孩子
            it = new Intent(this, BindChildActivity.class);
            it.putExtra("origin", "other");
        } else {
            it = new Intent(this, MainActivity.class);
            it.putExtra("ACTIVITY_NAME", this.getIntent().getStringExtra("ACTIVITY_NAME"));
        }

        startActivity(it);
        ManagerRegistry.getInstance().getDefaultManager().finishAllExcept(MainActivity.class);

    }

    /**
     * onTextChanged and afterTextChanged apply the same rule to untrimmed text, so whitespace
     * alone enables the button, but submitBind's trimmed check then rejects it.
     */
    class ButtonEnableWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!TextUtils.isEmpty(s.toString()))
                bindButton.setEnabled(true);
            else
                bindButton.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString()))
                bindButton.setEnabled(true);
            else
                bindButton.setEnabled(false);

        }
    }
}
