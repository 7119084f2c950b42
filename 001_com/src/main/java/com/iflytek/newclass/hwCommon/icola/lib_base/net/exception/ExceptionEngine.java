/*
 * Turns any Throwable from a request into an ApiException by testing its type in a fixed order,
 * choosing a numeric code and a hint for the user, then logging the result. HTTP status errors get
 * -1003, parse failures -1001, and connection, timeout and unknown-host failures -1002. Anything
 * unmatched gets -1000 and a default hint from ERROR. Server errors and LocationErrorException
 * keep their own code and message.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.exception;
import com.iflytek.icola.lib_base.net.exception.ServerException;

import com.iflytek.icola.lib_base.net.exception.ERROR;

import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 返回错误码和服务器返回错误信息
 */
public class ExceptionEngine {
    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static ApiException handleException(Throwable e) {
        ApiException exception;
        String hint;
        // Only status 408 gets its own hint; every other HTTP status, 401 or 500 alike, shows the
        // generic network hint.
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            exception = new ApiException(e, -1003);
            switch (httpException.code()) {
                case REQUEST_TIMEOUT:
                    hint = "请求超时";
                    break;
                default:
                    hint = "网络错误";  //均视为网络错误
                    break;
            }
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException serverException = (ServerException) e;
            hint = serverException.getMsg();
            exception = new ApiException(serverException, serverException.getCode());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // The exception's localized message is kept as the server result string for later
            // inspection.
            exception = new ApiException(e, -1001);
            exception.setServerResultString(e.getLocalizedMessage());
            hint = "解析错误";            //均视为解析错误
        } else if (e instanceof ConnectException) {
            exception = new ApiException(e, -1002);
            hint = "连接失败,请检查网络";  //均视为网络错误
        } else if (e instanceof SocketTimeoutException) {
            exception = new ApiException(e, -1002);
            hint = "请求超时";  //均视为网络错误
        } else if (e instanceof UnknownHostException) {
            exception = new ApiException(e, -1002);
            hint = "连接失败,请检查网络";  //均视为网络错误
        } else if (e instanceof LocationErrorException) {
            LocationErrorException exceptionLocal = (LocationErrorException) e;
            exception = new ApiException(e, exceptionLocal.code);
            exception.setServerResultString(exceptionLocal.serverResultInfo);
            hint = exceptionLocal.msg;

        } else {
            exception = new ApiException(e, -1000);
            exception.setServerResultString(e.getLocalizedMessage());
            hint = ERROR.getDefaultHint(exception.getCode());         //未知错误
        }
        MyLogUtil.d("ExceptionEngine", exception.toString());
        // Every branch assigns hint, so the display message is always set here before the
        // exception is returned.
        exception.setDisplayMessage(hint);
        return exception;
    }
}
