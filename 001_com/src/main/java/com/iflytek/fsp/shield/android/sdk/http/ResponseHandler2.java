/*
 * Callback contract for results with parsed data of type T, covering finish, success, progress and
 * exception events.
 */
package com.iflytek.fsp.shield.android.sdk.http;

public interface ResponseHandler2<T> {
    public void onFinished();
    public void onSuccess(ApiResponse response);
    public void onSuccessWithData(ApiResponse response, T t);
    public void onProgress(ProgressInfo progressInfo);
    public void onException(Exception e);
}
