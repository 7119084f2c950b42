package com.iflytek.elpmobile.framework.network;

/** A request's outcome: onSuccess with the answer's result, or onFailed with an error code and text. */
public interface SuccessListener {

    void onSuccess(Object obj);

    void onFailed(int error, String msg);
}
