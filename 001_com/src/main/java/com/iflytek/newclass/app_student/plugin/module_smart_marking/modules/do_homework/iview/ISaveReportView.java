/*
 * Declares three callbacks a view implements to follow one save request: a start notice, a success
 * call carrying a SaveReportResponse, and an error call carrying an ApiException.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Description:   保存智能批改结果
 */

public interface ISaveReportView extends IAddPresenterView {

    void onSaveReportStart();

    void onSaveReportReturn(SaveReportResponse response);

    void onSaveReportError(ApiException e);
}
