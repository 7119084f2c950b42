/*
 * Sends a tagged error message to LogService.saveLog, with the device JSON from CommonLogUtils in
 * front of it, and does nothing with the outcome.
 */
package com.iflytek.icola.lib_base.net.log;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.download.RetryWhenNetworkException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogResponse;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class SaveLogPresenter extends BasePresenter<ISaveLogView> {

    public SaveLogPresenter(ISaveLogView view) {
        super(view);
    }

    public void saveLog(String tag, String error_msg) {
        // The message becomes '<device JSON>==><message>'. For example, "timeout" turns into
        // '{"phoneType":...}==>timeout'.
        error_msg = CommonLogUtils.getCommonLog() + "==>" + error_msg;
        SaveLogRequest saveLogRequest = new SaveLogRequest(tag, error_msg);
        // RetryWhenNetworkException decides when the request is retried. The observer is tied to
        // mView through MvpDefaultObserver, and both of its overrides are empty.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams()))
                .retryWhen(new RetryWhenNetworkException())
                .subscribe(new MvpDefaultObserver<SaveLogResponse, ISaveLogView>(mView) {
                    @Override
                    protected void onSuccess(SaveLogResponse result) {
                    }

                    @Override
                    protected void onError(ApiException e) {

                    }
                });
    }
}
