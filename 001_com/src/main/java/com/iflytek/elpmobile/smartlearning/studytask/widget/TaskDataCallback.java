package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class TaskDataCallback implements NetworkCallback {
    public TaskDataCallback(StudyTaskView arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
