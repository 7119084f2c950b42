/*
 * Holds one image as width, height, channel count and a raw byte buffer; ASPLib passes it to
 * native calls, and native results carry it back. Fields are public and getters return them
 * directly.
 */
package com.iflytek.zxuesdk.asp;

import java.io.Serializable;

public class ASPImage implements Serializable {

    public int mWidth;
    public int mHeight;
    public byte[] mRawData;
    public int mChannels;

    public ASPImage(int mWidth, int mHeight, byte[] mRawData, int mChannels) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mRawData = mRawData;
        this.mChannels = mChannels;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public byte[] getmRawData() {
        return mRawData;
    }

    public int getChannels() {
        return mChannels;
    }
}
