/*
 * Screen contract used by EnglishSpeechPresenter: showLoading may be called twice per load, then
 * either showEnglishSpeech with the response or showError with the ApiException.
 */
package com.iflytek.app_student.modules.speech_homework.view;

import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface EnglishSpeechView extends IAddPresenterView {

    public void showEnglishSpeech(EnglishSpeechContentResponse englishSpeechContentResponse);

    public void showLoading();

    void showError(ApiException apiException);
}
