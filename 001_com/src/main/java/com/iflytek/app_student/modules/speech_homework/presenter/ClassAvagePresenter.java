/*
 * Fetches the class average for one grade, unit, subject and task and passes either the response
 * or the error to a ClassAvageView. showLoading5 is called once before the request is built and
 * again when the observer starts, so the view must tolerate repeated calls.
 */
package com.iflytek.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.app_student.modules.speech_homework.model.request.ClassAvageRequest;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class ClassAvagePresenter extends BasePresenter<ClassAvageView> {

    public ClassAvagePresenter(ClassAvageView uiView) {
        super(uiView);
    }

    public void loadClassAvage(String gradeCode, String unitCode, String subjectCode, String taskId) {
            mView.get().showLoading5();
            ClassAvageRequest classAvageRequest = new ClassAvageRequest(gradeCode, unitCode, subjectCode, taskId);
            // The output of getParams is passed to getClassAverage, and the resulting call goes
            // through NetWorks.commonSendRequest before the MvpDefaultObserver, which holds the
            // same view, is subscribed. onSuccess forwards the response to showClassAvage, and
            // onError forwards the ApiException to showError2.
            NetWorks.getInstance().commonSendRequest(HomeworkApiProvider.getService().getClassAverage(classAvageRequest.getParams())) .subscribe(new MvpDefaultObserver<ClassAvageResponse, ClassAvageView>(mView) {
                @Override
                protected void onStart() {
                    mView.get().showLoading5();
                }

                @Override
                protected void onSuccess(ClassAvageResponse response) {
                    mView.get().showClassAvage(response);
                }

                @Override
                protected void onError(ApiException apiException) {
                    mView.get().showError2(apiException);
                }

            });
        }
}
