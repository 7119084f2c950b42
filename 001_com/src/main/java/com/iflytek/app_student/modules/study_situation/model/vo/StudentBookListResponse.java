package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class StudentBookListResponse extends BaseResponse {

    public static class ResultBean {

        public static class PressListBean {

            public static class BookListBean {
            }
        }
    }
}
