package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

public class DeleteNoticeCallback implements NetworkCallback {
    public DeleteNoticeCallback(TeacherNoticeListPage arg0, NoticeItem arg1, int arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
