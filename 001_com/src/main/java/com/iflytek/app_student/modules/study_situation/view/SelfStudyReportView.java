/*
 * Callbacks that SelfStudyReportPresenter uses to return a self-study report or an ApiException,
 * plus a loading hook.
 */
package com.iflytek.app_student.modules.study_situation.view;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface SelfStudyReportView extends IAddPresenterView {


    void onSelfStudyReportLoaded(SelfStudyReportResponse response);

    void onSelfStudyReportError(ApiException e);

    /**
     * SelfStudyReportPresenter does not call this.
     */
    void showLoading();
}
