package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class TaskRefreshCallback {
    public TaskRefreshCallback(StudyTaskView arg0) {
    }
}
