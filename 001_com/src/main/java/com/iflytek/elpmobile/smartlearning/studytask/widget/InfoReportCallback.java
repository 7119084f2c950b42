package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class InfoReportCallback implements NetworkCallback {
    public InfoReportCallback(StudyTaskView arg0, String[] arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
