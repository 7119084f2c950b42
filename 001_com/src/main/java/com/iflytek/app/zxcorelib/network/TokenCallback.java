package com.iflytek.app.zxcorelib.network;

// Written from its callers (members to be filled from their uses).
public interface TokenCallback {

    void onTokenChecked(boolean isTokenValid);

    void onTokenAccess(boolean success, String token);
}
