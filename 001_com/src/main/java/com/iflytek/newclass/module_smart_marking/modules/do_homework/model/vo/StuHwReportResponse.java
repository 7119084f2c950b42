/*
 * Response whose only addition to BaseResponse is the SmartResultModel it carries.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;

public class StuHwReportResponse extends BaseResponse{
    public SmartResultModel result;
}
