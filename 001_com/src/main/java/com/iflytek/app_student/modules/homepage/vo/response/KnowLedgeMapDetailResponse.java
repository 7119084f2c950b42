package com.iflytek.app_student.modules.homepage.vo.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class KnowLedgeMapDetailResponse extends BaseResponse {
}
