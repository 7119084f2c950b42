package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SubmitResponse extends BaseResponse {
}
