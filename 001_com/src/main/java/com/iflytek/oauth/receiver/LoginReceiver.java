package com.iflytek.oauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.oauth.LoginListener;

/**
 * 接收登录页发出的 ACTION_LOGIN_COMPLETE 广播（extra "response" 为成功应答，"error" 为失败原因），
 * 转给登录监听，之后注销自己。
 */
public class LoginReceiver extends BroadcastReceiver {

    private final LoginListener listener;

    public LoginReceiver(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"ACTION_LOGIN_COMPLETE".equals(intent.getAction())) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
        if (listener == null) {
            return;
        }
        String response = intent.getStringExtra("response");
        if (response != null) {
            listener.onSuccess(response);
        } else {
            String error = intent.getStringExtra("error");
            listener.onFailure(error == null ? "" : error);
        }
    }
}
