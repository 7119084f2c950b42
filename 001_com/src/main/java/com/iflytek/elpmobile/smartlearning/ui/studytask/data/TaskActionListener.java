package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

public interface TaskActionListener {
    void onTaskAction(String actionType);
}
