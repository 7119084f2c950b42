/*
 * Fetches the list of books for one student and sends it to a StudentBookListView.
 * getStudentBookList wraps the student id in a request and calls getStudentBookList on the
 * HomeworkApi service through NetWorks.commonSendRequest. The subscribed observer routes the
 * response or the ApiException back to the view through mView.get().
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.study_situation.view.StudentBookListView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class StudentBookListPresenter extends BasePresenter<StudentBookListView> {
    public StudentBookListPresenter(StudentBookListView view) {
        super(view);
    }

    public void getStudentBookList(String stuId) {
        // The student id is the only input, so the result covers all of that student's books with
        // no paging.
        StudentBookListRequest request = new StudentBookListRequest(stuId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(HomeworkApi.class).getStudentBookList
                        (request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentBookListResponse, StudentBookListView>(mView) {
                    // Left empty, so nothing happens here when the request starts, even though the
                    // view declares showLoading.
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onSuccess(StudentBookListResponse response) {
                        // The response goes to the view as received.
                        mView.get().onStudentBookListLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Any ApiException from the call is handed to the view's error callback.
                        mView.get().onStudentBookListError(e);
                    }
                });
    }
}
