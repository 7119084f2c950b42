package com.iflytek.icola.lib_base.net.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * 提交作答的返回，只有通用的 code / info
 */
public class SubmitResponse extends BaseResponse {
}
