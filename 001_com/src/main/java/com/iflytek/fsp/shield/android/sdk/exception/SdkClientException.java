package com.iflytek.fsp.shield.android.sdk.exception;

/**
 * SDK 在组装、加解密请求时的错误
 */
public class SdkClientException extends RuntimeException {

    public SdkClientException(String message) {
        super(message);
    }

    public SdkClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkClientException(Throwable cause) {
        super(cause);
    }
}
