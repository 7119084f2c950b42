package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class TaskDataCallback {
    public TaskDataCallback(StudyTaskView arg0) {
    }
}
