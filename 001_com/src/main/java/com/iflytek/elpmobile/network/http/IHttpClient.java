/*
 * Declares the app's HTTP client operations, generic in the handle type T that each request
 * returns. The shorter get and post overloads leave the tag and native-param choices to the
 * implementation, and cancelling works by tag.
 */
package com.iflytek.elpmobile.network.http;

public interface IHttpClient<T> {

    T get(String url, RequestParams params, ResponseHandler.CommonHandler handler);

    T get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler handler);

    T get(String url, RequestParams params, boolean needAddNativeParams, Object tag, ResponseHandler.CommonHandler handler);

    T post(String url, RequestParams params, ResponseHandler.CommonHandler handler);

    T post(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler handler);

    T post(String url, RequestParams params, boolean needAddNativeParams, Object tag, ResponseHandler.CommonHandler handler);

    void cancel(Object tag, boolean notifyCallBack, int reason);

    void cancelAll();
}
