/*
 * Loads a student's answer details for one step of a paper and shows them in a
 * LoadAnsweringQuestionsView. Unlike the other presenters here, it also overrides onStart to put
 * the view in its empty state. The answer data, or the error, then takes the place of that empty
 * state.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.LoadAnsweringQuestionsView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class StudentAnsweringQuestionsPresenter extends BasePresenter<LoadAnsweringQuestionsView> {

    public StudentAnsweringQuestionsPresenter(LoadAnsweringQuestionsView view) {
        super(view);
    }

    /**
     * All four strings are passed into the request unchanged and sent as its parameters, and no
     * local state is read or written along the way.
     */
    public void loadStudentAnsweringQuestions(String paperId, String stepId, String imeiStr, String type) {
        LoadStudentAnsweringQuestionsRequest request = new LoadStudentAnsweringQuestionsRequest(paperId, stepId, imeiStr, type);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getStudentAnsweringDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadStudentAnsweringQuestionsResponse, LoadAnsweringQuestionsView>(mView) {

                    // The start hook clears the view to its empty state. This keeps answers from
                    // an earlier load from staying on screen while this request is pending.
                    @Override
                    protected void onStart() {
                        mView.get().showEmptyState();
                    }

                    @Override
                    protected void onSuccess(LoadStudentAnsweringQuestionsResponse data) {
                        mView.get().showAnsweringQuestions(data);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        mView.get().showAnsweringQuestionsError(ex);
                    }
                });
    }

}
