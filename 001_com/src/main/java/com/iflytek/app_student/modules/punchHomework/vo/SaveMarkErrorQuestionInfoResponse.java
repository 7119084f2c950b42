/*
 * Reply type for saving mark-error data; it adds nothing to BaseResponse.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SaveMarkErrorQuestionInfoResponse extends BaseResponse {
}
