/*
 * Request carrying the homework id and the question list, which is passed as one String rather
 * than as a list.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SaveMarkErrorQuestionInfoRequest extends BaseRequest {
    private String hwId;
    private String questionList;
    public SaveMarkErrorQuestionInfoRequest(String hwId,String questionList) {
        this.hwId = hwId;
        this.questionList = questionList;
    }
}
