package com.iflytek.zxuesdk.asp;

/**
 * Result of checking whether a photo shows a valid answer sheet: 0 is valid, any other value is the
 * engine's error code.
 */
public class CheckValidResult {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
