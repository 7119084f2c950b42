package com.iflytek.app_student.modules.hwcenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class GetAuthorityResponse extends BaseResponse {
}
