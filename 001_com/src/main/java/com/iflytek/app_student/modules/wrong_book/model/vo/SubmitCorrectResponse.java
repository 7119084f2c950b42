/*
 * Response type for submitting a correction, adding nothing to BaseResponse.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SubmitCorrectResponse extends BaseResponse {
}
