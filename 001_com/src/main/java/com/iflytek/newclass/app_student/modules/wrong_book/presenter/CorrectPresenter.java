package com.iflytek.newclass.app_student.modules.wrong_book.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.wrong_book.view.CorrectView;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.SubmitCorrectRequest;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Submits the correction of a wrong topic: error causes, text and uploaded pictures.
 */
public class CorrectPresenter extends BasePresenter<CorrectView> {

    public CorrectPresenter(CorrectView view) {
        super(view);
    }

    public void submitCorrect(String questionId, String errorCause, String content, String imgData) {
        SubmitCorrectRequest request = new SubmitCorrectRequest(questionId, errorCause, content, imgData);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .reviseWrongTopic(request.getParams()))
                .subscribe(new MvpDefaultObserver<SubmitCorrectResponse, CorrectView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(SubmitCorrectResponse response) {
                        mView.get().hideLoading();
                        mView.get().onSubmitSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().hideLoading();
                        mView.get().onSubmitError(e);
                    }
                });
    }
}
