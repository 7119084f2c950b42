/*
 * Fetches the student app's download address over the network and passes it to a callback. The
 * request runs asynchronously. On success the response text is parsed as JSON, and one key is read
 * according to the app's distribution channel. The value goes to the callback together with the
 * caller's isInitial flag, unchanged, so the receiver can tell which kind of request the answer
 * belongs to.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.model;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DownLoadStudentContract;

import org.json.JSONObject;

public class DownLoadStudentModel implements DownLoadStudentContract.IDownLoadStudentModel {

    /**
     * Set once in the constructor and called only after a response parses successfully.
     */
    private OnDownLoadStudentModelCallback mCallback;

    public DownLoadStudentModel(OnDownLoadStudentModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void getDownloadUrl(Context context, final boolean isInitial) {
        AppEngine.getInstance().getNetworkManager().getAppDownloadUrl(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Each distribution channel has its own download key
                    String downloadUrl;
                    // The checks run in order, so the first channel test that matches decides the
                    // key. optString yields an empty string when the key is absent, so the
                    // callback can receive "" rather than null.
                    if (AppInfo.isZhiKeChannel()) {
                        downloadUrl = jsonObject.optString("android_stu_app_11020002");
                    } else if (AppInfo.isHGChannel()) {
                        downloadUrl = jsonObject.optString("android_stu_app_11020001");
                    } else {
                        downloadUrl = jsonObject.optString("android_stu_app");
                    }
                    mCallback.onGetDownloadUrlSuccess(downloadUrl, isInitial);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    public interface OnDownLoadStudentModelCallback {
        void onGetDownloadUrlSuccess(String url, boolean isInitial);
    }
}
