package com.iflytek.elpmobile.smartlearning.studytask;

public enum TabType {
    BEGGINER_TASK, DAILY_STUDY
}
