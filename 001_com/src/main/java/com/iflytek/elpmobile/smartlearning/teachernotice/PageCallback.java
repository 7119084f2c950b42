package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class PageCallback implements NetworkCallback {
    public PageCallback(TeacherNoticeListPage arg0, int arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
