package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class UserTopicPracticeTimeInfo {
    private long startTime;
    private long endTime;

    public void setStartTime(long arg0) {
        this.startTime = arg0;
    }

    public void setEndTime(long arg0) {
        this.endTime = arg0;
    }
}
