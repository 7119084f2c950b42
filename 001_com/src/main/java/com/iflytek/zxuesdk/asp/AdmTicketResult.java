/*
 * Native result of admission-ticket detection: an error code and one int per digit.
 */
package com.iflytek.zxuesdk.asp;

public class AdmTicketResult {

    private int mErrorCode;
    private int[] mResult;

    public AdmTicketResult(int errorCode, int[] result) {
        this.mErrorCode = errorCode;
        this.mResult = result;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    /**
     * Concatenates the ints without separators, so {1, 0, 7} reads as "107".
     */
    public String getmResult() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mResult.length; i++) {
            buffer.append(mResult[i]);
        }
        return buffer.toString();
    }

}
