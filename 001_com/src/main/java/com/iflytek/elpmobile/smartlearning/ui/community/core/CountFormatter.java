package com.iflytek.elpmobile.smartlearning.ui.community.core;

public class CountFormatter {
    public static String format(int arg0) {
        return String.valueOf(arg0);
    }
}
