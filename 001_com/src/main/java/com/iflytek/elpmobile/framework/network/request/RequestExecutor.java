package com.iflytek.elpmobile.framework.network.request;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.loopj.android.http.RequestParams;

/**
 * 请求执行者.
 */

public interface RequestExecutor<T> {

    /**
     * get
     *
     * @param url      请求url
     * @param params   请求参数
     * @param listener 请求结果回调
     */
    T get(String url, RequestParams params, NetworkCallbacks.SuccessListener listener);


    /**
     * get
     *
     * @param url      请求url
     * @param params   请求参数
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return
     */
    T get(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener);


    /**
     * get
     *
     * @param url      请求url
     * @param params   请求参数
     * @param addToken 是否添加token到请求参数中
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return
     */
    T get(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener);


    /**
     * post
     *
     * @param url      请求url
     * @param params   请求参数
     * @param listener 请求结果回调
     * @return
     */
    T post(String url, RequestParams params, NetworkCallbacks.SuccessListener listener);


    /**
     * post
     *
     * @param url      请求url
     * @param params   请求参数
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return
     */

    T post(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener);


    /**
     * post
     *
     * @param url      请求url
     * @param params   请求参数
     * @param addToken 是否添加token到请求参数中
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return
     */

    T post(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener);

    /**
     * 取消请求
     *
     * @param tag            请求标识
     * @param useResultCode  是否指定返回结果
     * @param resultCode     返回结果
     */
    void cancel(Object tag,boolean useResultCode,int resultCode);

    /**
     * 取消全部请求
     */
    void cancelAll();

}
