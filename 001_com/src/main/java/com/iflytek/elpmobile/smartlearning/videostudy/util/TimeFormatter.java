package com.iflytek.elpmobile.smartlearning.videostudy.util;

public class TimeFormatter {
    public static String format(int arg0) {
        return null;
    }
    public static String formatLength(Object arg0) {
        return null;
    }
}
