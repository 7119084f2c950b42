/*
 * Response type that adds no fields or methods to BaseResponse.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class GetEnglishReportResponse extends BaseResponse {

}
