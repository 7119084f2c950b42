/*
 * Relays download-address requests from the attached view to DownLoadStudentModel and passes the
 * answer back. It checks that the view is attached both before asking and when the result returns.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.presenter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DownLoadStudentContract;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.model.DownLoadStudentModel;

public class DownLoadStudentPresenter extends DownLoadStudentContract.DownLoadStudentPresenter implements DownLoadStudentModel.OnDownLoadStudentModelCallback {

    /**
     * The model keeps this presenter as its callback, so results come back through
     * onGetDownloadUrlSuccess below.
     */
    private DownLoadStudentModel model = new DownLoadStudentModel(this);

    @Override
    public void loadDownloadUrl(Context context, boolean isInitial) {
        if (isViewAttached()) {
            model.getDownloadUrl(context, isInitial);
        }
    }

    @Override
    public void onGetDownloadUrlSuccess(String downloadUrl, boolean isInitial) {
        // The view can detach while the request is in flight; in that case the result is dropped.
        if (isViewAttached()) {
            getView().onGetDownloadUrlSuccess(downloadUrl, isInitial);
        }
    }
}
