package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class UserTopicPracticeTimeInfo {
    public void setStartTime(long arg0) {
    }

    public void setEndTime(long arg0) {
    }
}
