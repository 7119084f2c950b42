package com.iflytek.elpmobile.smartlearning.studytask.core;

public interface TaskActionListener {
    void onTaskAction(String actType);
}
