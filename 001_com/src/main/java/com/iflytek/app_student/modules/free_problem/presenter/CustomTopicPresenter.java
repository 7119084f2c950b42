/*
 * Fetches the custom topic detail of a homework for the given ids and hands the
 * CustomTopicResponse to a CustomTopicView. The ids become request params for the service's
 * custom-topic endpoint. The observer maps start, success and error onto onTopicStart,
 * onTopicLoaded and onTopicError. Unlike BigQuestionDetailPresenter, it passes no loading message
 * to the observer and hides no progress itself.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.free_problem.view.CustomTopicView;
import com.iflytek.app_student.modules.free_problem.model.request.CustomTopicRequest;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 大题的Presenter
 */
public class CustomTopicPresenter extends BasePresenter<CustomTopicView> {

    public CustomTopicPresenter(CustomTopicView view) {
        super(view);
    }

    public void requestCustomTopic(String hwId, String userId, String stuHwId) {
        CustomTopicRequest request = new CustomTopicRequest(hwId, userId, stuHwId);
        NetWorks.getInstance().commonSendRequest(
                HomeworkApiProvider.getService().getCustomTopicDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<CustomTopicResponse, CustomTopicView>(mView){
                    @Override
                    protected void onStart() {
                        mView.get().onTopicStart();
                    }

                    @Override
                    protected void onSuccess(CustomTopicResponse model) {
                        // The whole response is passed on unchanged; picking out the topics is
                        // left to the view.
                        mView.get().onTopicLoaded(model);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onTopicError(e);
                    }
                });
    }
}
