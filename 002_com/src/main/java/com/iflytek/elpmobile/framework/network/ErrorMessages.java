/*
 * Maps client-side and server error codes to user-facing Chinese messages, used as the reason text
 * in callbacks.
 */
package com.iflytek.elpmobile.framework.network;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorMessages {
	public static final int CODE_NETWORK_ERROR = -1000;
	public static final int CODE_ERROR = -1;
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_REQUEST_TIMEOUT = 408; // 请求超时
	public static final int CODE_TOKEN_EXPIRED = 1000;
	public static final int CODE_SERVER_SPECIAL = 9801;

	public static final SparseArray<String> MESSAGES = new SparseArray<String>();

	static {
		MESSAGES.put(CODE_NETWORK_ERROR, "网络错误，请稍后再试。");
		MESSAGES.put(CODE_ERROR, "网络错误，请稍后再试。");
		MESSAGES.put(CODE_REQUEST_TIMEOUT, "网络错误，请稍后再试。"); // 请求超时
		MESSAGES.put(CODE_SUCCESS, "操作成功");
		MESSAGES.put(CODE_TOKEN_EXPIRED, "Token已经过期，请重新登录");

	}
	/**
	 * Unmapped codes, such as 9801 or 500, fall back to the CODE_ERROR message, so the result is
	 * never empty.
	 */
	public static String getMessage(int code) {
		String msg = MESSAGES.get(code);
		if(TextUtils.isEmpty(msg)){
			msg = MESSAGES.get(CODE_ERROR);
		}
		return msg;
	}
}
