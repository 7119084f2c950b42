/*
 * Listener that reports the outcome of a crop only as an integer error code.
 */
package com.iflytek.zxuesdk.callback.interfaces;

public interface CropCallback {

	void onResult(int errorCode);
}
