package com.iflytek.newclass.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Answering a custom-topic homework: its topics.
 */
public interface TopicContract extends IAddPresenterView {

    void onTopicLoadStart();

    void onTopicLoaded(CustomTopicResponse response);

    void onLoadError(ApiException e);
}
