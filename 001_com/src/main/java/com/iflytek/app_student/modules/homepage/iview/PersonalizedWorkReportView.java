/*
 * Callbacks that pass a personalized work report response, or the ApiException from a failed
 * request, from a presenter to the implementing screen.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface PersonalizedWorkReportView extends IAddPresenterView {
    void showPersonalizedWorkReport(GetPersonalizedWorkReportResponse result);
    void showPersonalizedWorkReportError(ApiException e);
}
