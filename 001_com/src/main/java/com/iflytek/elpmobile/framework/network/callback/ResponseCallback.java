package com.iflytek.elpmobile.framework.network.callback;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

// A request's result listener (a network success listener under this name).
public interface ResponseCallback extends NetworkCallbacks.SuccessListener {

    void onSuccess(Object result);

    void onFailed(int errorCode, String errorMsg);
}
