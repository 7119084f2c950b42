package com.iflytek.elpmobile.smartlearning.studytask;

public class TabType {
    public static Object BEGGINER_TASK;

    public static Object DAILY_STUDY;
}
