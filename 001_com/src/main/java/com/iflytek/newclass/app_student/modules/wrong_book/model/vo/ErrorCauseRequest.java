/*
 * A request that adds a subjectCode, set once in the constructor, to BaseRequest.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class ErrorCauseRequest extends BaseRequest {
    private String subjectCode;

    public ErrorCauseRequest(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
