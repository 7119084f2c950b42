package com.iflytek.newclass.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The detail report of one big question.
 */
public interface QuestionReportContract extends IAddPresenterView {

    void onRequestStart();

    void showDetail(BigQuestionDetailResponse response);

    void onLoadError(ApiException e);
}
