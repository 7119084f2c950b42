package com.iflytek.elpmobile.framework.network;

// Written from its callers (members to be filled from their uses).
public interface NetworkListener {

    void onSuccess(Object data);

    void onFailed(int errorCode, String errorDesc);

    void onTokenAccess(boolean status, String msg);
}
