/*
 * Carries the error question id as the request payload for a correction-record call.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CorrectRecordRequest extends BaseRequest {
    private String errorquestionid;

    public CorrectRecordRequest(String errorquestionid){
        this.errorquestionid = errorquestionid;
    }
}
