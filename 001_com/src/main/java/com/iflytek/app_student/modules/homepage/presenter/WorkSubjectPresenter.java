/*
 * Loads the list of homework subjects for a student and gives it to a LoadWorkSubjectView. It
 * obtains the HomeworkApi service from ServiceManager by its interface class, instead of through
 * HomeworkApiProvider as the other presenters here do. The request is then sent through the shared
 * network helper, and success and failure each map to one view callback.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.homepage.iview.LoadWorkSubjectView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class WorkSubjectPresenter extends BasePresenter<LoadWorkSubjectView> {

    public WorkSubjectPresenter(LoadWorkSubjectView view) {
        super(view);
    }

    /**
     * The student id is the only request parameter. Each call sends a fresh request, and the
     * subjects are not kept in the presenter.
     */
    public void loadWorkSubject(String studentId) {
        LoadWorkSubjectRequest homeworkSubjectRequest = new LoadWorkSubjectRequest(studentId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(HomeworkApi.class).getHomeworkSubject(homeworkSubjectRequest.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkSubjectResponse, LoadWorkSubjectView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkSubjectResponse data) {
                        mView.get().showWorkSubjects(data);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        mView.get().showLoadWorkSubjectError(ex);
                    }
                });
    }

}
