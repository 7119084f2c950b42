/*
 * Callback contract for ClassReportPresenter: one method receives the loaded class report
 * response, the other an error message.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;

/**
 * 类描述：班级练习情况 View
 */
public interface ClassReportView extends IAddPresenterView {

    void onClassReportLoaded(ClassIcReportResponse response);

    void onError(String msg);
}
