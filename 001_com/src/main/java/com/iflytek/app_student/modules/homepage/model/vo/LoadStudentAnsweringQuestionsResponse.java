package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class LoadStudentAnsweringQuestionsResponse extends BaseResponse {

    public static class ResultBean {

        public static class MainListBean {

            public static class OptionListBean {
            }
        }
    }
}
