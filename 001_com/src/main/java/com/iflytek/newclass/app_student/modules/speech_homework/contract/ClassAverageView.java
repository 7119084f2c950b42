package com.iflytek.newclass.app_student.modules.speech_homework.contract;

import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The class average of a speech homework.
 */
public interface ClassAverageView extends IAddPresenterView {

    void onRequestStarted();

    void onClassAvgLoaded(ClassAvageResponse response);

    void onClassAvgFailed(ApiException e);
}
