/*
 * Request that saves mark-error data for one homework; the question list is passed as a single
 * String, so callers must encode the list before constructing the request.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SaveMarkErrorQuestionInfoRequest extends BaseRequest {


    private String hwId;
    private String questionList;

    public SaveMarkErrorQuestionInfoRequest(String hwId, String questionList) {
        this.hwId = hwId;
        this.questionList = questionList;
    }
}
