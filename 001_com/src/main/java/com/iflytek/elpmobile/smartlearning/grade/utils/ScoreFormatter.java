package com.iflytek.elpmobile.smartlearning.grade.utils;

public class ScoreFormatter {
    public static String format(int arg0) {
        return null;
    }
}
