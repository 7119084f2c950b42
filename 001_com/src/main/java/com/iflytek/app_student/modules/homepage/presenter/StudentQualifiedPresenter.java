/*
 * Checks a student's qualified status on the homework service and passes the response or the error
 * to a StudentQualifiedView. It uses the same send-and-callback path as its sibling presenters.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.StudentQualifiedView;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedRequest;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class StudentQualifiedPresenter extends BasePresenter<StudentQualifiedView> {

    public StudentQualifiedPresenter(StudentQualifiedView view) {
        super(view);
    }

    /**
     * Only the student id goes into the request, and each call issues a new one. The view hears
     * about the outcome through showStudentQualified on success or showStudentQualifiedError on
     * failure.
     */
    public void loadStudentQualified(String stuId) {
        StudentQualifiedRequest request = new StudentQualifiedRequest(stuId);
        NetWorks.getInstance().commonSendRequest(HomeworkApiProvider.getService().getStudentQualified(request.getParams())).subscribe(new MvpDefaultObserver<StudentQualifiedResponse, StudentQualifiedView>(mView) {
            @Override
            protected void onSuccess(StudentQualifiedResponse data) {
                mView.get().showStudentQualified(data);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().showStudentQualifiedError(e);
            }
        });
    }

}
