/*
 * Response type that adds nothing beyond what BaseResponse provides.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class GetMessageListResponse extends BaseResponse {

}
