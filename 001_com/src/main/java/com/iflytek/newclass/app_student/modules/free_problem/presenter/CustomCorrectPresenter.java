package com.iflytek.newclass.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.do_homework.vo.HomeworkContentRequest;
import com.iflytek.newclass.app_student.modules.free_problem.contract.CorrectView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads a custom-topic homework with the student answers, for correcting.
 */
public class CustomCorrectPresenter extends BasePresenter<CorrectView> {

    public CustomCorrectPresenter(CorrectView view) {
        super(view);
    }

    public void loadTopic(String token, String homeWorkId, String stuHwId) {
        HomeworkContentRequest request = new HomeworkContentRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getCorrectHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<CustomTopicResponse, CorrectView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onRequestStart();
                        }
                    }

                    @Override
                    protected void onSuccess(CustomTopicResponse response) {
                        mView.get().onTopicLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onTopicLoadFailed(e);
                    }
                });
    }
}
