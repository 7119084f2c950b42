package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of a personalized (adaptive) homework.
 */
public interface PersonalizedReportView extends IAddPresenterView {

    void showReport(GetPersonalizedWorkReportResponse bean);

    void showError(ApiException e);
}
