/*
 * Listener whose only input is a boolean, with no error code or path attached.
 */
package com.iflytek.zxuesdk.callback.interfaces;

/**
 * 保存图像的结果
 */
public interface PictureSaveCallback {

    void onResult(boolean result);
}
