package com.iflytek.elpmobile.jni.gif;

import android.graphics.Bitmap;

/**
 * GIF 的一帧：图像与显示时长
 */
public class GifImage {

    public final Bitmap bitmap;
    /** 本帧显示时长（毫秒） */
    public final int delayMs;

    public GifImage(Bitmap bitmap, int delayMs) {
        this.bitmap = bitmap;
        this.delayMs = delayMs;
    }
}
