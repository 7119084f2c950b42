/*
 * Bundles the token with the subject, press and book codes for this request; the constructor sets
 * all four fields once, and no accessors expose them.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class BookChapterRequest extends BaseRequest {

    private String token;
    private String subjectCode;
    private String pressCode;
    private String bookCode;

    public BookChapterRequest(String token, String subjectCode, String pressCode, String bookCode) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
        this.bookCode = bookCode;
    }
}
