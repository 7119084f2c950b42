/*
 * Loads the report for one self-study homework and sends it to a SelfStudyReportView.
 * loadSelfStudyReport builds a request from the student id and the two homework ids, the same ids
 * a tapped row reports. It sends the request through NetWorks.commonSendRequest and subscribes an
 * observer that routes the outcome to the view.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyReportView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class SelfStudyReportPresenter extends BasePresenter<SelfStudyReportView> {

    public SelfStudyReportPresenter(SelfStudyReportView view) {
        super(view);
    }

    public void loadSelfStudyReport(String stuId, String hwId, String stuHwId) {
        // hwId and stuHwId arrive in the order that SelfStudyItemClickListener.onItemClick
        // supplies them.
        SelfStudyReportRequest request = new SelfStudyReportRequest(stuId, hwId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(HomeworkApi.class).getSelfStudyReport
                        (request.getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyReportResponse, SelfStudyReportView>(mView, "", true) {

                    @Override
                    protected void onSuccess(SelfStudyReportResponse response) {
                        // Passes the response to the view unchanged.
                        mView.get().onSelfStudyReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Passes the ApiException to the view's error callback.
                        mView.get().onSelfStudyReportError(e);
                    }
                });
    }
}
