package com.iflytek.elpmobile.smartlearning.test;

import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The batch upload of the test screen: says whether the pictures were uploaded. */
public class UploadCallback implements NetworkCallback {
    private final TestActivity activity;

    public UploadCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Toast.makeText(activity, "上传失败：" + (errorInfo == null ? errorCode : errorInfo), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
    }
}
