package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * Reply to saveReport: only the envelope (code / info) is read.
 */
public class SaveReportResponse extends BaseResponse {
}
