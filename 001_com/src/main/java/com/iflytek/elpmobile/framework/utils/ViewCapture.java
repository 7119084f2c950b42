package com.iflytek.elpmobile.framework.utils;

import android.graphics.Bitmap;
import android.view.View;

/** A view's current picture as a bitmap (for sharing a report); see ScreenshotUtils. */
public class ViewCapture {

    public static Bitmap captureView(View view) {
        return ScreenshotUtils.viewToBitmap(view);
    }

    public static Bitmap capture(View view) {
        return ScreenshotUtils.viewToBitmap(view);
    }
}
