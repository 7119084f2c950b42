/*
 * Fetches a class report and forwards the outcome to its view. Each call builds a request from the
 * two ids, sends it through the SmartService proxy obtained from ServiceManager and the NetWorks
 * helper, and subscribes an observer bound to mView. That observer routes a success to
 * onClassIcReportSuccess with the whole response and a failure to onClassIcReportError.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.presenter;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview.IClassIcReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportRequest;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.net.SmartService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * 智能作文班级报告presenter
 */

public class ClassIcReportPresenter extends BasePresenter<IClassIcReportView> {

    public ClassIcReportPresenter(IClassIcReportView view) {
        super(view);
    }

    /**
     * Each call starts a new, independent request; nothing here cancels an earlier one, so calling
     * twice can produce two callbacks.
     */
    public void getClassIcReport(String classId, String hwId) {
        ClassIcReportRequest request = new ClassIcReportRequest(classId, hwId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartService.class).getClassIcReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<ClassIcReportResponse, IClassIcReportView>(mView) {
                    @Override
                    protected void onSuccess(ClassIcReportResponse response) {
                        mView.get().onClassIcReportSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view gets only the exception's display message, not the exception
                        // itself.
                        mView.get().onClassIcReportError(e.getDisplayMessage());
                    }
                });
    }

}
