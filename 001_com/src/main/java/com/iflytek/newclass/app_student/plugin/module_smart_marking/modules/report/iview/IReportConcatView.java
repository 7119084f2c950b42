/*
 * Callback contract for the combined report: the view receives one ReportModel built from the
 * class and student requests, or an error message.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface IReportConcatView extends IAddPresenterView {

    void onGetReportSuccess(ReportModel response);

    void onGetReportFailed(String errorMsg);
}
