/*
 * Numeric codes that the network layer compares with a reply's errorCode, or reports to callbacks
 * itself when a reply is unusable.
 */
package com.iflytek.elpmobile.framework.network;

public interface ErrorCodes {
    interface ParamErrors {
        static final String BAD_REQUEST = "BAD_REQUEST_PARAM";
    }

    /**
     * RetryResponseHandler uses this as the errorCode when a reply lacks one.
     */
    public static final int ERROR_FAILED = -1;

    public static final int RESULT_FAILED = 1;

    public static final int ERROR_RESOURCE_LIMIT = 0X600001;
    /**
     * 服务器繁忙
     */
    public static final int ERROR_SERVER_BUSY = 0X700001;

    public static final int ERROR_HTTP = 0x700002;

    public static final int ERROR_CONNECT = 0x700003;

    /**
     * 请求成功
     */
    public static final int RESULT_OK = 0;
}
