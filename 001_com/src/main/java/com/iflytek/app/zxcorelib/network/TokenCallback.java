package com.iflytek.app.zxcorelib.network;

/** Told whether the current token is still valid, and the outcome of renewing it. */
public interface TokenCallback {

    void onTokenChecked(boolean isTokenValid);

    void onTokenAccess(boolean success, String token);
}
