/*
 * Response whose result holds a list of questions, each with a mark flag, id, order and its
 * images; each image has id, path, type and sort order.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class MarkErrorQuestionDetailResponse extends BaseResponse {

    public Result result;

    public static class Result {

        public List<QuestionList> questionList;

        public static class QuestionList {
            public boolean isMark;
            public String questionId;
            public int questionOrder;
            public List<ImageList> imageList;

            public static class ImageList {

                public String resourceId;
                public String resourcePath;
                public int resourceType;
                public int sortOrder;
            }
        }
    }
}
