package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class BookChapterResponse extends BaseResponse {

    public static class ResultBean {

        public static class UnitMasteryDetailsBean {

            public static class ChapterMasteryDetailsBean {
            }
        }
    }
}
