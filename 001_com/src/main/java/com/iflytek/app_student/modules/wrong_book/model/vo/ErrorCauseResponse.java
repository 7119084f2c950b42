package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class ErrorCauseResponse extends BaseResponse {

    public static class ResultBean {

        public static class ErrorCauseMapBean {

            public static class ErrorCauseListBean {
            }
        }
    }
}
