package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;

public class ImageUploadCallback implements NetworkCallback {
    public ImageUploadCallback(SummaryStudyActivity arg0, SubjectiveAccessoryInfo arg1, String arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
