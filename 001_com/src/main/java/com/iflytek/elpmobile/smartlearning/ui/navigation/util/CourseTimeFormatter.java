package com.iflytek.elpmobile.smartlearning.ui.navigation.util;

public class CourseTimeFormatter {
    public static String format(long arg0, long arg1) {
        return null;
    }
}
