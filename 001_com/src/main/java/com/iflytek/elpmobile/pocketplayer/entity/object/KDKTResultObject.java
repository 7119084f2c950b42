package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * Common part of the classroom service's answers: errorCode (0 is success, -1 not found) and its
 * message.
 */
public class KDKTResultObject {
    private int errorCode;
    private String errorInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
