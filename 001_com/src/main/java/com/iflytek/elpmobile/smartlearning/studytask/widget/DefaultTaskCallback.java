package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class DefaultTaskCallback {
    public DefaultTaskCallback(StudyTaskView arg0) {
    }
}
