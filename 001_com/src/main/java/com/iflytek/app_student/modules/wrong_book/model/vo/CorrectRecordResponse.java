package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class CorrectRecordResponse extends BaseResponse {

    public static class ResultBean {

        public static class ErrorCauseListBean {
        }

        public static class EqRevisedRecordsBean {
        }
    }
}
