package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

public class TimeFormatUtil {
    public static Object formatTime(String arg0, long arg1) {
        return null;
    }

    public static Object formatTime(long arg0, long arg1) {
        return null;
    }
}
