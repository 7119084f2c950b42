package com.iflytek.elpmobile.framework.network;

// Written from its callers (members to be filled from their uses).
public interface SuccessListener {

    void onSuccess(Object obj);

    void onFailed(int error, String msg);
}
