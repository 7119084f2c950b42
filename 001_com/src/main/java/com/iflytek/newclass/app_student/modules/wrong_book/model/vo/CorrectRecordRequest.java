/*
 * A request that adds one errorquestionid, fixed at construction, to what BaseRequest carries.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class CorrectRecordRequest extends BaseRequest {

    private String errorquestionid;

    public CorrectRecordRequest(String errorquestionid) {
        this.errorquestionid = errorquestionid;
    }
}
