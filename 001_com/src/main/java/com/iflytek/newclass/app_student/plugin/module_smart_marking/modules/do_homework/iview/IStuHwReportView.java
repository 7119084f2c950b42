/*
 * Declares three callbacks for one request: a start notice, a success call with a
 * StuHwReportResponse, and an error call that takes a plain message string instead of the
 * ApiException its sibling interfaces use.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Description:   学生作业情况回调
 */

public interface IStuHwReportView extends IAddPresenterView {

    void onStuHwReportStart();

    void onStuHwReportError(String msg);

    void onStuHwReportSuccess(StuHwReportResponse response);
}
