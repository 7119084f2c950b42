/*
 * Receives the raw objective correction detail from ReviseAnswerCardServicePresenter, or the
 * ApiException when the request fails; there is no start callback.
 */
package com.iflytek.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ReviseAnswerCardView extends IAddPresenterView {

    public void onAnswerCardLoaded(GetReviseAnswerCardResponse response);

    public void onAnswerCardError(ApiException e);
}
