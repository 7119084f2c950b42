/*
 * Maps any failure from a network call to an ApiException carrying a numeric code and a display
 * message. handleException tests the throwable against known types in a fixed order, picks a code
 * and message, logs the message and stores it on the returned exception. A ServerException raised
 * by the response converter keeps the server's own code and text.
 */
package com.iflytek.icola.lib_base.net.exception;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;

import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 通用错误处理
 */

public class ExceptionEngine {

    /**
     * Standard HTTP status values; REQUEST_TIMEOUT (408) is the status the switch in
     * handleException singles out.
     */
    private static final int FORBIDDEN = 403;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int NOT_FOUND = 404;

    private static final int UNAUTHORIZED = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * Never returns null: a null throwable fails every instanceof test and ends in the -1000
     * unknown-error branch.
     */
    public static ApiException handleException(Throwable throwable) {
        //先来判断下是什么异常，再来决定返回值
        ApiException exception;
        String errorMsg = "";
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Every HTTP status gets code -1003; the status only changes the message, e.g. 408
            // gives the timeout text and 500 the generic network-error text.
            exception = new ApiException(throwable, -1003);
            switch (httpException.code()) {
                case REQUEST_TIMEOUT://请求超时
                    errorMsg = "请求超时";
                    break;
                default:
                    errorMsg = "网络错误";
            }
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            exception = new ApiException(serverException, serverException.getCode());
            errorMsg = serverException.getMsg();
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            exception = new ApiException(throwable, -1001);
            errorMsg = "解析错误";
        } else if (throwable instanceof ConnectException) {
            // Connection failures and socket timeouts share code -1002 and differ only in their
            // message.
            exception = new ApiException(throwable, -1002);
            errorMsg = "连接失败,请检查网络";
        } else if (throwable instanceof SocketTimeoutException) {
            exception = new ApiException(throwable, -1002);
            errorMsg = "请求超时";
        } else {
            exception = new ApiException(throwable, -1000);
            errorMsg = "未知错误";
        }
        MyLogUtil.e("ExceptionEngine",errorMsg);
        exception.setDisplayMessage(errorMsg);
        return exception;
    }

}
