package com.iflytek.newclass.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Correcting a custom-topic homework: its topics with the student answers.
 */
public interface CorrectView extends IAddPresenterView {

    void onRequestStart();

    void onTopicLoaded(CustomTopicResponse response);

    void onTopicLoadFailed(ApiException e);
}
