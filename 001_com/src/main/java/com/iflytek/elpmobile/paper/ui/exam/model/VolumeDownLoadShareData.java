/*
 * Starts a volume-download share through the share manager of the ExamEngine singleton, passing a
 * callback whose success and failure handlers are both empty.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.paper.engine.ExamEngine;

public class VolumeDownLoadShareData {
    public void shareVolumeDownLoad() {
        ExamEngine.getInstance().getShareManager().shareVolumeDownLoad(new RequestCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }
}
