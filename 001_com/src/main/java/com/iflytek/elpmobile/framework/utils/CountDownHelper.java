package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CountDownHelper {

    public CountDownHelper(android.content.Context arg0, long arg1, long arg2, com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity arg3) {
    }

    public CountDownHelper() {
    }

    public static class CountDownListener {
    }

    public void start() {
    }

    public void cancel() {
    }
}
