/*
 * Loads a class's report for one homework and hands it to a ClassReportView. loadClassReport
 * builds the request, sends its params through NetWorks.commonSendRequest and observes the result
 * with an MvpDefaultObserver bound to the view, which then gets either the whole response or an
 * error message.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.report.view.ClassReportView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;

/**
 * 类描述：班级练习情况 Presenter
 */
public class ClassReportPresenter extends BasePresenter<ClassReportView> {

    public ClassReportPresenter(ClassReportView mvpView) {
        super(mvpView);
    }

    public void loadClassReport(String classId, String hwId){

        ClassIcReportRequest request = new ClassIcReportRequest(classId, hwId);

        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).getClassIcReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<ClassIcReportResponse, ClassReportView>(mView) {
                    @Override
                    protected void onSuccess(ClassIcReportResponse response) {
                        // The whole response is passed on as is; unlike ReportPresenter, nothing
                        // here checks its result field first.
                        mView.get().onClassReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the ApiException's display message reaches the view, not the
                        // exception itself.
                        mView.get().onError(e.getDisplayMessage());
                    }
                });
    }
}
