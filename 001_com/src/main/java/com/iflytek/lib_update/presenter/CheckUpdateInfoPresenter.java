/*
 * Asks the server whether a newer app build exists and reports the answer to a view.
 * getCheckUpdateInfo wraps the version code and OS into form fields and sends them through the
 * shared network helper. It converts the response into a CheckUpdateInfoModel on an IO thread,
 * then switches to the main thread. There the model's version code is compared with the installed
 * one to pick the view callback.
 */
package com.iflytek.lib_update.presenter;

import android.text.TextUtils;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.model.vo.CheckUpdateInfoRequest;
import com.iflytek.lib_update.model.vo.CheckUpdateInfoResponse;
import com.iflytek.lib_update.net.UpdateService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.adapter.rxjava2.Result;

public class CheckUpdateInfoPresenter extends BasePresenter<ICheckUpdateInfoView> {

    public CheckUpdateInfoPresenter(ICheckUpdateInfoView view) {
        super(view);
    }

    public void getCheckUpdateInfo(String versionCode, String os) {
        CheckUpdateInfoRequest request = new CheckUpdateInfoRequest(versionCode, os);
        // The map step reads response().body() directly, so it assumes a completed HTTP response
        // with a body; an exception thrown there becomes an error in the stream rather than
        // reaching onSuccess.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(UpdateService.class).getCheckUpdateInfo(request.getParams())).observeOn(Schedulers.io()).map(new Function<Result<CheckUpdateInfoResponse>, CheckUpdateInfoModel>() {
            @Override
            public CheckUpdateInfoModel apply(Result<CheckUpdateInfoResponse> response) throws Exception {
                CheckUpdateInfoResponse.Result r = response.response().body().result;
                CheckUpdateInfoModel model = new CheckUpdateInfoModel(r.versionDesc, r.versionNo, r.versionCode);
                model.updateDesc = r.versionUpdateDesc;
                model.isDownloaded = false;
                model.apkUrl = r.versionDownUrl;
                model.md5 = r.fileMD5;
                try {
                    // A missing or non-numeric updateType falls back to 2: "1" gives 1, while ""
                    // or "x" gives 2 because the parse failure is caught below.
                    model.updateType = TextUtils.isEmpty(r.updateType) ? 2 : Integer.valueOf(r.updateType);
                } catch (Exception e) {
                    model.updateType = 2;
                }
                return model;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MvpCommonObserver<CheckUpdateInfoModel, ICheckUpdateInfoView>(mView) {


            @Override
            protected void onSuccess(CheckUpdateInfoModel checkUpdateInfoModel) {
                // A null model, or one whose versionCode is not strictly greater than the
                // installed build's, goes to onNoNewVersion; for example, server 120 against
                // installed 120 counts as no update.
                if (checkUpdateInfoModel != null && checkUpdateInfoModel.versionCode > TDevice.getVersionCode()) {
                    mView.get().onNewVersion(checkUpdateInfoModel);
                } else {
                    mView.get().onNoNewVersion(checkUpdateInfoModel);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Only the display message is passed to the view, not the exception itself.
                mView.get().onCheckUpdateInfoError(e.getDisplayMessage());
            }
        });
    }
}
