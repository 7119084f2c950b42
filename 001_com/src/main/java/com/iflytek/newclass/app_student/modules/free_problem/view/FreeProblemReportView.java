package com.iflytek.newclass.app_student.modules.free_problem.view;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of a sync-practice homework (presentation page).
 */
public interface FreeProblemReportView extends IAddPresenterView {

    void onRequestStart();

    void showReport(FreeReportResponse resultBean);

    void showError(ApiException e);
}
