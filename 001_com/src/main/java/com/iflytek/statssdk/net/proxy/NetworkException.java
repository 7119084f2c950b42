package com.iflytek.statssdk.net.proxy;

/**
 * 网络请求失败：错误码、错误类型（1 网络异常，2 HTTP 状态异常，3 数据异常）和详情
 */
public class NetworkException extends Exception {

    private final int code;
    private final int subCode;
    private final String errorDetail;

    public NetworkException(int code, int subCode, String errorDetail) {
        super(errorDetail);
        this.code = code;
        this.subCode = subCode;
        this.errorDetail = errorDetail;
    }

    /** 连接、读写过程中的异常：错误码 801701，类型 1（网络异常） */
    public NetworkException(Throwable cause) {
        super(cause);
        this.code = 801701;
        this.subCode = 1;
        this.errorDetail = String.valueOf(cause);
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
