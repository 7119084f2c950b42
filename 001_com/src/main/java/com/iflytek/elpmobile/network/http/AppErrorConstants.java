/*
 * Defines the app's network error codes and maps them to user-facing messages in a SparseArray
 * filled once when the class loads.
 */
package com.iflytek.elpmobile.network.http;

import android.text.TextUtils;
import android.util.SparseArray;

public class AppErrorConstants {

    public final static int NETWORK_ERROR = -1000;//网络错误
    public final static int UNKOWN_ERROR = -1;
    public final static int SCOKET_TIME_OUT = 408;//网络超时
    public final static int SUCCESS = 0;//成功
    public final static int TOKEN_TIMEOUT = 3001;//TOKEN过期
    public final static int DATA_ERROR = -2000;//返回数据解析错误
    public final static int CANCEL_REQUEST = 10000;//请求取消
    public final static int CANCEL_REASON_TIMEOUT = 10001;//服务器繁忙错误码
    public final static int REQUEST_PARAMS_EXCEPTION = 10002;//请求参数异常

    public final static int API_GATEWAY_ERRORCODE=2001;
    public final static int API_GATEWAY_SERVER_ERRORCODE=2002;
    public final static int AUTH_TIMEOUT= 9801;
    /**
     * Keyed by int code; SparseArray avoids boxing the keys.
     */
    public final static SparseArray<String> ERRORS = new SparseArray<String>();

    static {
        ERRORS.put(NETWORK_ERROR, "网络错误，请稍后再试。");//网络错误
        ERRORS.put(UNKOWN_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(SCOKET_TIME_OUT, "网络错误，请稍后再试。");//网络超时
        ERRORS.put(SUCCESS, "操作成功");//成功
        ERRORS.put(TOKEN_TIMEOUT, "Token已经过期，请重新登录");//TOKEN过期
        ERRORS.put(DATA_ERROR, "获取数据出错，请稍后再试。");//返回数据解析错误
        ERRORS.put(CANCEL_REQUEST, "操作已取消");//请求取消
        ERRORS.put(CANCEL_REASON_TIMEOUT, "服务器繁忙，请稍后再试");//服务器繁忙错误码
        ERRORS.put(REQUEST_PARAMS_EXCEPTION, "请求参数异常");//请求参数异常
    }

    /**
     * A code with no entry or an empty message falls back to the UNKOWN_ERROR text. For example,
     * get(2001) returns the text for -1 because API_GATEWAY_ERRORCODE has no entry, while
     * get(3001) returns the token-expired text.
     */
    public static String get(int code) {
        String pErrorString = ERRORS.get(code);
        return TextUtils.isEmpty(pErrorString) ? ERRORS.get(UNKOWN_ERROR) : pErrorString;
    }
}
