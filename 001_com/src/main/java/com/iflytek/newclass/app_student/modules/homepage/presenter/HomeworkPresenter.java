package com.iflytek.newclass.app_student.modules.homepage.presenter;

import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.homepage.iview.QualifiedView;
import com.iflytek.newclass.app_student.modules.homepage.iview.WorkSubjectView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkSubjectRequest;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.StudentQualifiedRequest;

/**
 * The homework page data: the student's homework subjects and the qualified-homework summary, requested
 * together by loadData. The view shows both (it is a WorkSubjectView and a QualifiedView).
 */
public class HomeworkPresenter extends BasePresenter<WorkSubjectView> {

    public <V extends WorkSubjectView & QualifiedView> HomeworkPresenter(V view) {
        super(view);
    }

    public void loadData(String token) {
        LoadWorkSubjectRequest subjectRequest = new LoadWorkSubjectRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getHomeworkSubject(subjectRequest.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkSubjectResponse, WorkSubjectView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkSubjectResponse response) {
                        mView.get().onWorkSubjectLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onWorkSubjectFailed(e);
                    }
                });
        StudentQualifiedRequest qualifiedRequest = new StudentQualifiedRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getStudentQualified(qualifiedRequest.getParams()))
                .subscribe(new MvpDefaultObserver<StudentQualifiedResponse, WorkSubjectView>(mView) {
                    @Override
                    protected void onSuccess(StudentQualifiedResponse response) {
                        ((QualifiedView) mView.get()).onQualifiedLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        ((QualifiedView) mView.get()).onQualifiedFailed(e);
                    }
                });
    }
}
