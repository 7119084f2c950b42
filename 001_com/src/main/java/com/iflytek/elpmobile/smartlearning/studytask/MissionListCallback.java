package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class MissionListCallback implements NetworkCallback {
    public MissionListCallback(StudyTaskActivity arg0, boolean arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
