package com.iflytek.elpmobile.smartlearning.ui.study;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;

import org.json.JSONArray;

/**
 * An answer picture was uploaded (a JSON list of {"file_id"}): the question's answer becomes the
 * picture's address (the prefix and the first file id) and is to be handed in again. Without the
 * prefix yet, or on failure, the upload counts as failed and says so.
 */
public class ImageUploadCallback implements NetworkCallback {
    private final SummaryStudyActivity activity;
    private final SubjectiveAccessoryInfo accessoryInfo;

    public ImageUploadCallback(SummaryStudyActivity activity, SubjectiveAccessoryInfo accessoryInfo, String path) {
        this.activity = activity;
        this.accessoryInfo = accessoryInfo;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, "图片上传失败，请检查网络后重试", 2000);
    }

    @Override
    public void onSuccess(Object result) {
        String fileId = null;
        try {
            fileId = new JSONArray(String.valueOf(result)).getJSONObject(0).optString("file_id", null);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(activity.mImageDownloadPreSuffix) || TextUtils.isEmpty(fileId)) {
            onFailed(7340033, null);
            return;
        }
        activity.mLoadingDialog.dismiss();
        if (accessoryInfo != null) {
            accessoryInfo.setSubmitDone(false);
            accessoryInfo.setUserAnswerUrl(activity.mImageDownloadPreSuffix + fileId);
        }
        CustomToast.showToast(activity, "图片上传成功", 2000);
    }
}
