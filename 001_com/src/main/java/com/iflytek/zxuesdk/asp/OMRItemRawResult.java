/*
 * Result of ASPLib.OMRRecognition: an error code, an image and the recognition result as a string,
 * each stored as the constructor receives it.
 */
package com.iflytek.zxuesdk.asp;

public class OMRItemRawResult {

    private ASPImage mImage;
    private String mResult;
    private int mErrorCode;

    public OMRItemRawResult(int errorCode, ASPImage aspImage,String result) {
        this.mErrorCode = errorCode;
        mImage = aspImage;
        this.mResult = result;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public ASPImage getmImage() {
        return mImage;
    }

    public String getmResult() {
        return mResult;
    }
}
