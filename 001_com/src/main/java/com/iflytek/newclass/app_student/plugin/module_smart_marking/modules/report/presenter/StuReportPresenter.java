/*
 * Fetches one student's report and forwards the outcome to its view. Each call wraps the student
 * homework id in a request, sends it through the SmartService proxy obtained from ServiceManager
 * and the NetWorks helper, and subscribes an observer bound to mView. That observer passes the
 * whole response to onStuReportSuccess, or the exception's display message to onStuReportError.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview.IStuReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public class StuReportPresenter extends BasePresenter<IStuReportView> {

    public StuReportPresenter(IStuReportView view) {
        super(view);
    }

    /**
     * Each call starts a new, independent request; an earlier call is not cancelled, so repeated
     * calls can produce repeated callbacks.
     */
    public void getStuReport(String stuHomeworkId) {
        StuReportRequest request = new StuReportRequest(stuHomeworkId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartService.class).getStuReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<StuReportResponse, IStuReportView>(mView) {
                    @Override
                    protected void onSuccess(StuReportResponse response) {
                        mView.get().onStuReportSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view gets only the display text, not the ApiException.
                        mView.get().onStuReportError(e.getDisplayMessage());
                    }
                });
    }

}
