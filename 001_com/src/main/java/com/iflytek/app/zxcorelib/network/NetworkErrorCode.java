/*
 * Defines shared integer result codes: 0 for success, 1 for a deliberate cancel and -1 for
 * unknown. One HTTP-error code sits in the 0x600000 range, three transport failures sit in the
 * 0x700000 range, and string error names are kept separately.
 */
package com.iflytek.app.zxcorelib.network;

public interface NetworkErrorCode {
    /**
     * 正常执行
     */
    int CODE_SUCCESS = 0;
    /**
     * 操作取消，这个就代表是主动取消
     */
    int CODE_CANCELED = 1;
    /**
     * 未知错误
     */
    int CODE_UNKNOWN = -1;
    /**
     * HTTP错误码
     */
    int CODE_HTTP_ERROR = 0x600001; // httpcode, httpstatus
    /**
     * 连接超时
     */
    int CODE_CONNECT_TIMEOUT = 0x700001;
    /**
     * 读取超时
     */
    int CODE_READ_TIMEOUT = 0x700002;
    /**
     * 网络错误
     */
    int CODE_NETWORK_ERROR = 0x700003;

    /**
     * 错误码的字符串描述信息
     */
    interface ErrorInfo {
        /**
         * 请求参数错误
         */
        String BAD_REQUEST_PARAM = "BAD_REQUEST_PARAM";
    }
}
