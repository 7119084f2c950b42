/*
 * Screen-side callbacks for an English report: a presenter can hand over the loaded
 * GetEnglishReportResponse, an ApiException on failure, or ask for the empty state.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.GetEnglishReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface EnglishReportView extends IAddPresenterView {
    void showEnglishReport(GetEnglishReportResponse result);
    void showEnglishReportError(ApiException e);
    void showEmptyState();
}
