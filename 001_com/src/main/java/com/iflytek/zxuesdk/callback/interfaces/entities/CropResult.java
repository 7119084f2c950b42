/*
 * Deprecated, immutable pair of an error code and an ASPImage; both are set only in the
 * constructor, and there are no setters.
 */
package com.iflytek.zxuesdk.callback.interfaces.entities;

import com.iflytek.zxuesdk.asp.ASPImage;

@Deprecated
public class CropResult {

	private int mErrorCode;
	private ASPImage mImage;

	public CropResult(int errorCode, ASPImage image) {
		mErrorCode = errorCode;
		mImage = image;
	}

	public int getmErrorCode() {
		return mErrorCode;
	}

	public ASPImage getmImage() {
		return mImage;
	}
}
