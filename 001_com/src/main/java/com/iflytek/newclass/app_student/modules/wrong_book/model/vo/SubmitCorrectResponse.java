/*
 * A response type that adds nothing to BaseResponse.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SubmitCorrectResponse extends BaseResponse {
}
