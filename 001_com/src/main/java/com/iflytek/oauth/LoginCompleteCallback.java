/*
 * Used by login when a stored token exists: once the grant request succeeds, it ignores the result
 * and logs in again with the stored token through a LoginResultCallback built from this instance.
 * Failures go to the LoginListener.
 */
package com.iflytek.oauth;

import android.app.Activity;

import com.iflytek.oauth.user.UserEntity;

class LoginCompleteCallback implements ApiCallback {
    final OAuthClient client;

    final UserEntity entity;
    final LoginListener loginListener;
    final Activity activity;

    LoginCompleteCallback(OAuthClient client, UserEntity entity, LoginListener loginListener, Activity activity) {
        this.client = client;
        this.entity = entity;
        this.loginListener = loginListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        client.loginByTgt(entity.getToken(), new LoginResultCallback(this));

    }

    @Override
    public void onFailure(String error) {
        loginListener.onFailure(error);
    }
}
