/*
 * Requests the personalized homework report for one student assignment and forwards it to a
 * PersonalizedWorkReportView. The student id, student homework id and grade level are wrapped in
 * an individualization request and sent through the shared network helper. The typed response, or
 * the ApiException, is then handed straight to the view.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.PersonalizedWorkReportView;
import com.iflytek.app_student.modules.homepage.model.vo.GetIndividualizationWorkReportRequest;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class PersonalizedWorkReportPresenter extends BasePresenter<PersonalizedWorkReportView> {

    public PersonalizedWorkReportPresenter(PersonalizedWorkReportView view) {
        super(view);
    }

    /**
     * All three arguments go into the request as given, and this method does not check any of them
     * for null or empty values. A caller that needs such checks must make them before calling.
     */
    public void loadPersonalizedWorkReport(String stuId, String stuHwId, String gradeLevel) {
        GetIndividualizationWorkReportRequest workReportRequest = new GetIndividualizationWorkReportRequest(stuId,stuHwId,gradeLevel);
        NetWorks.getInstance().commonSendRequest(HomeworkApiProvider.getService().getPersonalizedWorkReport(workReportRequest.getParams())).subscribe(new MvpDefaultObserver<GetPersonalizedWorkReportResponse, PersonalizedWorkReportView>(mView) {
            @Override
            protected void onSuccess(GetPersonalizedWorkReportResponse data) {
                mView.get().showPersonalizedWorkReport(data);
            }

            @Override
            protected void onError(ApiException e) {
                // Errors are not retried or transformed here, so the view receives exactly the
                // exception the observer produced.
                mView.get().showPersonalizedWorkReportError(e);
            }
        });
    }
}
