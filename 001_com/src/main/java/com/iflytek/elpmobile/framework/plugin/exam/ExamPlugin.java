package com.iflytek.elpmobile.framework.plugin.exam;

// Written from its callers.
public class ExamPlugin {

    public void showAnswerCount(android.content.Context arg0) {
    }

    public void showPassThrough(android.support.v4.app.FragmentActivity arg0) {
    }

    public void showVideos(android.support.v4.app.FragmentActivity arg0, android.content.Intent arg1) {
    }
}
