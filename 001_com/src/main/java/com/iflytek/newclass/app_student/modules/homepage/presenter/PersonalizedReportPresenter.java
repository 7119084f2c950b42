package com.iflytek.newclass.app_student.modules.homepage.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.homepage.iview.PersonalizedReportView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetIndividualizationWorkReportRequest;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the report of a personalized (adaptive) homework.
 */
public class PersonalizedReportPresenter extends BasePresenter<PersonalizedReportView> {

    public PersonalizedReportPresenter(PersonalizedReportView view) {
        super(view);
    }

    public void getPersonalizedWorkReport(String token, String stuHwId, String homeWorkId) {
        GetIndividualizationWorkReportRequest request = new GetIndividualizationWorkReportRequest(token, stuHwId, homeWorkId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getPersonalizedWorkReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetPersonalizedWorkReportResponse, PersonalizedReportView>(mView) {
                    @Override
                    protected void onSuccess(GetPersonalizedWorkReportResponse response) {
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
