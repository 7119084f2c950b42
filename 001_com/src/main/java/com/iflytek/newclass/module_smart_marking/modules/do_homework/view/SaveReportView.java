/*
 * Callback contract through which a presenter tells its view that saving a report started,
 * succeeded with a SaveReportResponse, or failed with an ApiException.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;

public interface SaveReportView extends IAddPresenterView {
    void onSaveStart();

    void onSaveSuccess(SaveReportResponse saveReportResponse);

    void onSaveError(ApiException e);
}
