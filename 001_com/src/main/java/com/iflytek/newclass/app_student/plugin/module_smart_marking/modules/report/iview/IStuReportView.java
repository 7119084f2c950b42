/*
 * Callback contract through which the student report presenter delivers the raw per-student report
 * response, or a display message when the request fails.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.StuReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface IStuReportView extends IAddPresenterView {

    void onStuReportSuccess(StuReportResponse response);

    void onStuReportError(String errorMsg);
}
