package com.iflytek.app_student.modules.speech_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class ClassAvageResponse extends BaseResponse {

    public static class ResultBean {
    }
}
