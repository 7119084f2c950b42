/*
 * Callback contract for the image upload step: onScanStart signals work has begun, onUploadSuccess
 * delivers the response with the remote URL SmartUploadActivity then sends to recognition, and
 * onUploadError reports failure.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;

public interface UploadView extends IAddPresenterView {

    void onUploadSuccess(RequestTextOrReportResponse requestTextOrReportResponse, String remoteUrl);

    void onUploadError(ApiException e);

    void onScanStart();
}
