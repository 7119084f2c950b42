/*
 * Fetches the correction detail of a homework for the given ids and passes it to a
 * CorrectHomeworkView as a CustomTopicResponse. The request object turns the three ids into params
 * for the homework service's correction endpoint. The observer relays start, success and error to
 * the view's matching onTopic callbacks.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.free_problem.view.CorrectHomeworkView;
import com.iflytek.app_student.modules.free_problem.model.request.CorrectHomeworkDetailRequest;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 订正作业Presenter
 */
public class CorrectHomeworkPresenter extends BasePresenter<CorrectHomeworkView> {

    public CorrectHomeworkPresenter(CorrectHomeworkView view) {
        super(view);
    }

    public void requestCorrectHomework(String hwId, String userId, String stuHwId) {
        // Each call builds a new request and a new subscription, so calling this twice fires two
        // fetches and two sets of callbacks.
        CorrectHomeworkDetailRequest request = new CorrectHomeworkDetailRequest(hwId, userId, stuHwId);
        NetWorks.getInstance().commonSendRequest(
                HomeworkApiProvider.getService().getCorrectHomeworkDetail(request.getParams()))
            .subscribe(new MvpDefaultObserver<CustomTopicResponse, CorrectHomeworkView>(mView){
                @Override
                protected void onStart() {
                    mView.get().onTopicStart();
                }

                @Override
                protected void onSuccess(CustomTopicResponse model) {
                    mView.get().onTopicLoaded(model);
                }

                @Override
                protected void onError(ApiException e) {
                    mView.get().onTopicError(e);
                }
            });
    }
}
