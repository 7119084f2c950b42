package com.iflytek.newclass.app_student.modules.study_situation.contract;

import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of one self study.
 */
public interface SelfStudyReportView extends IAddPresenterView {

    void showLoading();

    void onReportLoaded(SelfStudyReportResponse response);

    void onReportLoadFailure(ApiException e);
}
