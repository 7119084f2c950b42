package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class TextStyleUtils {

    private static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }



    public static void setMultiStyleText(android.widget.TextView arg0, java.lang.String[] arg1, int[] arg2) {
    }

    public static int dip2px(float arg0) {
        return 0;
    }

    public static void setStyledText(Object arg0, java.lang.String[] arg1, int[] arg2) {
    }
}
