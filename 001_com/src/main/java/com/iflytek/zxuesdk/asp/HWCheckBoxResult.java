package com.iflytek.zxuesdk.asp;

/**
 * Result of recognising hand-ticked boxes: an error code (0 is success) and the ticked box numbers.
 */
public class HWCheckBoxResult {
    private int errorCode;
    private int[] result;

    public HWCheckBoxResult(int errorCode, int[] result) {
        this.errorCode = errorCode;
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getResult() {
        return result;
    }
}
