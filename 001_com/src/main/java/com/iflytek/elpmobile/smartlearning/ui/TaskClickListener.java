package com.iflytek.elpmobile.smartlearning.ui;

public class TaskClickListener {
    public TaskClickListener(DailyTaskActivity arg0) {
    }
}
