package com.iflytek.elpmobile.framework.network;

/** A request's outcome (result or error) and, when the token had to be renewed, whether that worked. */
public interface NetworkListener {

    void onSuccess(Object data);

    void onFailed(int errorCode, String errorDesc);

    void onTokenAccess(boolean status, String msg);
}
