/*
 * Callback that receives either a typed result or an error code with its message.
 */
package com.iflytek.elpmobile.framework.apigateway;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailed(int errorCode, String errorInfo);
}
