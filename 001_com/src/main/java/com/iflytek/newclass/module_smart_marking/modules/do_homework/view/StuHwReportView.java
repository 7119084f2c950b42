/*
 * Callback contract for loading a student homework report: a start notice, then either a failure
 * message string or the loaded StuHwReportResponse.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;

public interface StuHwReportView extends IAddPresenterView {
    void onStuHwReportStart();

    void onStuHwReportFailed(String failedMsg);

    void onStuHwReportLoaded(StuHwReportResponse stuHwReportResponse);
}
