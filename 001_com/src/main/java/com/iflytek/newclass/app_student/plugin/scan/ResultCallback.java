/*
 * Callbacks letting scanner code request a viewfinder redraw and deliver a ZXing result.
 */
package com.iflytek.newclass.app_student.plugin.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ResultCallback {
    void drawViewfinder();

    void handleDecode(Result rawResult, Bitmap barcode);
}
