/*
 * Confirms a phone number by SMS code before a password change. The send button validates the
 * number and requests a code. On success it locks itself for 60 seconds under
 * ResendCountDownTimer, whose ticks and finish keep the counting flag and the button text in step.
 * The commit button sends phone and code for checking; a reply that parses opens ChangePwdActivity
 * with the token and phone and closes this screen. Either request is repeated when the network
 * layer reports a null token, and any running timer is cancelled in onDestroy.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class VerCodeActivity extends BaseActivity {

    private EditText phoneEdit;

    private EditText codeEdit;

    private Button sendButton;

    private Button commitButton;

    private ResendCountDownTimer countDownTimer;

    /**
     * True while the timer ticks. It is set by onTick, cleared by onFinish or a failed send, and
     * makes a resend click end without a request.
     */
    private boolean counting = false;

    /**
     * True until the first successful send, and selects between the loading-dialog path and the
     * countdown-first path in sendListener.
     */
    private boolean firstSend = true;

    /**
     * 60 000 ms with 1 000 ms ticks gives a 60-second wait before a resend.
     */
    final long countdownMillis = 60000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_phone);
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.forgetpwd_mail);
        sendButton = (Button) findViewById(R.id.ver_re);
        codeEdit = (EditText) findViewById(R.id.phone_ver);
        commitButton = (Button) findViewById(R.id.ver_commit);

        sendButton.setOnClickListener(sendListener);
        commitButton.setOnClickListener(commitListener);

        sendButton.setText("点击免费获取验证码");
        sendButton.setClickable(true);
        sendButton.setBackgroundResource(R.drawable.btn_green_selector);
    }

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = phoneEdit.getText().toString().trim();
            // AccountValidator decides whether the number is valid; an invalid number returns with
            // no request.
            boolean isMatched = AccountValidator.checkPhoneNumber(VerCodeActivity.this, phone);
            if (!isMatched) {
                return;
            }
            // The first send shows a loading dialog and starts no timer here; its countdown starts
            // only in onSuccess.
            if (firstSend) {
                if (isMatched == true) {
                    mLoadingDialog.show("正在获取验证码……");
                }
            } else {
                if (isMatched == true) {
                    // On a resend, the button locks and the countdown starts before the request.
                    // If counting is already true, the click ends here without sending.
                    sendButton.setClickable(false);
                    v.setBackgroundResource(R.drawable.btn_green_pre);
                    if (counting) {
                        return;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new ResendCountDownTimer(countdownMillis, 1000);
                    countDownTimer.start();
                }
            }
            sendVerificationCode(phone);
        }
    };

    private View.OnClickListener commitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String verCode = codeEdit.getText().toString().trim();
            // The phone is read again at commit time, so it is whatever the field holds then.
            String phone = phoneEdit.getText().toString().trim();
            // verCode comes from toString and trim, so it is never null; this check catches empty
            // or all-space input.
            if (verCode == null || verCode.equals("")) {
                CustomToast.showToast(getApplicationContext(), "您还未填写验证码", 0);
                return;
            }
            mLoadingDialog.show("正在获取验证码……");
            verifyCode(phone, verCode);
        }
    };

    private void sendVerificationCode(final String phone) {
        // 1 为网络管理器的标识
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getVerCode(phone, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(getApplicationContext(), "发送成功", 0);

                // Any earlier timer is cancelled before a fresh 60-second one starts, so a resend
                // that already started a timer still ends with a single running one.
                firstSend = false;
                sendButton.setClickable(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ResendCountDownTimer(countdownMillis, 1000);
                sendButton.setBackgroundResource(R.drawable.btn_green_pre);
                countDownTimer.start();
            }

            @Override
            public void onFailed(int errorNo, String error) {
                mLoadingDialog.dismiss();
                CustomToast.showErrorToast(getApplicationContext(), errorNo, error, 2000);
                // Failure unlocks the button, drops the timer and clears counting, so the user can
                // try again at once.
                sendButton.setText("点击重新发送验证码");
                sendButton.setClickable(true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                counting = false;
                sendButton.setBackgroundResource(R.drawable.btn_green_selector);

            }

            @Override
            public void onTokenAccess(boolean tokenNull, String forceLoginInfo) {
                // When the network layer reports a null token, the same request is sent again with
                // the same phone and a new listener.
                if (tokenNull) {
                    sendVerificationCode(phone);
                }
            }
        });
    }

    private void verifyCode(final String phone, final String verCode) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.testVerCode(phone, verCode, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(getApplicationContext(), "验证成功", 0);

                String tokenStr = null;
                try {
                    // optString returns an empty string for a missing token, so tokenStr stays
                    // null only when parsing fails, and only then is no page opened.
                    JSONObject jsonObject = new JSONObject((String) result);
                    tokenStr = jsonObject.optString("token");
                } catch (JSONException e) {
                }

                if (tokenStr != null) {
                    Intent intent = new Intent(VerCodeActivity.this, ChangePwdActivity.class);
                    intent.putExtra("token", tokenStr);
                    intent.putExtra("loginName", phone);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailed(int errorNo, String error) {
                mLoadingDialog.dismiss();
                // On failure the dialog closes and the screen stays open with both fields kept.
                CustomToast.showToast(getApplicationContext(), error, 2000);
            }

            @Override
            public void onTokenAccess(boolean tokenNull, String forceLoginInfo) {
                if (tokenNull) {
                    verifyCode(phone, verCode);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so Umeng can pair the start and end of this page.
        MobclickAgent.onPageStart("VerCodeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VerCodeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Its callbacks drive the button from a 60-second countdown started in sendListener or
     * onSuccess.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the send button to its clickable resend state and clears counting.
            sendButton.setText("点击重新发送验证码");
            sendButton.setClickable(true);
            counting = false;
            sendButton.setBackgroundResource(R.drawable.btn_green_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            sendButton.setClickable(false);
            // Shows whole seconds by integer division, so 59 400 ms left shows 59.
            sendButton.setText("在" + (millisUntilFinished / 1000) + "秒后点击重发验证码");
        }
    }
}
