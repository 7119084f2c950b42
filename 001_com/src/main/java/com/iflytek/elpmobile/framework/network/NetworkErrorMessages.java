/*
 * Keeps the user-facing Chinese text for network error codes in a SparseArray that is filled once
 * when the class loads; getMessage looks up a code's text there.
 */
package com.iflytek.elpmobile.framework.network;

import android.text.TextUtils;
import android.util.SparseArray;

public class NetworkErrorMessages {

    //////////////////////////////////////////////////////////////
    // HTTP错误码定义
    //////////////////////////////////////////////////////////////
    public static final int CODE_NETWORK_ERROR_1000 = -1000; // 网络错误

    public static final int CODE_UNKNOWN = -1; // 未知错误

    // 成功
    public static final int CODE_SUCCESS            = 0;
    public static final int CODE_REQUEST_TIMEOUT    = 408;
    public static final int CODE_TOKEN_EXPIRED      = 3001;
    public static final int CODE_ERROR_9801         = 9801;

    public static final int CODE_DATA_ERROR_2000    = -2000;

    public static final int CODE_CANCELLED       = 10000;
    public static final int CODE_SERVER_BUSY     = 10001;
    public static final int CODE_INVALID_PARAMS  = 10002;

    /**
     * The codes 2001, 2002 and 9801 have no text in the map, so getMessage gives them the
     * unknown-error text.
     */
    public static final int CODE_2001            = 2001;
    public static final int CODE_2002            = 2002;

    public static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(CODE_NETWORK_ERROR_1000, "网络错误，请稍后再试。");
        messages.put(CODE_UNKNOWN, "网络错误，请稍后再试。");

        messages.put(CODE_REQUEST_TIMEOUT, "网络错误，请稍后再试。"); // 请求超时

        messages.put(CODE_SUCCESS, "操作成功");
        messages.put(CODE_TOKEN_EXPIRED, "Token已经过期，请重新登录");

        messages.put(CODE_DATA_ERROR_2000, "获取数据出错，请稍后再试。");

        messages.put(CODE_CANCELLED, "操作已取消"); // 请求被取消
        messages.put(CODE_SERVER_BUSY, "服务器繁忙，请稍后再试"); // 请求超时
        messages.put(CODE_INVALID_PARAMS, "请求参数异常");

    }

    /**
     * Falls back to the CODE_UNKNOWN text for any code without an entry, so getMessage(2001)
     * returns the same text as getMessage(-1). That fallback entry is put when the class loads, so
     * a null result can only come from a later change to the map.
     */
    public static String getMessage(int code) {
        String message = messages.get(code);
        if (TextUtils.isEmpty(message)) {
            message = messages.get(CODE_UNKNOWN);
        }

        return message;
    }

}
