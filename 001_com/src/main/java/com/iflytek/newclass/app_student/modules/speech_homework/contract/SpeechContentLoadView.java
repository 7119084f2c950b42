package com.iflytek.newclass.app_student.modules.speech_homework.contract;

import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The content (word and article cards) of a speech homework.
 */
public interface SpeechContentLoadView extends IAddPresenterView {

    void showLoading();

    void onSpeechContentLoaded(EnglishSpeechContentResponse response);

    void onSpeechContentFailed(ApiException e);
}
