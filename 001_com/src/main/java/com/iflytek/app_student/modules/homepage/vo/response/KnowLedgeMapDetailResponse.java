package com.iflytek.app_student.modules.homepage.vo.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * 知识图谱详情
 */
public class KnowLedgeMapDetailResponse extends BaseResponse {
}
