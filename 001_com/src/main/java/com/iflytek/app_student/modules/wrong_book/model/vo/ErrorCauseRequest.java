/*
 * Request payload holding the subject code, set once through the constructor.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ErrorCauseRequest extends BaseRequest {
    private String subjectCode;

    public ErrorCauseRequest(String subjectCode){
        this.subjectCode = subjectCode;
    }
}
