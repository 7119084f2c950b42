/*
 * Response of the student-homework report call; StuHwReportPresenter passes its public result
 * field, whole, to the view.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class StuHwReportResponse extends BaseResponse {

    public SmartResultModel result;

}
