/*
 * Message-list response; adds no fields to BaseResponse.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class GetMessageListResponse extends BaseResponse {
}
