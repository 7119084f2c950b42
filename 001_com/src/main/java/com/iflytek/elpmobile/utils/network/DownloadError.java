package com.iflytek.elpmobile.utils.network;

/**
 * 下载失败的原因
 */
public class DownloadError {

    public enum ErrorType {
        /** 本地文件读写失败（如存储卡不可用） */
        IOError,
        /** 网络或服务端错误 */
        NetworkError
    }

    private final ErrorType errorType;
    private final String message;

    public DownloadError(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }
}
