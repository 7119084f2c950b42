/*
 * Defines the callback contracts the network code reports to. FailureListener carries an error
 * code and a message, SuccessListener adds a typed result, and TokenListener receives the outcome
 * of a token refresh. The other interfaces only combine these and add no methods, apart from
 * ResponseCallback's empty default.
 */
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

    interface SuccessListener<T> extends FailureListener {
        void onSuccess(T result);
    }

    /**
     * Combines result and token callbacks in one listener; the three interfaces at the end extend
     * it unchanged.
     */
    interface NetworkListener extends SuccessListener, TokenListener {

    }


    interface ResponseListener extends SuccessListener {
    }

    interface ResultListener extends SuccessListener {
    }

    interface RequestCallback extends SuccessListener {
    }

    interface RequestListener extends SuccessListener {
    }

    interface FailedListener extends SuccessListener {
    }

    /** 也可收到令牌结果；不关心时不必实现 onTokenAccess */
    interface ResponseCallback extends SuccessListener, TokenListener {
        @Override
        default void onTokenAccess(boolean succeed, String token) {
        }
    }

    interface RequestCallback2 extends NetworkListener {
    }

    interface TokenCallback extends NetworkListener {
    }

    interface TokenRequestCallback extends NetworkListener {
    }
}
