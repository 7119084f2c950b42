package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CountDownHelper {

    public CountDownHelper(android.content.Context arg0, long arg1, long arg2, com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity arg3) {
    }

    public CountDownHelper() {
    }

    public interface CountDownListener {
        /** The time is up. */
        default void onTimeOver() {
        }

        /** Seconds left, as the count goes down. */
        default void onTimeLeftTip(int second) {
        }
    }

    public void start() {
    }

    public void cancel() {
    }
}
