package com.iflytek.elpmobile.framework.network;

public interface NetworkCallbacks {

    /**
     * 处理Token
     */
    interface TokenListener {
        void onTokenAccess(boolean succeed, String token);
    }

    interface FailureListener {
        void onFailed(int errorCode, String errorInfo);
    }

    /**
     * Every success listener is also a failure listener, so one object receives both outcomes.
     */
    interface SuccessListener<T> extends FailureListener {
        void onSuccess(T result);
    }

    /**
     * Extends the raw SuccessListener, so onSuccess takes Object.
     */
    interface NetworkListener extends SuccessListener, TokenListener {

    }

}
