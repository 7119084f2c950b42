package com.iflytek.newclass.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.do_homework.vo.HomeworkContentRequest;
import com.iflytek.newclass.app_student.modules.free_problem.contract.TopicContract;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the topics of a custom-topic homework to answer.
 */
public class TopicPresenter extends BasePresenter<TopicContract> {

    public TopicPresenter(TopicContract view) {
        super(view);
    }

    public void requestTopic(String token, String homeWorkId, String stuHwId) {
        HomeworkContentRequest request = new HomeworkContentRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getCustomTopicDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<CustomTopicResponse, TopicContract>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onTopicLoadStart();
                        }
                    }

                    @Override
                    protected void onSuccess(CustomTopicResponse response) {
                        mView.get().onTopicLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadError(e);
                    }
                });
    }
}
