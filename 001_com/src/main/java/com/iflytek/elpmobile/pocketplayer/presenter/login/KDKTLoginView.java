package com.iflytek.elpmobile.pocketplayer.presenter.login;

/**
 * Result of KDKTLoginPresenter login, including a logout failure in logoutAndLogin.
 */
public interface KDKTLoginView {
    void onLoginSuccess();

    void onLoginError(String moudle,int code,String msg);

    /** Logout finished (views that do not care keep this empty). */
    default void onLogoutSuccess() {
    }

    default void onLogoutError(String module, int errCode, String errInfo) {
    }
}
