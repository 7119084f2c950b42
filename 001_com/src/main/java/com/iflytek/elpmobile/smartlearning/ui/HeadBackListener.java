package com.iflytek.elpmobile.smartlearning.ui;

public class HeadBackListener {
    public HeadBackListener(DailyTaskActivity arg0) {
    }
}
