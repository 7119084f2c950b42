/*
 * Loads one student's homework report and passes it to a StuReportView. loadStuReport wraps the id
 * in a StuReportRequest, sends its params through NetWorks.commonSendRequest to viewStuReport, and
 * an MvpDefaultObserver bound to the view forwards either the full response or the error's display
 * message.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.report.view.StuReportView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;

/**
 * 类描述：个人报告 Presenter
 */
public class StuReportPresenter extends BasePresenter<StuReportView> {

    public StuReportPresenter(StuReportView mvpView) {
        super(mvpView);
    }


    public void loadStuReport(String stuHwId) {

        StuReportRequest request = new StuReportRequest(stuHwId);

        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).viewStuReport(request.getParams())).
                subscribe(new MvpDefaultObserver<StuReportResponse, StuReportView>(mView) {
                    @Override
                    protected void onSuccess(StuReportResponse response) {
                        // The response is forwarded whole; reading result and reportDetails is
                        // left to the view.
                        mView.get().onStuReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the display text of the ApiException is passed on, not the
                        // exception.
                        mView.get().onError(e.getDisplayMessage());
                    }
                });
    }

}
