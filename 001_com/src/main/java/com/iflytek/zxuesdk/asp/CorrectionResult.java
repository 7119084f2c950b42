/*
 * Result of ASPLib.imageCorrection: an error code plus the corrected image, with the image
 * reference stored as given.
 */
package com.iflytek.zxuesdk.asp;

public class CorrectionResult {

    private ASPImage mImage;
    private int mErrorCode;

    public CorrectionResult(int errorCode, ASPImage aspImage) {
        this.mErrorCode = errorCode;
        mImage = aspImage;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public ASPImage getmImage() {
        return mImage;
    }
}
