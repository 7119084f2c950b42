/*
 * Sends a tag and message to the log service, putting the JSON device details from CommonLogUtils
 * in front of the message. The call is built from the LogService proxy and sent through NetWorks.
 * It is retried on network errors through RetryWhenNetworkException. Both observer callbacks are
 * empty, so the caller gets no success or failure signal.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.download.RetryWhenNetworkException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo.SaveLogResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.LogService;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public class SaveLogPresenter extends BasePresenter<ISaveLogView> {
    public SaveLogPresenter(ISaveLogView view){
        super(view);
    }


    public   void saveLog(String tag,String message) {
        // The sent message is the device JSON, then "==>", then the caller's text, e.g.
        // {...}==>upload failed.
        message = CommonLogUtils.getCommonLog() + "==>" + message;
        SaveLogRequest saveLogRequest = new SaveLogRequest(tag, message);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams()))
                .retryWhen(new RetryWhenNetworkException())
                .subscribe(new MvpDefaultObserver<SaveLogResponse,ISaveLogView>(mView){


                    @Override
                    protected void onSuccess(SaveLogResponse response) {

                    }

                    @Override
                    protected void onError(ApiException e) {

                    }
                });

    }

}
