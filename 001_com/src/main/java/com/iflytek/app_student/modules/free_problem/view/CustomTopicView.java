/*
 * Callbacks driven by CustomTopicPresenter: onTopicStart first, then either onTopicLoaded with the
 * whole response or onTopicError with the failure.
 */
package com.iflytek.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 大题的API
 */
public interface CustomTopicView extends IAddPresenterView {

    void onTopicLoaded(CustomTopicResponse response);

    void onTopicError(ApiException e);

    void onTopicStart();
}
