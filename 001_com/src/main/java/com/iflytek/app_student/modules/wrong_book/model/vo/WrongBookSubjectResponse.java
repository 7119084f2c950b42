package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class WrongBookSubjectResponse extends BaseResponse {

    public static class ResultBean {
    }
}
