/*
 * Callback contract through which the class report presenter hands its view either the parsed
 * class report response or a display message when the request fails.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface IClassIcReportView extends IAddPresenterView {

    void onClassIcReportSuccess(ClassIcReportResponse response);

    void onClassIcReportError(String errorMsg);
}
