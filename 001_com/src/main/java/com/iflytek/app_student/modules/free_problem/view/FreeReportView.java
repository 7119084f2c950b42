/*
 * Receives the lifecycle of FreeReportPresenter's report request: onReportStart when it begins,
 * then either the loaded report or the ApiException on failure.
 */
package com.iflytek.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 自由提交作业
 */

public interface FreeReportView extends IAddPresenterView {

    public void onReportStart();

    public void onReportLoaded(FreeReportResponse response);

    public void onReportError(ApiException e);
}
