/*
 * Callbacks driven by BigQuestionDetailPresenter: onDetailStart when the request begins, then
 * either onDetailLoaded with the response or onDetailError with the failure.
 */
package com.iflytek.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 大题的Api
 */
public interface BigQuestionDetailView extends IAddPresenterView {

    void onDetailLoaded(BigQuestionDetailResponse response);

    void onDetailError(ApiException e);

    void onDetailStart();
}
