/*
 * Requests the English speech content for a student, school and task and routes the result to an
 * EnglishSpeechView: showEnglishSpeech on success, showError on an ApiException. showLoading runs
 * before the request is built and again in onStart.
 */
package com.iflytek.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.app_student.modules.speech_homework.model.request.EnglishSpeechRequest;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.Map;

public class EnglishSpeechPresenter extends BasePresenter<EnglishSpeechView> {

    public EnglishSpeechPresenter(EnglishSpeechView uiView) {
        super(uiView);
    }

    /**
     * The arguments go into EnglishSpeechRequest as given; none of them is checked here.
     */
    public void loadEnglishSpeech(String stuId, String schoolCode, String taskId) {
            mView.get().showLoading();
            EnglishSpeechRequest englishSpeechRequest = new EnglishSpeechRequest(stuId, schoolCode, taskId);
            // The params are cast to a raw Map, an unchecked conversion, so the compiler does not
            // check their key and value types against the parameter of getEnglishSpeechContent.
            NetWorks.getInstance().commonSendRequest(HomeworkApiProvider.getService().getEnglishSpeechContent((Map) englishSpeechRequest.getParams())) .subscribe(new MvpDefaultObserver<EnglishSpeechContentResponse, EnglishSpeechView>(mView) {
                @Override
                protected void onStart() {
                    mView.get().showLoading();
                }

                @Override
                protected void onSuccess(EnglishSpeechContentResponse response) {
                    mView.get().showEnglishSpeech(response);
                }

                @Override
                protected void onError(ApiException apiException) {
                    mView.get().showError(apiException);
                }

            });
        }
}
