/*
 * Callbacks for one asynchronous HTTP request: start, progress, raw response, success and error,
 * which ApiClient wraps and forwards.
 */
package com.iflytek.fsp.shield.android.sdk.http;

/**
 * 异步请求数据的回调接口，用于处理http请求的响应和结果
 */
public interface ApiCallback{

    public void onStart();

    /**
     * 请求响应结果回调
     */
    public void onResponse(ApiResponse response);
    
    public void onProgress(ProgressInfo progress);
    
    /**
     * 请求成功回调
     */
    public void onSuccess3(ApiResponse response);

    /**
     * 请求异常回调
     */
    public void onError(Exception ex);

}
