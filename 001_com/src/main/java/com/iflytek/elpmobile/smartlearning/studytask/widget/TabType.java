package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class TabType {
    public static Object DAILY_STUDY;

    public static Object BEGGINER_TASK;
}
