/*
 * Mutable carrier of a capture's error code and raw photo bytes. The setter stores the caller's
 * array itself, so later changes to that array show through the getter.
 */
package com.iflytek.zxuesdk.callback.interfaces.entities;

public class PictureTakenResult {

    private int mErrorcode;

    private byte[] savedRawPhotoData;

    public int getmErrorcode() {
        return mErrorcode;
    }

    public void setmErrorcode(int mErrorcode) {
        this.mErrorcode = mErrorcode;
    }

    public byte[] getSavedRawPhotoData() {
        return savedRawPhotoData;
    }

    public void setSavedRawPhotoData(byte[] savedRawPhotoData) {
        this.savedRawPhotoData = savedRawPhotoData;
    }
}
