/*
 * Maps numeric request error codes to user-facing Chinese messages, filled once in the static
 * block.
 */
package com.iflytek.elpmobile.aliyun.model;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorMessages {

    public static final SparseArray<String> messages = new SparseArray<String>();

    static {
        // 网络错误
        messages.put(-1001, "" + "网络错误，请稍后再试。");
        // 网络错误
        messages.put(-1, "" + "网络错误，请稍后再试。");
        // 取消请求
        messages.put(-1002, "" + "取消请求。");
        // 请求成功
        messages.put(0, "" + "请求成功。");
        // OSS初始化参数丢失
        messages.put(-1003, "" + "OSS初始化参数丢失，请稍后再试。");
        // OSS初始化失败
        messages.put(-2, "" + "OSS初始化失败，请检查初始化参数或网络状态");
        // 服务器错误
        messages.put(-3, "" + "ServerError");
    }

    public static String getMessage(int errCode) {
        String message = messages.get(errCode);
        // An unknown code, or one with an empty message, falls back to the code -1 text; for
        // example, getMessage(42) returns the network-error message.
        message = TextUtils.isEmpty(message) ? messages.get(-1) : message;
        return message;
    }

}
