/*
 * Listener that receives a camera failure as an integer error code plus a text message.
 */
package com.iflytek.zxuesdk.callback.interfaces;

public interface CameraErrorCallback {

    void onCameraError(int errorCode, String message);
}
