/*
 * Receives a homework's correction detail as the same CustomTopicResponse type that
 * CustomTopicView uses, and receives failures as ApiException.
 */
package com.iflytek.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 订正作业View
 */
public interface CorrectHomeworkView extends IAddPresenterView {

    /**
     * onTopicStart comes first, then either onTopicLoaded or onTopicError, from
     * CorrectHomeworkPresenter.
     */
    void onTopicStart();

    /**
     * Gets the full response exactly as the server returned it; the presenter does not modify it.
     */
    void onTopicLoaded(CustomTopicResponse topics);

    void onTopicError(ApiException e);

}
