package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class StudyMissionCallback implements NetworkCallback {
    public StudyMissionCallback(StudyTaskView arg0, boolean arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
