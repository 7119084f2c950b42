package com.iflytek.elpmobile.pocketplayer.presenter.login;

/**
 * Result of KDKTLoginPresenter login, including a logout failure in logoutAndLogin.
 */
public interface KDKTLoginView {
    void onLoginSuccess();

    void onLoginError(String moudle,int code,String msg);
}
