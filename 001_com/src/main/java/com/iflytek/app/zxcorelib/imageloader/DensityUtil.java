package com.iflytek.app.zxcorelib.imageloader;

// Written from its callers.
public class DensityUtil {

    public static float dpToPx(android.content.Context arg0, float arg1) {
        return 0f;
    }
}
