/*
 * Reply to the mark-error detail request: result holds a list of questions, each with a mark flag,
 * question id, order and a list of images that have an id, type, sort order and path. QModel and
 * MModel repeat these field names and types.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class MarkErrorQuestionDetailResponse extends BaseResponse {

    public MarkErrorDetail result;

    public static class MarkErrorDetail {
        public List<MarkErrorQuestion> questionList;

        public static class MarkErrorQuestion {

            public boolean isMark;
            public String questionId;
            public int questionOrder;
            public List<MarkErrorImage> imageList;

            public static class MarkErrorImage {

                public String resourceId;
                public int resourceType;
                public int sortOrder;
                public String resourcePath;
            }
        }
    }
}
