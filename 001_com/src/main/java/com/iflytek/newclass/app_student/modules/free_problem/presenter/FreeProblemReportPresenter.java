package com.iflytek.newclass.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.free_problem.contract.FreeProblemReportView;
import com.iflytek.newclass.app_student.modules.free_problem.model.vo.FreeReportRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Loads the report of a sync-practice homework. getFreeReport answers a contract.FreeProblemReportView (report
 * page), requestReport a view.FreeProblemReportView (presentation page); both ask the same report.
 */
public class FreeProblemReportPresenter extends BasePresenter<IAddPresenterView> {

    public FreeProblemReportPresenter(IAddPresenterView view) {
        super(view);
    }

    public void getFreeReport(String token, String stuHwId, String hwId, String classId) {
        FreeReportRequest request = new FreeReportRequest(token, stuHwId, hwId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getFreeReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<FreeReportResponse, IAddPresenterView>(mView) {
                    @Override
                    protected void onSuccess(FreeReportResponse response) {
                        ((FreeProblemReportView) mView.get()).onReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ((FreeProblemReportView) mView.get()).onLoadFailed(e);
                    }
                });
    }

    public void requestReport(String token, String stuHwId, String hwId, String classId) {
        FreeReportRequest request = new FreeReportRequest(token, stuHwId, hwId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getFreeReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<FreeReportResponse, IAddPresenterView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            view().onRequestStart();
                        }
                    }

                    @Override
                    protected void onSuccess(FreeReportResponse response) {
                        view().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        view().showError(e);
                    }
                });
    }

    private com.iflytek.newclass.app_student.modules.free_problem.view.FreeProblemReportView view() {
        return (com.iflytek.newclass.app_student.modules.free_problem.view.FreeProblemReportView) mView.get();
    }
}
