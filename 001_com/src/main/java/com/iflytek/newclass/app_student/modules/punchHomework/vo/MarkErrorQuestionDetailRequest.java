/*
 * Request carrying only the homework id, set in the constructor, for the mark-error question
 * detail.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class MarkErrorQuestionDetailRequest extends BaseRequest {
    private String hwId;
    public MarkErrorQuestionDetailRequest(String hwId) {
        this.hwId = hwId;
    }
}
