package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ViewCapture {

    public static android.graphics.Bitmap captureView(android.widget.LinearLayout arg0) {
        return null;
    }

    public static Object capture(Object arg0) {
        return null;
    }
}
