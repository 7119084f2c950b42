/*
 * Requests a free-submission homework report and passes it to a FreeReportView. FreeReportRequest
 * packs the homework id, user id, an extra params string and the student homework id into the
 * request params for the service's report endpoint. The observer calls onReportStart, then either
 * onReportLoaded with the response or onReportError with the failure.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.free_problem.view.FreeReportView;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 类说明 : 自由提交作业
 *
 */

public class FreeReportPresenter extends BasePresenter<FreeReportView> {
    public FreeReportPresenter(FreeReportView view) {
        super(view);
    }

    /**
     * The argument order differs from the three-id presenters in this package: params comes third
     * and stuhwId last.
     */
    public void requestFreeReport(String hwId,String userID,String params,String stuhwId){
        FreeReportRequest freeReportRequest = new FreeReportRequest(hwId,userID,params,stuhwId);
        NetWorks.getInstance().commonSendRequest(
                HomeworkApiProvider.getService().getFreeReport(freeReportRequest.getParams())).
                subscribe(new MvpDefaultObserver<FreeReportResponse,FreeReportView>(mView){
                    @Override
                    protected void onStart() {
                        mView.get().onReportStart();
                    }

                    @Override
                    protected void onSuccess(FreeReportResponse response) {
                        mView.get().onReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onReportError(e);
                    }
                });
    }
}
