/*
 * Callbacks ReportPresenter calls: the combined ReportModel once both requests succeed, or an
 * error message.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;

/**
 * 类描述：智能批改的报告
 */
public interface ReportView extends IAddPresenterView {

    void onReportLoaded(ReportModel data);

    void onError(String msg);

}
