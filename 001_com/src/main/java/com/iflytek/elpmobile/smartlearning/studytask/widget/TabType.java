package com.iflytek.elpmobile.smartlearning.studytask.widget;

public enum TabType {
    DAILY_STUDY, BEGGINER_TASK
}
