package com.iflytek.elpmobile.smartlearning.utils;

public class DateFormateUtil {

    public static class DateFormater {
    }
    public static boolean isSameDay(long arg0, long arg1) {
        return false;
    }
}
