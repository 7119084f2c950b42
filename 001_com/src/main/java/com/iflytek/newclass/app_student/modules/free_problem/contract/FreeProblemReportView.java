package com.iflytek.newclass.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of a sync-practice homework.
 */
public interface FreeProblemReportView extends IAddPresenterView {

    void onRetry();

    void onReportLoaded(FreeReportResponse freeReportResponse);

    void onLoadFailed(ApiException e);
}
