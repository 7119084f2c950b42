package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * Reply to requestTextOrReport: only the envelope (code / info) is read; success means the server took the
 * recognition or report request.
 */
public class RequestTextOrReportResponse extends BaseResponse {
}
