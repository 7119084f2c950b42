package com.iflytek.newclass.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.do_homework.vo.HomeworkContentRequest;
import com.iflytek.newclass.app_student.modules.speech_homework.contract.SpeechContentLoadView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the content of a speech homework.
 */
public class SpeechContentPresenter extends BasePresenter<SpeechContentLoadView> {

    public SpeechContentPresenter(SpeechContentLoadView view) {
        super(view);
    }

    public void getSpeechContent(String token, String homeWorkId, String stuHwId) {
        HomeworkContentRequest request = new HomeworkContentRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getEnglishSpeechContent(request.getParams()))
                .subscribe(new MvpDefaultObserver<EnglishSpeechContentResponse, SpeechContentLoadView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(EnglishSpeechContentResponse response) {
                        mView.get().onSpeechContentLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onSpeechContentFailed(e);
                    }
                });
    }
}
