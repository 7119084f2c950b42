/*
 * Response type that adds no fields to BaseResponse.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SaveMarkErrorQuestionInfoResponse extends BaseResponse {
}
