package com.iflytek.elpmobile.smartlearning.grade;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class SubjectListCallback implements NetworkCallback {
    public SubjectListCallback(GradeView arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
