/*
 * Declares three callbacks a view implements to follow one request: a start notice, an error call
 * carrying an ApiException, and a success call that receives the response together with a separate
 * shwId string.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Description:   请求文字内容或批改报告
 */

public interface IRequestTextOrReportView extends IAddPresenterView {

    void onRequestTextOrReportStart();

    void onRequestTextOrReportReturn(RequestTextOrReportResponse response, String shwId);

    void onRequestTextOrReportError(ApiException e);
}
