/*
 * Callbacks for one English report request in three steps: showLoading6 when it starts, then
 * showLoadEnglishReport with the response or showLoadEnglishReportError with the ApiException.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface LoadEnglishReportView extends IAddPresenterView{

    /**
     * 开始请求
     */
    void showLoading6();

    /**
     * 请求成功
     */
    void showLoadEnglishReport(LoadEnglishReportResponse result);

    /**
     * 请求失败
     */
    void showLoadEnglishReportError(ApiException e);

}
