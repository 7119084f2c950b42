/*
 * Callbacks StuReportPresenter invokes: the full student report response on success, or a display
 * message on failure.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;

/**
 * 类描述：个人报告 View
 */
public interface StuReportView extends IAddPresenterView {

    void onStuReportLoaded(StuReportResponse response);

    void onError(String msg);
}
