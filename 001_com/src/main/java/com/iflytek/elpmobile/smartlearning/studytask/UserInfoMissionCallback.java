package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class UserInfoMissionCallback implements NetworkCallback {
    public UserInfoMissionCallback(StudyTaskActivity arg0, String[] arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
