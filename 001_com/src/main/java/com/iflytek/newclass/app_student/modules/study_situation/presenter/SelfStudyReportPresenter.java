package com.iflytek.newclass.app_student.modules.study_situation.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.study_situation.contract.SelfStudyReportView;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportRequest;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the report of one self study.
 */
public class SelfStudyReportPresenter extends BasePresenter<SelfStudyReportView> {

    public SelfStudyReportPresenter(SelfStudyReportView view) {
        super(view);
    }

    public void getSelfStudyReport(String token, String homeWorkId, String stuHwId) {
        SelfStudyReportRequest request = new SelfStudyReportRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getSelfStudyReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyReportResponse, SelfStudyReportView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(SelfStudyReportResponse response) {
                        mView.get().onReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onReportLoadFailure(e);
                    }
                });
    }
}
