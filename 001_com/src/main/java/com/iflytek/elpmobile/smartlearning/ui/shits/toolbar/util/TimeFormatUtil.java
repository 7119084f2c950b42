package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util;

public class TimeFormatUtil {
    public static String formatTime(String arg0, long arg1) {
        return null;
    }

    public static String formatTime(long arg0, long arg1) {
        return null;
    }
}
