package com.iflytek.newclass.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The answer card of an objective-question revision.
 */
public interface ReviseAnswerCardView extends IAddPresenterView {

    void showReviseAnswerCard(GetReviseAnswerCardResponse cardResponse);

    void showError(ApiException e);
}
