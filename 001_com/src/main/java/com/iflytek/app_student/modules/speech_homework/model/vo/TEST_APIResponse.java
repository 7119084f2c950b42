package com.iflytek.app_student.modules.speech_homework.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class TEST_APIResponse extends BaseResponse {
}
