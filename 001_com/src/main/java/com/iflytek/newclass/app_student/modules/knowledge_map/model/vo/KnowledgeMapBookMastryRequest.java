/*
 * Request body for one book's mastery figures, sent with the token and the book, press and subject
 * codes.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class KnowledgeMapBookMastryRequest extends BaseRequest{

    private String token;
    private String bookCode;
    private String pressCode;
    private String subjectCode;

    /**
     * All four arguments are Strings in the order token, bookCode, pressCode, subjectCode, so
     * swapping two still compiles and only sends wrong codes.
     */
    public KnowledgeMapBookMastryRequest(String token, String bookCode, String pressCode, String subjectCode) {
        this.token = token;
        this.bookCode = bookCode;
        this.pressCode = pressCode;
        this.subjectCode = subjectCode;
    }
}
