package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class DefaultTaskCallback implements TaskCallback {
    public DefaultTaskCallback(StudyTaskView arg0) {
    }
}
